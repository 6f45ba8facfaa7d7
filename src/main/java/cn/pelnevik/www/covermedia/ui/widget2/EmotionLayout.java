/*
 * Shows a set of emotion groups as pages of a pager with a tab strip, one page and one tab per
 * group. Every constructor inflates the layout, attaches the adapter and loads
 * EmotionUtils.emotionTabs. Each group entity becomes an EmotionView fed with that entity's data
 * list, and setupWithViewPager then creates one tab per page, each with a custom view labelled
 * with the group name. The first tab starts selected and the rest normal; a selection listener
 * moves the pager and swaps text color and day or night background. A click listener set here is
 * handed to every EmotionView page.
 */
package cn.pelnevik.www.covermedia.ui.widget2;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.callback.EmotionListener;
import cn.pelnevik.www.covermedia.data.entity.EmotionTabEntity;
import cn.pelnevik.www.covermedia.ui.adapter.ViewListPagerAdapter;
import cn.pelnevik.www.covermedia.util.EmotionUtils;
import cn.pelnevik.www.covermedia.util.ListUtils;
import cn.pelnevik.www.covermedia.util.NightModeUtil;
import cn.pelnevik.www.covermedia.util.ThemeAttrs;
import cn.pelnevik.www.covermedia.util.WrapViewPager;

import java.util.ArrayList;
import java.util.List;

public class EmotionLayout extends LinearLayout {

    private View rootView;
    private WrapViewPager viewPager;
    private TabLayout tabLayout;
    private EmotionViewAdapter adapter;
    private EmotionListener onEmotionClick;

    public EmotionLayout(Context context) {
        super(context);
        initViews();
    }

    public EmotionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public EmotionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Builds one EmotionView per group in list order, so page i shows group i; when ListUtils
     * reports the list empty it returns null rather than an empty list.
     */
    private List<EmotionView> createEmotionViews(List<EmotionTabEntity> list) {
        if (ListUtils.isListEmpty(list)) {
            return null;
        }
        List<EmotionView> result = new ArrayList<>();
        for (EmotionTabEntity entity : list) {
            EmotionView emotionView = new EmotionView(getContext());
            emotionView.setDataList(entity.getDataList()); //设置数据
            result.add(emotionView);
        }
        return result;
    }

    private void initViews() {
        // With a root and attachToRoot true, inflate adds the layout's views to this LinearLayout
        // and returns this same view, so rootView is the EmotionLayout itself.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.emotion_layout, this, true);
        viewPager = (WrapViewPager) rootView.findViewById(R.id.viewPager_emotionGroup);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabLayout_emotionGroup);
        adapter = new EmotionViewAdapter();
        viewPager.setAdapter(adapter);
        // Loading the data inside the constructors means the pages already exist when a caller
        // later sets the click listener.
        setDataList(EmotionUtils.emotionTabs); //设置初始表情数据

    }

    /**
     * Passing a null entity keeps the tab's label and changes only its color; the tab must already
     * have a custom view, because the background step dereferences it.
     */
    private void applyNormalTab(TabLayout.Tab tab) {
        //设置默认Tab的文字颜色
        bindNormalTabText(tab.getCustomView(), null);
        //设置tab背景
        setTabNormalBg(tab);
    }

    /**
     * Runs only for a tab with no custom view yet: the label and normal color are bound before
     * attaching, and the background is set after, since it needs the custom view in place.
     */
    private void initNormalTab(TabLayout.Tab tab, EmotionTabEntity entity) {
        if (tab != null) {
            if (tab.getCustomView() == null) {
                View v = LayoutInflater.from(getContext()).inflate(R.layout.emotion_group_tab_item, null);
                bindNormalTabText(v, entity);
                tab.setCustomView(v);
                setTabNormalBg(tab);
            }
        }
    }

    private void bindNormalTabText(View v, EmotionTabEntity entity) {
        if (v != null) {
            TextView tv = (TextView) v.findViewById(R.id.textView_emotionTab);
            if (tv != null) {
                // Resolved from the theme on each call: normal tabs use attribute b2 and selected
                // tabs b1 of the context's current theme.
                tv.setTextColor(ThemeAttrs.resolveThemeAttr(getContext(), R.attr.b2));
                if (entity != null) {
                    tv.setText(entity.getName());
                }
            }
        }
    }

    private void applySelectedTab(TabLayout.Tab tab) {
        //设置选中Tab的文字颜色
        bindSelectedTabText(tab.getCustomView(), null);
        //设置tab背景
        setTabSelectedBg(tab);
    }

    private void initSelectedTab(TabLayout.Tab tab, EmotionTabEntity entity) {
        if (tab != null) {
            if (tab.getCustomView() == null) {
                View v = LayoutInflater.from(getContext()).inflate(R.layout.emotion_group_tab_item, null);
                bindSelectedTabText(v, entity);
                tab.setCustomView(v);
                setTabSelectedBg(tab);
            }
        }
    }

    private void bindSelectedTabText(View v, EmotionTabEntity entity) {
        if (v != null) {
            TextView tv = (TextView) v.findViewById(R.id.textView_emotionTab);
            if (tv != null) {
                tv.setTextColor(ThemeAttrs.resolveThemeAttr(getContext(), R.attr.b1));
                if (entity != null) {
                    tv.setText(entity.getName());
                }
            }
        }
    }

    /**
     * Order matters: the adapter gets its pages first and setupWithViewPager builds the tabs from
     * them; the loop then pairs tab i with list element i, which lines up because
     * createEmotionViews makes one page per entity.
     */
    private void setDataList(List<EmotionTabEntity> list) {
        if (adapter != null) {
            adapter.setViews(createEmotionViews(list));
            tabLayout.setupWithViewPager(viewPager);
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                if (i == 0) { //初次第一个为选中状态
                    initSelectedTab(tabLayout.getTabAt(i), list.get(i));
                } else {
                    initNormalTab(tabLayout.getTabAt(i), list.get(i)); //初始化默认的Tab
                }
            }
            //设置tab选中监听事件
            tabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // The superclass call switches the pager to the tapped tab's page; the added
                    // line then restyles the tab as selected.
                    super.onTabSelected(tab);
                    applySelectedTab(tab);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    super.onTabUnselected(tab);
                    applyNormalTab(tab);
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    super.onTabReselected(tab);
                }
            });
        }
    }

    /**
     * Picks the day or night drawable from NightModeUtil at call time; the custom view is used
     * without a check, so this may run only after one is attached.
     */
    private void setTabNormalBg(TabLayout.Tab tab) {
        if (NightModeUtil.isNightMode(getContext())) {
            tab.getCustomView().setBackgroundResource(R.drawable.emotion_tab_normal_bg_night);
        } else {
            tab.getCustomView().setBackgroundResource(R.drawable.emotion_tab_normal_bg_day);
        }
    }

    private void setTabSelectedBg(TabLayout.Tab tab) {
        if (NightModeUtil.isNightMode(getContext())) {
            tab.getCustomView().setBackgroundResource(R.drawable.emotion_tab_selected_bg_night);
        } else {
            tab.getCustomView().setBackgroundResource(R.drawable.emotion_tab_selected_bg_day);
        }
    }

    public EmotionListener getOnEmotionClick() {
        return onEmotionClick;
    }

    /**
     * The listener is copied into each page in the adapter at this moment; pages made by a later
     * data load would not receive it.
     */
    public void setOnEmotionClick(EmotionListener onEmotionClick) {
        this.onEmotionClick = onEmotionClick;
        if (this.getOnEmotionClick() != null && adapter != null) {
            for (EmotionView v : adapter.getViews()) {
                v.setOnEmotionClick(this.getOnEmotionClick());
            }
        }
    }

    /**
     * Adds nothing to ViewListPagerAdapter; it only fixes the page type to EmotionView.
     */
    class EmotionViewAdapter extends ViewListPagerAdapter<EmotionView> {
    }
}
