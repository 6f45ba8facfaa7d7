/*
 * Channels are read from DbManager on a background thread and posted back to the main thread.
 * There each channel becomes a NewsListFragment in the pager, and the tab strip is rebuilt from
 * them. Page changes go through selectChannel, which ends the previous page's reading time, starts
 * the new one, logs the switch and clears a "new" label. EventBus events trigger reloads, editor
 * closing and page jumps. Registration lasts from onCreate to onDestroy, longer than the views, so
 * the handlers check views for null.
 */
package cn.pelnevik.www.covermedia.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.core.BackgroundExecutor;
import cn.pelnevik.www.covermedia.data.entity.ChannelEntity;
import cn.pelnevik.www.covermedia.event.ChannelModifyEvent;
import cn.pelnevik.www.covermedia.event.CloseChannelSetViewEvent;
import cn.pelnevik.www.covermedia.event.GoToChannelEvent;
import cn.pelnevik.www.covermedia.record.RecordManager;
import cn.pelnevik.www.covermedia.ui.adapter.FragmentStateListPagerAdapter;
import cn.pelnevik.www.covermedia.ui.view.ChannelSetView;
import cn.pelnevik.www.covermedia.util.DbManager;
import cn.pelnevik.www.covermedia.util.ListUtils;
import cn.pelnevik.www.covermedia.util.NightModeUtil;
import cn.pelnevik.www.covermedia.util.ThemeAttrs;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Home tab: one news list page per saved channel, a tab strip in step with the pages, and the
 * channel editor panel opened from the plus icon.
 */
public class DiscoverFragment extends BaseFragment {
    @Bind(R.id.tabLayout)
    TabLayout tabLayout;

    @Bind(R.id.viewPager)
    ViewPager viewPager;

    @Bind(R.id.imageView_plus)
    ImageView imageViewPlus;

    @Bind(R.id.channel_set_view)
    ChannelSetView channelSetView;

    /**
     * Created in initView; its getFragments list is the set of pages the tabs follow.
     */
    private ChannelPagerAdapter pagerAdapter;

    /**
     * Page whose reading time is running; -1 before the first page is shown and after a rebuild.
     */
    private int selectedPosition = -1;

    /**
     * Channel type of the built-in cover channel (see NewsCoverFragment).
     */
    private static final int TYPE_COVER = 11;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_discover;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole fragment lifetime, so events can arrive while no view is bound.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        pagerAdapter = new ChannelPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectChannel(position);
            }
        });
        imageViewPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openChannelSet();
            }
        });
        // The plus icon is hidden while the editor is open, so it cannot be opened twice.
        channelSetView.setiAnimation(new ChannelSetView.AnimationCallback() {
            @Override
            public void onOpenStart() {
                imageViewPlus.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onCloseEnd() {
                // imageViewPlus is cleared by unbind, so the close callback checks it before use.
                if (imageViewPlus != null) {
                    imageViewPlus.setVisibility(View.VISIBLE);
                }
            }
        });
        applyPlusIcon();
        // -1 keeps the current page, which is 0 on the first load.
        loadChannels(-1);
    }

    /**
     * Reads the saved channels off the main thread and rebuilds the pages. scrollTo >= 0 selects
     * that page afterwards; an empty result keeps the current pages.
     */
    private void loadChannels(final int scrollTo) {
        // Bound to the main looper, so the posted rebuild always runs on the UI thread, wherever
        // loadChannels is called from.
        final Handler handler = new Handler(Looper.getMainLooper());
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final List<ChannelEntity> channels = DbManager.getInstance().getMyChannels();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null viewPager means the view was unbound while the read ran; an empty
                        // or null result leaves the current pages in place.
                        if (viewPager != null && !ListUtils.isListEmpty(channels)) {
                            showChannels(channels, scrollTo);
                        }
                    }
                });
            }
        });
    }

    private void showChannels(List<ChannelEntity> channels, int scrollTo) {
        List<NewsListFragment> fragments = new ArrayList<>();
        for (int i = 0; i < channels.size(); i++) {
            fragments.add(createChannelFragment(channels.get(i), i));
        }
        int current = viewPager.getCurrentItem();
        // With 8 channels, scrollTo 3 selects page 3. With scrollTo -1, a current page of 10 and
        // now 6 channels, the target clamps to 5; a current page of 2 stays 2.
        int target = scrollTo >= 0 && scrollTo < fragments.size() ? scrollTo : Math.min(current, fragments.size() - 1);
        // Reset before the swap, so selectChannel treats the target as new even at an unchanged
        // index and records no read time by index into the new list.
        selectedPosition = -1;
        pagerAdapter.setFragments(fragments);
        // Linking again rebuilds the tabs from the new adapter.
        tabLayout.setupWithViewPager(viewPager);
        // Moving the pager fires onPageSelected; if it is already on the target no callback fires,
        // so selectChannel is called directly to start timing and logging.
        if (viewPager.getCurrentItem() != target) {
            viewPager.setCurrentItem(target, false);
        } else {
            selectChannel(target);
        }
    }

    /**
     * The first channel is the recommend page; the cover channel reuses the cover list without its
     * toolbar; every other channel is a plain news list.
     */
    private NewsListFragment createChannelFragment(ChannelEntity channel, int position) {
        // Position is checked first, so a cover-type channel in slot 0 still gets the recommend
        // page.
        if (position == 0) {
            return NewsRecommendFragment.newInstance(channel);
        }
        if (channel.getType() == TYPE_COVER) {
            return NewsCoverFragment.createForChannel(channel);
        }
        return NewsListFragment.newDefaultInstance(channel);
    }

    /**
     * Records the switch and the reading time of the page left. A channel carrying the "new"
     * label loses it once it is opened.
     */
    private void selectChannel(int position) {
        List<NewsListFragment> fragments = pagerAdapter.getFragments();
        // Repeat selections of the same page and out-of-range indexes are ignored, so a page is
        // never timed twice.
        if (position == selectedPosition || position < 0 || position >= fragments.size()) return;
        if (selectedPosition >= 0) {
            // selectedPosition still points at the page being left: moving from 2 to 5 records
            // page 2's time before page 5 starts.
            fragments.get(selectedPosition).recordReadTime();
        }
        selectedPosition = position;
        NewsListFragment fragment = fragments.get(position);
        fragment.markReadStart();
        final ChannelEntity channel = fragment.getChannelEntity();
        HashMap<String, Object> map = new HashMap<>();
        map.put("channelName", channel.getChannel());
        map.put("channelId", channel.getChannel_id());
        map.put("channelType", channel.getType());
        RecordManager.record(getWhere(), RecordManager.Action.CHANNEL_SWITCH, map);
        // A label of 1 is cleared in memory at once and in the database off the main thread.
        if (channel.getLabel() == 1) {
            channel.setLabel(0);
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    DbManager.getInstance().clearChannelLabel(channel);
                }
            });
        }
    }

    private void openChannelSet() {
        NewsListFragment current = getCurrentFragment();
        if (current != null) {
            // The editor opens on the channel of the page on screen; with no pages yet, the tap
            // does nothing.
            channelSetView.show(current.getChannelEntity());
        }
    }

    private NewsListFragment getCurrentFragment() {
        if (viewPager == null || pagerAdapter == null) return null;
        int position = viewPager.getCurrentItem();
        List<NewsListFragment> fragments = pagerAdapter.getFragments();
        // Covers the time before the first load, when the adapter has no fragments and position 0
        // has no page.
        return position < fragments.size() ? fragments.get(position) : null;
    }

    private void applyPlusIcon() {
        if (NightModeUtil.isNightMode(getContext())) {
            imageViewPlus.setImageResource(R.mipmap.ic_plus_night);
        } else {
            imageViewPlus.setImageResource(R.mipmap.ic_plus);
        }
    }

    /**
     * Closes the channel editor when it is showing. Returns whether it was showing.
     */
    public boolean closeChannelSetIfOpen() {
        if (channelSetView != null && channelSetView.getVisibility() == View.VISIBLE) {
            channelSetView.hide();
            return true;
        }
        return false;
    }

    /**
     * Tab reselect: the current page scrolls to the top and refreshes.
     */
    public void scrollCurrentPageToTop() {
        NewsListFragment current = getCurrentFragment();
        if (current != null) {
            // Any scrolling to the top is left to the page's autoRefresh.
            current.autoRefresh();
        }
    }

    @Override
    public void onRefreshData() {
        super.onRefreshData();
        // Theme changes are skipped here while the view is unbound.
        if (tabLayout == null) return;
        tabLayout.setBackgroundColor(ThemeAttrs.resolveThemeAttr(getContext(), R.attr.g2));
        tabLayout.setTabTextColors(ThemeAttrs.resolveThemeAttr(getContext(), R.attr.b3),
                ThemeAttrs.resolveThemeAttr(getContext(), R.attr.r1));
        applyPlusIcon();
        channelSetView.applyTheme();
        for (NewsListFragment fragment : pagerAdapter.getFragments()) {
            // Only pages whose view has been created are re-themed.
            if (fragment.getView() != null) {
                fragment.onRefreshData();
            }
        }
    }

    @Override
    public RecordManager.Where getWhere() {
        return RecordManager.Where.PAGE_MAIN;
    }

    /**
     * Any channel change rebuilds the pages from the database; a save from the editor also
     * carries the page to show.
     */
    public void onEventMainThread(ChannelModifyEvent event) {
        // The editor is hidden at once; the reload below finishes later on the main thread.
        if (event.isNeedHideChannelSetView()) {
            closeChannelSetIfOpen();
        }
        loadChannels(event.getScrollTo());
    }

    public void onEventMainThread(CloseChannelSetViewEvent event) {
        closeChannelSetIfOpen();
    }

    public void onEventMainThread(GoToChannelEvent event) {
        // Targets out of range, such as 7 with 5 pages, are ignored, as are jumps before the view
        // exists.
        if (viewPager != null && event.getScrollTo() >= 0 && event.getScrollTo() < pagerAdapter.getCount()) {
            viewPager.setCurrentItem(event.getScrollTo(), false);
        }
    }

    /**
     * Pages are dropped and rebuilt whenever the channel list is replaced.
     */
    private static class ChannelPagerAdapter extends FragmentStateListPagerAdapter<NewsListFragment> {

        ChannelPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getItemPosition(Object object) {
            // Returned for every page, so on each data-set change the pager treats no existing
            // page as still present.
            return PagerAdapter.POSITION_NONE;
        }
    }
}
