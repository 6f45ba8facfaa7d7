/*
 * Robolectric tests that drive several screens of the app from end to end against TestServer: the
 * splash, ad and news-box chain, offline download from the main screen, public accounts, channel
 * lists and channel settings, the news-flash list, the text live's collect button and a few
 * widgets. setUp starts TestServer before each test. Navigation is followed by taking the next
 * started intent from the application's shadow and building that activity with open, which first
 * checks the target class. Asynchronous results are waited for with TestServer.await and
 * TestServer.idle. Tests that need the user's channels call myChannels first, so the database
 * holds them before any screen reads it.
 */
package cn.pelnevik.www.covermedia.other;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.TestServer;
import cn.pelnevik.www.covermedia.data.entity.ChannelEntity;
import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;
import cn.pelnevik.www.covermedia.service.RecordService;
import cn.pelnevik.www.covermedia.ui.activity.AdvertiseActivity;
import cn.pelnevik.www.covermedia.ui.activity.BaseActivity;
import cn.pelnevik.www.covermedia.ui.activity.ChannelMainActivity;
import cn.pelnevik.www.covermedia.ui.activity.ChannelSetActivity;
import cn.pelnevik.www.covermedia.ui.activity.MainActivity;
import cn.pelnevik.www.covermedia.ui.activity.MoreChannelActivity;
import cn.pelnevik.www.covermedia.ui.activity.NewsBoxActivity;
import cn.pelnevik.www.covermedia.ui.activity.NewsDetailActivity;
import cn.pelnevik.www.covermedia.ui.activity.OfflineDownLoadActivity;
import cn.pelnevik.www.covermedia.ui.activity.PublicTopicActivity;
import cn.pelnevik.www.covermedia.ui.activity.SplashActivity;
import cn.pelnevik.www.covermedia.ui.fragment.NewsFlashCallback;
import cn.pelnevik.www.covermedia.ui.fragment.NewsFlashFragment;
import cn.pelnevik.www.covermedia.ui.fragment.TextLiveBroadcastFragment;
import cn.pelnevik.www.covermedia.ui.widget.coverdialog.DateTimeDialog;
import cn.pelnevik.www.covermedia.ui.widget2.CoverProgressBar;
import cn.pelnevik.www.covermedia.ui.widget2.DetailMoreMenuPop;
import cn.pelnevik.www.covermedia.ui.widget2.FlowLayout;
import cn.pelnevik.www.covermedia.ui.widget2.SuperRecyclerView;
import cn.pelnevik.www.covermedia.util.DbManager;
import cn.pelnevik.www.covermedia.util.ListUtils;
import cn.pelnevik.www.covermedia.util.NightModeUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {
    private Application app;

    @Before
    public void setUp() {
        TestServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Returns the intent that made the passed condition true; a screen started before this call
     * and not yet taken is returned at once.
     */
    private Intent waitStarted() {
        // A one-element array lets the lambda store its result, since a lambda may only capture
        // effectively final locals.
        Intent[] got = new Intent[1];
        // Each check of the condition pulls the next started intent and keeps it, so the value
        // left in got[0] is the one that ended the wait.
        TestServer.await(() -> (got[0] = shadowOf(app).getNextStartedActivity()) != null);
        return got[0];
    }

    /**
     * Opens the screen an intent points at, but fails first if the intent names a different
     * activity class; an intent without a component makes getComponent return null and throws
     * here.
     */
    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // setup() runs the activity through create, start, resume and visible, so its views exist
        // on return.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private void myChannels() {
        // Runs RecordService once (start id 1, no flags), then waits until DbManager reports a
        // non-empty my-channels list.
        Robolectric.buildService(RecordService.class).create().startCommand(0, 1);
        TestServer.await(() -> !ListUtils.isListEmpty(DbManager.getInstance().getMyChannels()));
    }

    @Test
    public void splashShowsAdThenNewsBoxThenStory() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        TestServer.idle(3100);
        Intent ad = waitStarted();
        // The ad screen must be told that a news box follows; the adWithoutNewsBox test relies on
        // this extra defaulting to false.
        assertTrue(ad.getBooleanExtra("arg_has_box", false));
        open(AdvertiseActivity.class, ad);
        TestServer.idle(2100);
        NewsBoxActivity box = open(NewsBoxActivity.class, waitStarted());
        ViewPager pager = (ViewPager) box.findViewById(R.id.viewPager);
        // The box pager shows one page per item returned by DbManager.getNewsFrom1.
        assertEquals(DbManager.getInstance().getNewsFrom1().size(), pager.getAdapter().getCount());
        // The content layout appears only after the page has loaded, so the click must wait for
        // it.
        TestServer.await(() -> box.findViewById(R.id.relativeLayout_content) != null);
        box.findViewById(R.id.relativeLayout_content).performClick();
        Intent story = waitStarted();
        assertEquals(NewsDetailActivity.class.getName(), story.getComponent().getClassName());
        // The story intent carries its data as a string, and the test only checks that a news_id
        // key appears in it.
        assertTrue(story.getStringExtra("data_array").contains("news_id"));
    }

    /** Leaving the splash before its minimum time is up starts no screen after it. */
    @Test
    public void splashLeftEarlyStartsNothingLater() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // One ten-second deadline covers all three flags together, not each flag separately.
        long end = System.currentTimeMillis() + 10000;
        for (String ready : new String[]{"channelReady", "faceReady", "adReady"})
            while (!(Boolean) ReflectionHelpers.getField(splash.get(), ready)) {
                assertTrue("timed out", System.currentTimeMillis() < end);
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
        while (shadowOf(app).getNextStartedActivity() != null) ;
        splash.pause().stop().destroy();
        TestServer.idle(3100);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void adWithoutNewsBoxGoesToMainScreen() {
        myChannels();
        // An empty AdEntity and no arg_has_box extra, so the ad screen must fall through to the
        // main screen.
        Intent i = new Intent(app, AdvertiseActivity.class).putExtra("arg_ad_entity", new cn.pelnevik.www.covermedia.data.entity.AdEntity());
        Robolectric.buildActivity(AdvertiseActivity.class, i).setup();
        TestServer.idle(2100);
        MainActivity main = open(MainActivity.class, waitStarted());
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
        // The main pager shows one page per saved channel.
        assertEquals(DbManager.getInstance().getMyChannels().size(), pager.getAdapter().getCount());
    }

    @Test
    public void offlineDownloadFromDrawer() {
        myChannels();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.integer.vid_box_offline_download).performClick();
        OfflineDownLoadActivity a = open(OfflineDownLoadActivity.class, waitStarted());
        ViewGroup list = (ViewGroup) a.findViewById(R.id.offline_chanel);
        List<ChannelEntity> mine = DbManager.getInstance().getMyChannels();
        // The list holds one row per channel plus one extra row before them; with 3 channels it
        // has 4 children and the last channel's row is at index 3, which is why
        // getChildAt(mine.size()) below reaches it.
        TestServer.await(() -> list.getChildCount() == mine.size() + 1);
        ChannelEntity channel = mine.get(mine.size() - 1);
        // The chosen channel must start with no stored news, so the later non-empty check proves
        // the download wrote it.
        assertTrue(DbManager.getInstance().getNewsByChannel(channel).isEmpty());
        ((SwitchCompat) list.getChildAt(mine.size()).findViewById(R.id.hot_sw)).setChecked(true);
        CoverProgressBar bar = (CoverProgressBar) a.findViewById(R.id.progress);
        // The first click on the progress bar starts the download, and the offline mode switch
        // stays disabled while it runs.
        bar.performClick();
        SwitchCompat mode = (SwitchCompat) a.findViewById(R.id.offline_sw);
        assertFalse(mode.isEnabled());
        TestServer.await(() -> bar.getProgress() == 100);
        assertFalse(DbManager.getInstance().getNewsByChannel(channel).isEmpty());
        // A second click after completion must enable the mode switch again.
        bar.performClick();
        assertTrue(mode.isEnabled());
    }

    @Test
    public void publicAccountGroupsListAccounts() {
        PublicTopicActivity a = Robolectric.buildActivity(PublicTopicActivity.class).setup().get();
        ListView groups = (ListView) a.findViewById(R.id.topic_account_list);
        SuperRecyclerView accounts = (SuperRecyclerView) a.findViewById(R.id.myRecyclerView);
        // Needs a second group to click and a first account list to compare against.
        TestServer.await(() -> groups.getAdapter().getCount() > 1 && accounts.getAdapter().getItemCount() > 0);
        int first = accounts.getAdapter().getItemCount();
        // Clicks the group at position 1 with no view and id 0.
        groups.performItemClick(null, 1, 0);
        // Only a change in the count shows the accounts were reloaded for the new group; a group
        // with as many accounts as the first would keep this wait from ending.
        TestServer.await(() -> accounts.getAdapter().getItemCount() != first);
    }

    @Test
    public void moreChannelsRowOpensTheChannel() {
        ArrayList<ChannelEntity> two = new ArrayList<>();
        for (String name : new String[]{"Culture", "Travel"}) {
            ChannelEntity c = new ChannelEntity();
            c.setChannel(name);
            two.add(c);
        }
        // The two channels reach the screen as a serializable ArrayList under the data extra.
        MoreChannelActivity a = Robolectric.buildActivity(MoreChannelActivity.class, new Intent(app, MoreChannelActivity.class).putExtra("data", two)).setup().get();
        TestServer.idle(50);
        ((SuperRecyclerView) a.findViewById(R.id.news_list)).getRecyclerView().getChildAt(1).performClick();
        Intent channel = shadowOf(app).getNextStartedActivity();
        assertEquals(ChannelMainActivity.class.getName(), channel.getComponent().getClassName());
        assertEquals("Travel", ((ChannelEntity) channel.getSerializableExtra("arg_channel_entity")).getChannel());
    }

    @Test
    public void channelSetAddsTheLastSuggestion() {
        myChannels();
        ChannelSetActivity a = Robolectric.buildActivity(ChannelSetActivity.class).setup().get();
        GridView suggest = (GridView) a.findViewById(R.id.gridView), mine = (GridView) a.findViewById(R.id.dynamic_gridView);
        // Exactly two suggestions are expected once the grid has loaded.
        TestServer.await(() -> suggest.getAdapter().getCount() == 2);
        int before = mine.getAdapter().getCount();
        // Clicking position 1, the last suggestion, must move it from the suggestion grid to the
        // user's grid in one step: the suggestions drop from 2 to 1 and the user's grid grows by
        // one.
        suggest.performItemClick(null, 1, 0);
        assertEquals(1, suggest.getAdapter().getCount());
        assertEquals(before + 1, mine.getAdapter().getCount());
    }

    /**
     * A bare BaseActivity host that implements NewsFlashCallback, used for fragments and widgets;
     * its menu callback does nothing.
     */
    public static class FlashHost extends BaseActivity implements NewsFlashCallback {
        @Override
        public void onMenuItemClick(MenuItem item) {
        }
    }

    @Test
    public void newsFlashShowsDayHeaders() {
        FlashHost host = Robolectric.buildActivity(FlashHost.class).setup().get();
        NewsFlashFragment f = new NewsFlashFragment();
        // commitNow attaches the fragment synchronously, so getView is not null on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        SuperRecyclerView list = (SuperRecyclerView) f.getView().findViewById(R.id.recycler_view);
        TestServer.await(() -> list.getAdapter().getItemCount() > 0);
        List<NewsListItemEntity> rows = list.getAdapter().getDataList();
        // The list starts with a day header row of kind -1, which carries the same day as the
        // first story under it.
        assertEquals(-1, rows.get(0).getKind());
        assertEquals(rows.get(1).getDay(), rows.get(0).getDay());
        // a three-picture row shows its three pictures
        int three = 0;
        while (rows.get(three).getKind() != 2) three++;
        // A view-type-2 holder is created and bound directly, without relying on that row being
        // laid out on screen.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list.getRecyclerView(), 2);
        list.getAdapter().bindViewHolder(row, three);
        assertNotNull(row.itemView.findViewById(R.id.flash_image_p3));
    }

    /**
     * Builds a fresh NewsDetailActivity and TextLiveBroadcastFragment for a story, with the item
     * passed both as the activity's data extra and as the fragment's DATA argument, then waits for
     * the fragment's newsDetail field before returning its collect button.
     */
    private static View textLive(long newsId) {
        NewsListItemEntity item = new NewsListItemEntity(newsId, 1);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class).putExtra("data", item);
        NewsDetailActivity host = Robolectric.buildActivity(NewsDetailActivity.class, i).setup().get();
        TextLiveBroadcastFragment f = new TextLiveBroadcastFragment();
        Bundle args = new Bundle();
        args.putSerializable("DATA", item);
        f.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        TestServer.await(() -> f.newsDetail != null);
        return f.getView().findViewById(R.id.collect);
    }

    /** The text live's collect button starts from the server's state, so a tap on a collected story removes it. */
    @Test
    public void textLiveCollectStartsFromTheServer() {
        TestServer.login("live-reader");
        // The first screen's tap collects the story, which is confirmed by the success toast.
        textLive(1001).performClick();
        String added = RuntimeEnvironment.getApplication().getString(R.string.collect_success);
        TestServer.await(() -> added.equals(ShadowToast.getTextOfLatestToast()));
        // A second, fresh screen has no local state from the first, so a selected collect button
        // there must come from the server.
        View collect = textLive(1001);
        TestServer.await(collect::isSelected);
        collect.performClick();
        // The tap on an already collected story must clear the selection at once.
        assertFalse(collect.isSelected());
    }

    /** The other version's date dialog, settings popup and flow layout keep what they are given. */
    @Test
    public void otherVersionWidgetsKeepTheirInput() {
        FlashHost host = Robolectric.buildActivity(FlashHost.class).setup().get();
        // The listener passed to setDate stores the day it receives, and confirming must hand back
        // the 31 that was set.
        DateTimeDialog dialog = new DateTimeDialog(host, 0);
        dialog.show();
        int[] picked = new int[1];
        dialog.setDate((view, year, month, day) -> picked[0] = day, 1990, 4, 31);
        dialog.findViewById(R.id.button_confirm).performClick();
        assertEquals(31, picked[0]);

        boolean night = NightModeUtil.isNightMode(host);
        ((SwitchCompat) ReflectionHelpers.getField(new DetailMoreMenuPop(host), "mThemeSwitch")).toggle();
        assertEquals(!night, NightModeUtil.isNightMode(host));

        FlowLayout flow = new FlowLayout(host);
        flow.setPadding(20, 0, 20, 0);
        // Under an exact width spec of 300 the layout must measure 300 wide, whatever its 20-pixel
        // side padding.
        flow.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(300, flow.getMeasuredWidth());
    }
}
