/*
 * Wraps a design-library TabLayout so that each existing tab gets a BottomTabItem custom view,
 * filled with content looked up from a list by type, with selected state, count and theme kept in
 * step. Call setTabLayoutContent before initTabViews, or findTabItem returns null and every
 * BottomTabItem gets null content. The selection listener turns tab events into positions and
 * toggles the matching custom view's selected look. setTabNumber reads tabItems directly, so the
 * list must already be set.
 */
package cn.pelnevik.www.covermedia.ui.widget2;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.View;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.ui.widget2.BottomTabItem.TabItemContent;
import cn.pelnevik.www.covermedia.util.ThemeAttrs;

import java.util.List;

/**
 * TabLayout 自定义
 */

public class TabLayoutView extends TabLayout {
    /**
     * Kept so that createTabView can build BottomTabItem views and refreshTheme can resolve theme
     * attributes.
     */
    private Context       context;
    private List<TabItemContent> tabItems;

    public TabLayoutView(Context context) {
        super(context);
        this.context = context;
    }

    public TabLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public TabLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * The caller gets getSelectedTabPosition() rather than the Tab. With a null listener the
     * custom views still switch between selected and unselected.
     */
    public void setTabItemSelectListener(final TabSelectListener listener) {
        setOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                int type = getSelectedTabPosition();
                if (listener != null) {
                    listener.onTabSelected(type);
                }
                View view = tab.getCustomView();
                setViewSelected(view, true);
            }

            @Override
            public void onTabUnselected(Tab tab) {
                View view = tab.getCustomView();
                setViewSelected(view, false);
            }

            @Override
            public void onTabReselected(Tab tab) {
                int type = getSelectedTabPosition();
                if (listener != null) {
                    listener.onTabReselected(type);
                }
                View view = tab.getCustomView();
                setViewSelected(view, true);
            }
        });
    }

/**
 * Only stores the list reference. initTabViews and setTabNumber read it later, so set it first.
 */
public void setTabLayoutContent (List<TabItemContent>tabItems){
    this.tabItems = tabItems;
}
    private void setViewSelected(View view, boolean selected) {
         if (view instanceof BottomTabItem) {
             BottomTabItem tabItem = (BottomTabItem) view;
             tabItem.setItemSelect(selected);
         }
    }


    private View createTabView(int position) {
        TabItemContent tabItem = findTabItem(position);
        BottomTabItem tabItemView = new BottomTabItem(context);
        tabItemView.setItemContent(tabItem);
        return tabItemView;
    }

    /**
     * Matches by getType() against the tab position, not by list index. For example, tab 2 gets
     * the item whose type is 2. Returns null for a null or empty list, or when no type matches.
     */
    private TabItemContent findTabItem(int position) {
        if (tabItems == null || tabItems.size() <= 0) {
            return null;
        }
        for (TabItemContent tabItem : tabItems) {
            if (tabItem.getType() == position) {
                return tabItem;
            }

        }
        return null;
    }

    /**
     * Re-applies the theme on each BottomTabItem, then calls select() on the current tab again. If
     * no tab is selected, getTabAt returns null and that step is skipped.
     */
    private void refreshTabSelection() {
        int position = getSelectedTabPosition();
        for (int i = 0; i < getTabCount(); i++) {
            Tab tab = getTabAt(i);
            View view = null;
            if (tab != null) {
                view = tab.getCustomView();
            }
            if (view != null && view instanceof BottomTabItem) {
                BottomTabItem tabItem = (BottomTabItem) view;
                tabItem.updateTheme();
            }
        }
        if (getTabAt(position) != null) {
            getTabAt(position).select();
        }
    }
    /**
     * Here position is used both as a list index into tabItems and as a tab index. A position at
     * or past the list size returns quietly, and a negative one fails in get().
     */
    public void setTabNumber(int position , int number){
        if (tabItems.size() <= position){
            return;
        }
        tabItems.get(position).setCount(number);
        for (int i = 0; i < getTabCount(); i++) {
            Tab tab = getTabAt(i);
            View view;
            if (tab != null &&  i==position) {
                view = tab.getCustomView();
                if (view != null && view instanceof BottomTabItem) {
                    BottomTabItem tabItem = (BottomTabItem) view;
                    tabItem.setItemNumber(number);
                }
            }
        }

    }
    /**
     * Works only on tabs already added. The first tab is always marked selected and the rest
     * unselected, whatever the actual selection is.
     */
    public void initTabViews() {
        for (int i = 0; i < getTabCount(); i++) {
            Tab tab = getTabAt(i);
            if (tab != null) {
                View tabView = createTabView(i);
                tab.setCustomView(tabView);
                if (i == 0) {
                    setViewSelected(tab.getCustomView(), true);
                } else {
                    setViewSelected(tab.getCustomView(), false);
                }
            }
        }
    }

    /**
     * The background colour comes from the theme attribute R.attr.g3 on the stored context.
     */
    public void refreshTheme() {
        refreshTabSelection();
        int colorId = ThemeAttrs.resolveThemeAttr(context, R.attr.g3);
        setBackgroundColor(colorId);
    }

    /**
     * Both callbacks receive getSelectedTabPosition(), which is an index and not a type.
     */
    public  interface TabSelectListener {
        void onTabSelected(int position);
        void onTabReselected(int position);
    }
}
