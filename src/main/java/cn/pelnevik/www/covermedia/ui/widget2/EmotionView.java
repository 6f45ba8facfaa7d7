/*
 * Shows one emotion group as a pager of grid pages with a row of dot indicators. setDataList
 * splits the raw items into pages of twenty slots plus a delete entry, wraps each page in an
 * EmotionListView, hands them to the adapter and ties the TabLayout to the pager so each page gets
 * a dot. The first dot starts selected; a selection listener moves the pager and swaps the dot
 * drawables for day or night mode. Touches on the dots and on the whole panel are consumed. A
 * click listener set after the data is passed to every page.
 */
package cn.pelnevik.www.covermedia.ui.widget2;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.callback.EmotionListener;
import cn.pelnevik.www.covermedia.data.entity.EmotionEntity;
import cn.pelnevik.www.covermedia.ui.adapter.ViewListPagerAdapter;
import cn.pelnevik.www.covermedia.ui.fragment.EmotionListView;
import cn.pelnevik.www.covermedia.util.ListUtils;
import cn.pelnevik.www.covermedia.util.NightModeUtil;
import cn.pelnevik.www.covermedia.util.WrapViewPager;

import java.util.ArrayList;
import java.util.List;

public class EmotionView extends LinearLayout {

    private TabLayout tabLayout;
    public WrapViewPager viewPager;
    public EmotionPageAdapter pagerAdapter;
    private View contentView;

    private EmotionListener onEmotionClick;
    private LinearLayout rootLayout;

    public EmotionView(Context context) {
        super(context);
        initViews();
    }

    public EmotionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public EmotionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.emotion_view_layout, this, true);
        viewPager = (WrapViewPager) contentView.findViewById(R.id.emotion_viewPager);
        tabLayout = (TabLayout) contentView.findViewById(R.id.emotion_tabLayout);
        rootLayout = (LinearLayout) contentView.findViewById(R.id.emotion_root);
        pagerAdapter = new EmotionPageAdapter();
        viewPager.setAdapter(pagerAdapter);
        //设置整个表情本的触摸事件，避免触摸穿透
        rootLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true for every event, the initial down included, makes the root layout
                // claim the whole gesture so it stops here.
                return true;
            }
        });

    }

    /**
     * The list is null when the data list was empty, since both builder steps return null for
     * empty input.
     */
    private void setFragments(List<EmotionListView> list) {
        if (pagerAdapter != null) {
            pagerAdapter.setViews(list);
            tabLayout.setupWithViewPager(viewPager);

            //如果表情页数不超过1则隐藏页面指示器，否则进行显示。
            if (tabLayout.getTabCount() <= 1) {
                // INVISIBLE, unlike GONE, keeps the indicator's space in the layout, so the room
                // it takes is the same for one-page and many-page groups.
                tabLayout.setVisibility(View.INVISIBLE);
            } else {
                tabLayout.setVisibility(View.VISIBLE);
            }

            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                if (i == 0) { //初次第一个为选中状态
                    initSelectedIndex(tabLayout.getTabAt(i));
                } else {
                    initUnselectedIndex(tabLayout.getTabAt(i)); //初始化非选中状态下的指示器
                }
            }
            //设置tab选中监听事件
            tabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // The superclass call moves the pager to the tapped dot's page before the dot
                    // is redrawn as selected.
                    super.onTabSelected(tab);
                    setIndexSelected(tab);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    super.onTabUnselected(tab);
                    setIndexUnselected(tab); //设置未选中的指示器
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    super.onTabReselected(tab);
                }
            });
            //设置指示器不能拖动,消费点击事件
            consumeTabTouchEvents(tabLayout);
        }
    }

    /**
     * 设置tab点击等触摸事件的消费。
     *
     * @param layout tab页
     */
    private void consumeTabTouchEvents(TabLayout layout) {
        // Relies on the TabLayout's first child being a LinearLayout with one child per tab; it
        // must run after setupWithViewPager has created the tabs, or there are no children to
        // cover.
        LinearLayout linearLayout = (LinearLayout) layout.getChildAt(0);
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            View v = linearLayout.getChildAt(i);
            v.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }
    }

    /**
     * Runs only when the tab has no custom view yet; the dot drawable follows night mode at
     * creation time and afterwards changes only through the selection listener.
     */
    private void initUnselectedIndex(TabLayout.Tab tab) {
        if (tab != null) {
            if (tab.getCustomView() == null) {
                View v = LayoutInflater.from(getContext()).inflate(R.layout.emotion_index_layout, null);
                View index = v.findViewById(R.id.view_index);
                if (index != null) {
                    if (NightModeUtil.isNightMode(getContext())) {
                        index.setBackgroundResource(R.drawable.emotion_circle_unselect_night);
                    } else {
                        index.setBackgroundResource(R.drawable.emotion_circle_unselect_day);
                    }
                }
                tab.setCustomView(v);
            }
        }
    }

    /**
     * Same as initUnselectedIndex but with the selected drawables; used for the first page only.
     */
    private void initSelectedIndex(TabLayout.Tab tab) {
        if (tab != null) {
            if (tab.getCustomView() == null) {
                View v = LayoutInflater.from(getContext()).inflate(R.layout.emotion_index_layout, null);
                View index = v.findViewById(R.id.view_index);
                if (index != null) {
                    if (NightModeUtil.isNightMode(getContext())) {
                        index.setBackgroundResource(R.drawable.emotion_circle_select_night);
                    } else {
                        index.setBackgroundResource(R.drawable.emotion_circle_select_day);
                    }
                }
                tab.setCustomView(v);
            }
        }
    }

    /**
     * 将一个字符数组分成多个二维数组。
     * 每个页中有20个表情+1个删除键
     *
     * @param list 表情列表
     * @return 分页后的结果
     */
    private List<List<EmotionEntity>> groupEmotions(List<Object> list) {
        if (ListUtils.isListEmpty(list)) {
            return null;
        }
        List<List<EmotionEntity>> result = new ArrayList<>();
        // Example: 45 items give (45-1)/20 = 2, so pages 0 to 2; page 2 takes items 40 to 44, pads
        // 15 empty entries and adds the delete entry, 21 entries in all. Exactly 20 items give
        // 19/20 = 0, a single page.
        int pageCount = (list.size() - 1) / 20;
        for (int page = 0; page <= pageCount; page++) {
            List<EmotionEntity> temp = new ArrayList<>();
            int startPos = page * 20;
            int endPos = startPos + 20;
            for (int index = startPos; index < endPos; index++) {
                if (index < list.size()) {
                    //兼容处理：String类型的表情转换为表情实体
                    if (list.get(index) instanceof String) {
                        // Items that are neither String nor EmotionEntity are skipped with no
                        // placeholder, so such a page holds fewer than 20 slots before the delete
                        // entry.
                        temp.add(EmotionEntity.makeEmoji((String) list.get(index)));
                    } else if (list.get(index) instanceof EmotionEntity) {
                        temp.add((EmotionEntity) list.get(index));
                    }
                } else {
                    // Positions past the end of the list become empty entries, so the last page
                    // keeps the same 20-slot shape.
                    temp.add(EmotionEntity.makeEmpty());
                }
            }
            //对当前页追加一个删除表情
            temp.add(EmotionEntity.makeDelete(getContext()));
            result.add(temp);
        }
        return result;
    }


    /**
     * Makes one EmotionListView per page in page order; null comes back when ListUtils reports the
     * input empty, including when groupEmotions returned null.
     */
    private List<EmotionListView> createFragments(List<List<EmotionEntity>> grouper) {
        if (ListUtils.isListEmpty(grouper)) {
            return null;
        }
        List<EmotionListView> list = new ArrayList<>();
        for (List<EmotionEntity> l : grouper) {
            list.add(EmotionListView.create(getContext(), l));
        }
        return list;
    }

    private List<EmotionListView> buildPages(List<Object> datas) {
        return createFragments(groupEmotions(datas));
    }


    /**
     * 设置未选中的指示器
     */
    private void setIndexUnselected(TabLayout.Tab tab) {
        // The result of findViewById is used without a null check, so the custom view must contain
        // view_index; tabs without a custom view are left unchanged.
        View v = tab.getCustomView();
        if (v != null) {
            if (NightModeUtil.isNightMode(getContext())) {
                v.findViewById(R.id.view_index).setBackgroundResource(R.drawable.emotion_circle_unselect_night);
            } else {
                v.findViewById(R.id.view_index).setBackgroundResource(R.drawable.emotion_circle_unselect_day);
            }
        }
    }

    /**
     * 设置选中的指示器
     */
    private void setIndexSelected(TabLayout.Tab tab) {
        View v = tab.getCustomView();
        if (v != null) {
            if (NightModeUtil.isNightMode(getContext())) {
                v.findViewById(R.id.view_index).setBackgroundResource(R.drawable.emotion_circle_select_night);
            } else {
                v.findViewById(R.id.view_index).setBackgroundResource(R.drawable.emotion_circle_select_day);
            }
        }
    }

    public EmotionListener getOnEmotionClick() {
        return onEmotionClick;
    }

    public TabLayout getTabLayout() {
        return tabLayout;
    }

    public View getView() {
        return contentView;
    }

    public WrapViewPager getViewPager() {
        return viewPager;
    }

    /**
     * Accepts raw items, emoji strings or EmotionEntity objects, and rebuilds every page and dot
     * from them.
     */
    public void setDataList(List<Object> datas) {
        setFragments(buildPages(datas));
    }

    /**
     * Only pages already in the adapter receive the listener, so call this after setDataList;
     * passing null clears the field but leaves the pages with their previous listener.
     */
    public void setOnEmotionClick(EmotionListener onEmotionClick) {
        this.onEmotionClick = onEmotionClick;
        if (getOnEmotionClick() != null && pagerAdapter != null) {
            for (EmotionListView fragment : pagerAdapter.getViews()) {
                fragment.setOnEmotionClick(getOnEmotionClick());
            }
        }
    }

    /**
     * These setters only replace the field; the adapter, tab listeners and inflated views stay
     * bound to the previous objects.
     */
    public void setTabLayout(TabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    public void setView(View contentView) {
        this.contentView = contentView;
    }

    public void setViewPager(WrapViewPager viewPager) {
        this.viewPager = viewPager;
    }

    /**
     * Adds nothing to ViewListPagerAdapter; it only fixes the page type to EmotionListView.
     */
    class EmotionPageAdapter extends ViewListPagerAdapter<EmotionListView> {


    }

}
