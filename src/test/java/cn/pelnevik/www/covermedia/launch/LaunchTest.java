package cn.pelnevik.www.covermedia.launch;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import cn.pelnevik.www.covermedia.FMApplication;
import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.TestServer;
import cn.pelnevik.www.covermedia.core.AppInitializer;
import cn.pelnevik.www.covermedia.data.config.ServerConfig;
import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;
import cn.pelnevik.www.covermedia.receiver.CoverMessageReceiver;
import cn.pelnevik.www.covermedia.service.RecordService;
import cn.pelnevik.www.covermedia.ui.action.CrowdManager;
import cn.pelnevik.www.covermedia.ui.activity.ChooseRoleActivity;
import cn.pelnevik.www.covermedia.ui.activity.ContainerActivity;
import cn.pelnevik.www.covermedia.ui.activity.DailyReportActivity;
import cn.pelnevik.www.covermedia.ui.activity.FlashActivity;
import cn.pelnevik.www.covermedia.ui.activity.NewFlashAdActivity;
import cn.pelnevik.www.covermedia.ui.activity.NewsDetailActivity;
import cn.pelnevik.www.covermedia.ui.activity.NewsSubjectActivity;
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
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {JvmShadows.Gif.class, JvmShadows.Umeng.class})
public class LaunchTest {
    private Application app;

    @Before
    public void setUp() {
        TestServer.start(); org.robolectric.shadows.ShadowLog.stream = System.out;
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FMApplication.isLaunched = false;
        ActivityStack.getInstance().getActivityStack().clear();
        CrowdManager.getInstance().clearSelected();
        CrowdManager.getInstance().setGender(-1);
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private Intent started() {
        Intent[] got = new Intent[1];
        TestServer.await(() -> (got[0] = shadowOf(app).getNextStartedActivity()) != null);
        return got[0];
    }

    /** A link as the system hands it on: resolved through the manifest's intent filters. */
    private Intent deepLink(String query) {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("covermedia://open?" + query));
        ActivityInfo target = app.getPackageManager().resolveActivity(i, 0).activityInfo;
        return i.setClassName(target.packageName, target.name);
    }

    /** Lets answers arrive with the clock stopped, so the splash timer cannot run out meanwhile. */
    private static void arrive(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (!cond.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private Intent service(Class<?> cls) {
        Intent s;
        while ((s = shadowOf(app).getNextStartedService()) != null && !cls.getName().equals(s.getComponent().getClassName())) ;
        assertNotNull(cls.getName(), s);
        return s;
    }

    private void click(Activity a, int id) {
        a.findViewById(id).performClick();
        TestServer.idle(10);
    }

    @Test
    public void firstLaunchChoosesRoleThenShowsMainScreen() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        FlashActivity flash = open(FlashActivity.class, launcher);
        assertEquals(View.VISIBLE, flash.findViewById(R.id.video_view).getVisibility());
        ChooseRoleActivity choose = open(ChooseRoleActivity.class, started());
        TestServer.idle(100);
        ViewGroup picker = (ViewGroup) choose.findViewById(R.id.picker);
        ((CheckBox) picker.getChildAt(1).findViewById(R.id.tv_role)).performClick();
        click(choose, R.id.next_step_btn);
        assertEquals(1, ((ViewPager) choose.findViewById(R.id.viewPager)).getCurrentItem());
        click(choose, R.id.male);
        click(choose, R.id.next_step_btn);
        ContainerActivity main = open(ContainerActivity.class, started());
        assertTrue(RoleHelper.isChoosedRole(app));
        // today's daily paper, fetched during the splash, is shown once
        assertEquals(DailyReportActivity.class.getName(), started().getComponent().getClassName());
        Robolectric.buildService(RecordService.class, service(RecordService.class)).create().startCommand(0, 1);
        ViewPager home = (ViewPager) main.findViewById(R.id.viewPager);
        TestServer.await(() -> home.getAdapter() != null && home.getAdapter().getCount() > 1);
        // the server kept the crowds and gender chosen
        CrowdManager.getInstance().clearSelected();
        CrowdManager.getInstance().fetchCrowds(app);
        TestServer.await(() -> CrowdManager.getInstance().getSelectedIds().equals(Arrays.asList(2L)));
        assertEquals(1, CrowdManager.getInstance().getGender());
    }

    @Test
    public void chooseRoleNeedsAChoiceUnlessSkipped() {
        ChooseRoleActivity choose = open(ChooseRoleActivity.class, new Intent(app, ChooseRoleActivity.class));
        click(choose, R.id.next_step_btn);
        assertEquals(choose.getString(R.string.role_indeed), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ViewPager) choose.findViewById(R.id.viewPager)).getCurrentItem());
        // skipping sends an empty choice and leaves as soon as it is saved
        click(choose, R.id.skip_btn);
        assertEquals(ContainerActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(RoleHelper.isChoosedRole(app));
    }

    @Test
    public void laterLaunchShowsAdAndTapOpensIt() {
        RoleHelper.setChoosedRole(app, true);
        FlashActivity flash = open(FlashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        service(RecordService.class);
        long t0 = System.currentTimeMillis(); long c0 = SystemClock.uptimeMillis();
        arrive(() -> flash.findViewById(R.id.ad_view).getVisibility() == View.VISIBLE);
        System.out.println("DBG " + (System.currentTimeMillis() - t0) + " clock " + (SystemClock.uptimeMillis() - c0) + " fin=" + flash.isFinishing() + " next=" + shadowOf(app).peekNextStartedActivity());
        assertEquals(View.VISIBLE, flash.findViewById(R.id.skip_ad).getVisibility());
        assertEquals(View.GONE, flash.findViewById(R.id.video_view).getVisibility());
        flash.findViewById(R.id.ad).performClick();
        assertTrue(flash.isFinishing());
        Intent adIntent = shadowOf(app).getNextStartedActivity();
        assertTrue(adIntent.getStringExtra("URL").endsWith("h5/ad/1.html"));
        NewFlashAdActivity ad = open(NewFlashAdActivity.class, adIntent);
        ad.onBackPressed();
        assertEquals(ContainerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void skippingAdOrFailingToLoadItLeadsToMainScreen() {
        RoleHelper.setChoosedRole(app, true);
        FlashActivity flash = open(FlashActivity.class, new Intent(app, FlashActivity.class));
        arrive(() -> flash.findViewById(R.id.ad_view).getVisibility() == View.VISIBLE);
        click(flash, R.id.skip_ad);
        assertEquals(ContainerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        String base = ServerConfig.baseUrl;
        ServerConfig.baseUrl = "http://127.0.0.1:9/";
        try {
            FlashActivity offline = open(FlashActivity.class, new Intent(app, FlashActivity.class));
            // the bundled video plays instead, then the timer moves on
            TestServer.await(() -> offline.findViewById(R.id.video_view).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, offline.findViewById(R.id.ad_view).getVisibility());
            assertEquals(ContainerActivity.class.getName(), started().getComponent().getClassName());
        } finally {
            ServerConfig.baseUrl = base;
        }
    }

    @Test
    public void deepLinkOpensTopicAndBackLeadsToMainScreen() {
        RoleHelper.setChoosedRole(app, true);
        ActivityController<FlashActivity> flash = Robolectric.buildActivity(FlashActivity.class, deepLink("id=1005&flag=5")).setup();
        arrive(() -> flash.get().findViewById(R.id.ad_view).getVisibility() == View.VISIBLE);
        click(flash.get(), R.id.skip_ad);
        Intent topic = shadowOf(app).getNextStartedActivity();
        assertEquals(1005, ((NewsListItemEntity) topic.getSerializableExtra("bundle_news_item")).getNews_id());
        ActivityController<NewsSubjectActivity> detail = Robolectric.buildActivity(NewsSubjectActivity.class, topic).setup();
        flash.pause().stop().destroy();
        assertNull(shadowOf(app).getNextStartedActivity());
        detail.pause().stop().destroy();
        // the stack emptied: the main screen comes back
        assertEquals(ContainerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deepLinkTargets() {
        // first run: the link survives the role choice
        open(FlashActivity.class, deepLink("id=1005&flag=5&url=http://x/y"));
        Intent toChoose = started();
        assertEquals(1005, ((NewsListItemEntity) toChoose.getSerializableExtra("data")).getNews_id());
        assertEquals("http://x/y", toChoose.getStringExtra("url"));
        // app already running: no splash, the article opens at once; a link without a valid item only closes
        RoleHelper.setChoosedRole(app, true);
        FMApplication.isLaunched = true;
        FlashActivity article = Robolectric.buildActivity(FlashActivity.class, deepLink("id=1001&flag=1")).create().get();
        assertTrue(article.isFinishing());
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1001, ((NewsListItemEntity) detail.getSerializableExtra("data")).getNews_id());
        FlashActivity bad = Robolectric.buildActivity(FlashActivity.class, deepLink("id=x&flag=1")).create().get();
        assertTrue(bad.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void mainScreenExitsOnSecondBackWithoutRestarting() {
        RoleHelper.setChoosedRole(app, true);
        ActivityController<ContainerActivity> main = Robolectric.buildActivity(ContainerActivity.class).setup();
        assertTrue(FMApplication.isLaunched);
        main.get().onBackPressed();
        assertFalse(main.get().isFinishing());
        assertEquals(main.get().getString(R.string.exit_toast), ShadowToast.getTextOfLatestToast());
        main.get().onBackPressed();
        assertTrue(main.get().isFinishing());
        shadowOf(app).clearNextStartedActivities();
        main.pause().stop().destroy();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void pushMessageBecomesNotificationOrCounts() {
        Context c = app;
        new CoverMessageReceiver().onReceive(c, new Intent().putExtra("content",
                "{\"detail_id\":1001,\"flag\":1,\"title\":\"Morning briefing\",\"content\":\"What to know\"}"));
        List<Notification> shown = shadowOf((NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        // main screen not running: the tap opens it under the article
        List<Intent> stack = shadowOf(shown.get(0).contentIntent).getSavedIntents() == null ? null
                : Arrays.asList(shadowOf(shown.get(0).contentIntent).getSavedIntents());
        assertNotNull(stack);
        assertEquals(ContainerActivity.class.getName(), stack.get(0).getComponent().getClassName());
        assertEquals(NewsDetailActivity.class.getName(), stack.get(stack.size() - 1).getComponent().getClassName());
        // a system message only updates the unread counts
        new CoverMessageReceiver().onReceive(c, new Intent().putExtra("content",
                "{\"flag\":99,\"content\":\"{\\\"reply_count\\\":2,\\\"praise_count\\\":3,\\\"sys_info_count\\\":1}\"}"));
        assertEquals(6, AppInitializer.getMessageCount(c));
        assertEquals(1, shadowOf((NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().size());
    }
}
