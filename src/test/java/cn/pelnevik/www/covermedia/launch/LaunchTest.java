/*
 * Robolectric tests drive the app's launch paths end to end against TestServer: the splash screen,
 * role choice, the ad, deep links, the main screen, push broadcasts and a story-set screen. setUp
 * resets the static state that outlives a test: the launch flag, the activity stack, and the crowd
 * selection and gender. Each test then chains screens by popping the intents the shadow
 * application recorded and building the next activity from each, checking its target class on the
 * way. Waiting goes through TestServer.await and idle, or through arrive when the main looper must
 * be stepped one task at a time.
 */
package cn.pelnevik.www.covermedia.launch;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;

import cn.pelnevik.www.covermedia.FMApplication;
import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.TestServer;
import cn.pelnevik.www.covermedia.core.AppInitializer;
import cn.pelnevik.www.covermedia.data.config.ServerConfig;
import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;
import cn.pelnevik.www.covermedia.service.RecordService;
import cn.pelnevik.www.covermedia.ui.action.CrowdManager;
import cn.pelnevik.www.covermedia.ui.activity.ChooseRoleActivity;
import cn.pelnevik.www.covermedia.ui.activity.ContainerActivity;
import cn.pelnevik.www.covermedia.ui.activity.DailyReportActivity;
import cn.pelnevik.www.covermedia.ui.activity.FlashActivity;
import cn.pelnevik.www.covermedia.ui.activity.NewFlashAdActivity;
import cn.pelnevik.www.covermedia.ui.activity.NewsDetailActivity;
import cn.pelnevik.www.covermedia.ui.activity.NewsSetActivity;
import cn.pelnevik.www.covermedia.ui.activity.NewsSubjectActivity;
import cn.pelnevik.www.covermedia.ui.widget2.SuperRecyclerView;
import cn.pelnevik.www.covermedia.util.ActivityStack;
import cn.pelnevik.www.covermedia.util.RoleHelper;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /**
     * The Robolectric application; its shadow records started activities and services in order,
     * and next, started and recordService pop from those queues.
     */
    private Application app;

    @Before
    public void setUp() {
        TestServer.start();
        app = RuntimeEnvironment.getApplication();
        // Granted up front so code that checks these permissions finds them already held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The flag is static and keeps its value across tests, so it is reset to make
        // FlashActivity take the cold-start path; deepLinkTargets sets it to true to reach the
        // already-running path.
        FMApplication.isLaunched = false;
        // The activity stack and CrowdManager are singletons, so activities, crowd choices and the
        // gender left by an earlier test are cleared; the gender becomes -1, distinct from the 1
        // that firstLaunch expects after picking male.
        ActivityStack.getInstance().getActivityStack().clear();
        CrowdManager.getInstance().clearSelected();
        CrowdManager.getInstance().setGender(-1);
    }

    /**
     * Asserts that the intent targets cls and returns it for chaining; a null intent fails with a
     * NullPointerException at getComponent, not with an assertion message.
     */
    private static Intent is(Class<?> cls, Intent intent) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Checks the target and then runs the activity through Robolectric's full setup lifecycle
     * before returning it.
     */
    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, is(cls, intent)).setup().get();
    }

    /**
     * Pops the next recorded activity start, or null when there is none, which the assertNull
     * checks rely on to prove that nothing more was opened.
     */
    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Only VISIBLE counts, so INVISIBLE and GONE both give false; an id missing from the layout
     * throws.
     */
    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private Intent started() {
        // A one-slot array because the lambda may only capture effectively final locals; the
        // intent popped inside the condition is kept here, since popping it again would return the
        // next one.
        Intent[] got = new Intent[1];
        TestServer.await(() -> (got[0] = next()) != null);
        return got[0];
    }

    private Intent launcher() {
        // The intent a launcher would send; tests that open FlashActivity with it expect its
        // component to be FlashActivity, which is checks.
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /** A link as the system hands it on: resolved through the manifest's intent filters. */
    private Intent deepLink(String query) {
        // The URI carries the test's query, which FlashActivity reads for the item id, flag and
        // url.
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("covermedia://open?" + query));
        // resolveActivity returns null when no filter matches, so a broken filter fails here; the
        // resolved class name is set so that Robolectric builds that activity.
        return i.setClassName(app, app.getPackageManager().resolveActivity(i, 0).activityInfo.name);
    }

    /** Runs the main looper a task at a time: the ad's zoom animation would carry the clock past the splash timer. */
    private static void arrive(BooleanSupplier cond) {
        // A wall-clock limit of ten seconds, so a condition that never becomes true fails with
        // "timed out" instead of hanging.
        long end = System.currentTimeMillis() + 10000;
        for (ShadowLooper looper = shadowOf(Looper.getMainLooper()); !cond.getAsBoolean(); ) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // When nothing is queued on the main looper, TestServer.idle(0) is called instead, so
            // the loop keeps making progress while the condition is still false.
            if (looper.isIdle()) TestServer.idle(0);
            else looper.runOneTask();
        }
    }

    /** The analytics and device service, skipping the others started. */
    private Intent recordService() {
        Intent s;
        while (!RecordService.class.getName().equals((s = shadowOf(app).getNextStartedService()).getComponent().getClassName())) ;
        return s;
    }

    private ActivityController<FlashActivity> splash(Intent intent) {
        // Returns the controller rather than the activity so a test can later pause, stop and
        // destroy the splash, as deepLinkOpensTopicAndBackLeadsToMainScreen does.
        return Robolectric.buildActivity(FlashActivity.class, intent).create().start().postCreate(null).resume();
    }

    private void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idles for 10 ms after the click so the work it posts runs before the test checks the
        // result.
        TestServer.idle(10);
    }

    @Test
    public void firstLaunchChoosesRoleThenShowsMainScreen() {
        FlashActivity flash = open(FlashActivity.class, launcher());
        // On the first launch, with no role chosen yet, the splash shows its video rather than the
        // ad.
        assertTrue(shown(flash, R.id.video_view));
        ChooseRoleActivity choose = open(ChooseRoleActivity.class, started());
        TestServer.idle(100);
        ViewGroup picker = (ViewGroup) choose.findViewById(R.id.picker);
        ((CheckBox) picker.getChildAt(1).findViewById(R.id.tv_role)).performClick();
        click(choose, R.id.next_step_btn);
        // The first next step moves the pager to page 1, the gender page, instead of leaving the
        // screen.
        assertEquals(1, ((ViewPager) choose.findViewById(R.id.viewPager)).getCurrentItem());
        click(choose, R.id.male);
        click(choose, R.id.next_step_btn);
        ContainerActivity main = open(ContainerActivity.class, started());
        assertTrue(RoleHelper.isChoosedRole(app));
        // today's daily paper, fetched during the splash, is shown once
        is(DailyReportActivity.class, started());
        // The service is run by hand from its recorded intent, since Robolectric only records the
        // start.
        Robolectric.buildService(RecordService.class, recordService()).create().startCommand(0, 1);
        ViewPager home = (ViewPager) main.findViewById(R.id.viewPager);
        // Waits until the home pager has loaded more than one channel page.
        TestServer.await(() -> home.getAdapter() != null && home.getAdapter().getCount() > 1);
        // the server kept the crowds and gender chosen
        CrowdManager.getInstance().clearSelected();
        CrowdManager.getInstance().fetchCrowds(app);
        TestServer.await(() -> CrowdManager.getInstance().getSelectedIds().equals(Collections.singletonList(2L)));
        assertEquals(1, CrowdManager.getInstance().getGender());
    }

    @Test
    public void chooseRoleNeedsAChoiceUnlessSkipped() {
        ChooseRoleActivity choose = open(ChooseRoleActivity.class, new Intent(app, ChooseRoleActivity.class));
        // With nothing picked, next step only shows a toast and the pager stays on page 0.
        click(choose, R.id.next_step_btn);
        assertEquals(choose.getString(R.string.role_indeed), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ViewPager) choose.findViewById(R.id.viewPager)).getCurrentItem());
        // skipping sends an empty choice and leaves as soon as it is saved
        click(choose, R.id.skip_btn);
        is(ContainerActivity.class, started());
        assertTrue(RoleHelper.isChoosedRole(app));
    }

    @Test
    public void laterLaunchShowsAdAndTapOpensIt() {
        // With a role already chosen, the splash takes the later-launch path that shows the ad.
        RoleHelper.setChoosedRole(app, true);
        FlashActivity flash = splash(launcher()).get();
        // Pops the service starts up to RecordService, which also fails the test if RecordService
        // was never started.
        recordService();
        // Stepped task by task so the ad's animation does not run the splash timer out first.
        arrive(() -> shown(flash, R.id.ad_view));
        assertTrue(shown(flash, R.id.skip_ad));
        assertFalse(shown(flash, R.id.video_view));
        // Tapping the ad finishes the splash at once and starts NewFlashAdActivity.
        flash.findViewById(R.id.ad).performClick();
        assertTrue(flash.isFinishing());
        NewFlashAdActivity ad = open(NewFlashAdActivity.class, next());
        assertTrue(shadowOf((WebView) ad.findViewById(R.id.ad_detail)).getLastLoadedUrl().endsWith("h5/ad/1.html"));
        // Leaving the ad page goes on to the main screen, not back to the splash.
        click(ad, R.id.img_back);
        is(ContainerActivity.class, next());
    }

    @Test
    public void skippingAdOrFailingToLoadItLeadsToMainScreen() {
        RoleHelper.setChoosedRole(app, true);
        FlashActivity flash = splash(new Intent(app, FlashActivity.class)).get();
        arrive(() -> shown(flash, R.id.ad_view));
        // Skipping the ad starts the main screen directly.
        click(flash, R.id.skip_ad);
        is(ContainerActivity.class, next());

        ServerConfig.baseUrl = "http://127.0.0.1:9/"; // no server there; the next setUp points back
        FlashActivity offline = splash(new Intent(app, FlashActivity.class)).get();
        // the bundled video plays instead, then the timer moves on
        TestServer.await(() -> shown(offline, R.id.video_view));
        assertFalse(shown(offline, R.id.ad_view));
        is(ContainerActivity.class, started());
    }

    @Test
    public void deepLinkOpensTopicAndBackLeadsToMainScreen() {
        RoleHelper.setChoosedRole(app, true);
        // Flag 5 marks a topic, so the intent started after the splash carries item 1005 for
        // NewsSubjectActivity.
        ActivityController<FlashActivity> flash = splash(deepLink("id=1005&flag=5"));
        arrive(() -> shown(flash.get(), R.id.ad_view));
        click(flash.get(), R.id.skip_ad);
        Intent topic = next();
        assertEquals(1005, ((NewsListItemEntity) topic.getSerializableExtra("bundle_news_item")).getNews_id());
        ActivityController<NewsSubjectActivity> detail = Robolectric.buildActivity(NewsSubjectActivity.class, topic).setup();
        // Destroying the splash while the topic is open starts nothing.
        flash.pause().stop().destroy();
        assertNull(next());
        // Destroying the topic, the last activity on the stack, is what starts the main screen.
        detail.pause().stop().destroy();
        // the stack emptied: the main screen comes back
        is(ContainerActivity.class, next());
    }

    @Test
    public void deepLinkTargets() {
        // first run: the link survives the role choice
        open(FlashActivity.class, deepLink("id=1005&flag=5&url=http://x/y"));
        Intent toChoose = started();
        // The role-choice intent carries the link's item under "data" and its url under "url", so
        // the link survives the extra screen.
        assertEquals(1005, ((NewsListItemEntity) toChoose.getSerializableExtra("data")).getNews_id());
        assertEquals("http://x/y", toChoose.getStringExtra("url"));
        // app already running: no splash, the article opens at once; a link without a valid item only closes
        RoleHelper.setChoosedRole(app, true);
        FMApplication.isLaunched = true;
        // Only create runs, showing that the running-app path finishes the splash inside onCreate
        // and starts the article directly.
        FlashActivity article = Robolectric.buildActivity(FlashActivity.class, deepLink("id=1001&flag=1")).create().get();
        assertTrue(article.isFinishing());
        Intent detail = is(NewsDetailActivity.class, next());
        assertEquals(1001, ((NewsListItemEntity) detail.getSerializableExtra("data")).getNews_id());
        // An id that is not a number gives no item, so the splash finishes and starts nothing.
        FlashActivity bad = Robolectric.buildActivity(FlashActivity.class, deepLink("id=x&flag=1")).create().get();
        assertTrue(bad.isFinishing());
        assertNull(next());
    }

    @Test
    public void mainScreenTabsAndExitOnSecondBackWithoutRestarting() {
        RoleHelper.setChoosedRole(app, true);
        ActivityController<ContainerActivity> main = Robolectric.buildActivity(ContainerActivity.class).setup();
        // Building the main screen sets the launch flag that setUp cleared.
        assertTrue(FMApplication.isLaunched);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.get().findViewById(R.id.home_bottom_tab)).getChildAt(0);
        // Tab 2 is tapped twice, then tab 3; the pager must end on page 3, so the repeated tap
        // does not disturb the switch.
        tabs.getChildAt(2).performClick();
        tabs.getChildAt(2).performClick();
        tabs.getChildAt(3).performClick();
        assertEquals(3, ((ViewPager) main.get().findViewById(R.id.home_viewPager)).getCurrentItem());
        // The first back press only shows the exit toast; the second finishes the activity.
        main.get().onBackPressed();
        assertFalse(main.get().isFinishing());
        assertEquals(main.get().getString(R.string.exit_toast), ShadowToast.getTextOfLatestToast());
        main.get().onBackPressed();
        assertTrue(main.get().isFinishing());
        // Unlike the deep-link case, tearing down the main screen after an exit starts nothing.
        main.pause().stop().destroy();
        assertNull(next());
    }

    @Test
    public void pushMessageBecomesNotificationOrCounts() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A story push with detail_id and flag 1 becomes exactly one notification.
        push("{\"detail_id\":1001,\"flag\":1,\"title\":\"Morning briefing\",\"content\":\"What to know\"}");
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        // main screen not running: the tap opens it under the article
        Intent[] stack = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntents();
        is(ContainerActivity.class, stack[0]);
        is(NewsDetailActivity.class, stack[stack.length - 1]);
        // a system message only updates the unread counts
        push("{\"flag\":99,\"content\":\"{\\\"reply_count\\\":2,\\\"praise_count\\\":3,\\\"sys_info_count\\\":1}\"}");
        assertEquals(6, AppInitializer.getMessageCount(app));
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        // a second story gets its own notification, and the first one's tap still opens its story
        push("{\"detail_id\":1002,\"flag\":1,\"title\":\"Evening\",\"content\":\"Later\"}");
        assertEquals(2, shadowOf(nm).getAllNotifications().size());
        // After the second story push, the first notification's pending intent is still not
        // cancelled.
        assertFalse(shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).isCanceled());
    }

    /** A story-set push's screen reloads its set on refresh, and shows it again once recreated. */
    @Test
    public void pushSetReloadsOnRefreshAndAfterRecreation() {
        // push_id 1 selects the story set that the server returns with three items.
        ActivityController<NewsSetActivity> set = Robolectric.buildActivity(NewsSetActivity.class, new Intent(app, NewsSetActivity.class).putExtra("push_id", 1L)).setup();
        SuperRecyclerView list = (SuperRecyclerView) set.get().findViewById(R.id.superRecyclerView);
        TestServer.await(() -> list.getAdapter().getItemCount() == 3);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(list.getSwipeRefreshLayout(), "mListener")).onRefresh();
        // Forty short idles give the reload time to finish; the count stays 3, so the reload
        // replaces the list rather than appending to it.
        for (int k = 0; k < 40; k++) TestServer.idle(10);
        assertEquals(3, list.getAdapter().getItemCount());
        // After recreate, every restored fragment must show the set again, each waited on
        // separately.
        set.recreate();
        for (Fragment f : set.get().getSupportFragmentManager().getFragments()) {
            SuperRecyclerView shown = (SuperRecyclerView) f.getView().findViewById(R.id.superRecyclerView);
            TestServer.await(() -> shown.getAdapter().getItemCount() == 3);
        }
    }

    private void push(String message) {
        // The broadcast is limited to the app's own package and carries the JSON under "content";
        // the idle afterwards lets the receiver run.
        app.sendBroadcast(new Intent("com.alibaba.sdk.android.push.RECEIVE").setPackage(app.getPackageName()).putExtra("content", message));
        TestServer.idle(10);
    }
}
