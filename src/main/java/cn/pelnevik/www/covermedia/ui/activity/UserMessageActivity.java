/*
 * Message screen with three fragments in a pager. Each tab title is built from a string plus the
 * count AppInitializer returns for that tab. Switching pages clears the counts of the tab left and
 * the tab entered and records the switch, and onPause clears the tab on screen. Clearing saves a
 * zero count, and onEventMainThread rebuilds every title whenever a UserMessageEvent is delivered.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.Bind;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.core.AppInitializer;
import cn.pelnevik.www.covermedia.event.UserMessageEvent;
import cn.pelnevik.www.covermedia.record.RecordManager;
import cn.pelnevik.www.covermedia.ui.adapter.FragmentListPagerAdapter;
import cn.pelnevik.www.covermedia.ui.fragment.PraiseFragment;
import cn.pelnevik.www.covermedia.ui.fragment.ReplyToMeFragment;
import cn.pelnevik.www.covermedia.ui.fragment.SysNoticeFragment;
import cn.pelnevik.www.covermedia.ui.fragment.UserMessageFragment;
import cn.pelnevik.www.covermedia.ui.widget2.CoverToolBarLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Message centre: replies (tab 0), praises (tab 1) and system notices (tab 2). Each tab title
 * carries its unread count, which is cleared when the tab is switched to or from, refreshed or left.
 */
public class UserMessageActivity extends BaseActivity {

    @Bind(R.id.my_toolbar)
    CoverToolBarLayout myToolBarLayout;

    @Bind(R.id.tabLayout)
    TabLayout tabLayout;

    @Bind(R.id.viewPager)
    ViewPager viewPager;

    /**
     * Tab shown last, so a page switch can clear the tab being left; it starts at 0, the pager's
     * first page.
     */
    private int shownTab;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_message;
    }

    @Override
    protected void initViews() {
        super.initViews();
        myToolBarLayout.setMyTitle(getString(R.string.user_message_title));
        FragmentListPagerAdapter<UserMessageFragment> pagerAdapter = new FragmentListPagerAdapter<UserMessageFragment>(getSupportFragmentManager()) {
            @Override
            public CharSequence getPageTitle(int position) {
                return buildTabTitle(position);
            }
        };
        List<UserMessageFragment> fragments = new ArrayList<>();
        fragments.add(new ReplyToMeFragment());
        fragments.add(new PraiseFragment());
        fragments.add(new SysNoticeFragment());
        pagerAdapter.setFragments(fragments);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 2 keeps all three fragments alive, since every page is within two of the
        // others.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Moving from tab 0 to tab 2 clears tab 0, stores 2 and clears tab 2, and the
                // switch is then recorded with index 2.
                clearUnread(shownTab);
                shownTab = position;
                clearUnread(position);
                HashMap<String, Object> map = new HashMap<>();
                map.put("index", position);
                RecordManager.record(getWhere(), RecordManager.Action.PAGE_SWITCH_IN_MY_MESSAGE, map);
            }
        });
    }

    /**
     * The first page of each tab asks for at least its unread count, so the tab on screen is
     * only marked read when the screen is left, after it has loaded.
     */
    @Override
    protected void onPause() {
        super.onPause();
        clearUnread(viewPager.getCurrentItem());
    }

    /**
     * Tab 0 and tab 1 have their own counts; any other value falls to the notice count.
     */
    private int getUnread(int tab) {
        switch (tab) {
            case 0:
                return AppInitializer.getPageSize(this);
            case 1:
                return AppInitializer.getPraisePageSize(this);
            default:
                return AppInitializer.getNoticePageSize(this);
        }
    }

    private String buildTabTitle(int tab) {
        int[] titles = new int[]{R.string.user_message_reply, R.string.user_message_praise, R.string.user_message_notice};
        String title = getString(titles[tab]);
        int unread = getUnread(tab);
        // For example, 5 unread praises give the count string formatted with the praise title and
        // 5, while 0 gives the plain title; tab must be 0..2 because of the titles array.
        return unread > 0 ? getString(R.string.user_message_tab_count, title, unread) : title;
    }

    /**
     * Marks the messages of one tab as read. The saved count change is posted as a
     * UserMessageEvent, which also updates the "mine" badges.
     */
    public void clearUnread(int tab) {
        // A zero count saves nothing, so no event is posted and the titles are not rebuilt.
        if (getUnread(tab) == 0) return;
        switch (tab) {
            case 0:
                AppInitializer.saveReplyCount(this, 0);
                break;
            case 1:
                AppInitializer.savePraiseCount(this, 0);
                break;
            default:
                AppInitializer.saveSysInfoCount(this, 0);
                break;
        }
    }

    /**
     * Tab titles follow every count change, whether from here or from a push.
     */
    public void onEventMainThread(UserMessageEvent event) {
        // Called by EventBus on the main thread while the activity is registered; all tabs are
        // rebuilt, because one event does not say which count changed.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabLayout.getTabAt(i).setText(buildTabTitle(i));
        }
    }

    @Override
    public RecordManager.Where getWhere() {
        return RecordManager.Where.MY_MESSAGE;
    }
}
