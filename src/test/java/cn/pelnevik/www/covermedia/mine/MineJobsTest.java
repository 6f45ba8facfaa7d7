/*
 * Robolectric tests for the personal-area screens: reading history, sending feedback and reading
 * the reply, the message tabs and their unread counts, push and text-size settings, the About page
 * and cache clearing. setUp starts the test server and logs out, so every test begins signed out.
 * Helpers start activities with no intent, press views and then drain the main looper, and read
 * SuperRecyclerView adapter items. Results that depend on the server are polled with
 * TestServer.await.
 */
package cn.pelnevik.www.covermedia.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SwitchCompat;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.TestServer;
import cn.pelnevik.www.covermedia.core.AppInitializer;
import cn.pelnevik.www.covermedia.data.entity.MsgListEntity;
import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;
import cn.pelnevik.www.covermedia.data.entity.UserMessageEntity;
import cn.pelnevik.www.covermedia.event.NewsDetailEvent;
import cn.pelnevik.www.covermedia.login.LoginManager;
import cn.pelnevik.www.covermedia.ui.action.NewsActions;
import cn.pelnevik.www.covermedia.ui.activity.AboutActivity;
import cn.pelnevik.www.covermedia.ui.activity.FeedbackActivity;
import cn.pelnevik.www.covermedia.ui.activity.MyMsgActivity;
import cn.pelnevik.www.covermedia.ui.activity.NewsHistoryActivity;
import cn.pelnevik.www.covermedia.ui.activity.SetActivity;
import cn.pelnevik.www.covermedia.ui.activity.UserMessageActivity;
import cn.pelnevik.www.covermedia.ui.fragment.SysNoticeFragment;
import cn.pelnevik.www.covermedia.ui.widget2.SuperRecyclerView;
import cn.pelnevik.www.covermedia.util.FileUtils;
import cn.pelnevik.www.covermedia.util.NotificationSettings;
import cn.pelnevik.www.covermedia.util.TextSizeUtil;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

    @Before
    public void setUp() {
        TestServer.start();
        LoginManager.getInstance().logout();
    }

    /**
     * Builds the activity with no intent and runs it to the resumed, visible state.
     */
    static <T extends Activity> T start(Class<T> c) {
        return Robolectric.buildActivity(c).setup().get();
    }

    /**
     * Presses the view, then idles the looper so the next click on the same screen is not
     * swallowed.
     */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        TestServer.idle(0); // ButterKnife's click debouncing re-arms on the main looper
    }

    static List<?> items(SuperRecyclerView list) {
        return list.getAdapter().getItems();
    }

    /**
     * Set by onEvent once a NewsDetailEvent arrives. seeHistory polls this flag.
     */
    public final boolean[] detailLoaded = new boolean[1];

    /**
     * greenrobot EventBus calls a registered object's public onEvent methods by their parameter
     * type, so this runs for each NewsDetailEvent posted while the test is registered.
     */
    public void onEvent(NewsDetailEvent e) {
        detailLoaded[0] = true;
    }

    @Test
    public void seeHistory() {
        // The detail for 1002 is loaded before the history screen is opened, and the test waits
        // for its event first. The history list is then expected to hold 1002 at the top.
        // Unregistering afterwards stops later events from reaching this instance.
        EventBus.getDefault().register(this);
        NewsActions.getInstance().loadDetail("1002", RuntimeEnvironment.getApplication());
        TestServer.await(() -> detailLoaded[0]);
        EventBus.getDefault().unregister(this);
        NewsHistoryActivity h = start(NewsHistoryActivity.class);
        SuperRecyclerView list = (SuperRecyclerView) h.findViewById(R.id.superRecyclerView);
        TestServer.await(() -> !items(list).isEmpty() && !list.isRefreshing());
        assertEquals(1002L, ((NewsListItemEntity) items(list).get(0)).getNews_id());
    }

    @Test
    public void sendFeedbackThenReadTheAnswer() {
        FeedbackActivity f = start(FeedbackActivity.class);
        ((EditText) f.findViewById(R.id.et_content)).setText("The text is too small on my phone");
        // On the feedback screen the submit button has the id button_logout.
        click(f, R.id.button_logout);
        // A successful submit closes the screen with the thank-you toast. The server's reply then
        // appears first in the message list.
        TestServer.await(f::isFinishing);
        assertEquals(f.getString(R.string.toast_feed_thank), ShadowToast.getTextOfLatestToast());

        MyMsgActivity m = start(MyMsgActivity.class);
        SuperRecyclerView list = (SuperRecyclerView) m.findViewById(R.id.msg_list);
        TestServer.await(() -> !items(list).isEmpty());
        assertTrue(((MsgListEntity.MyMsgEntity) items(list).get(0)).getContent().startsWith("Thanks for your feedback"));
    }

    @Test
    public void emptyFeedbackRefused() {
        FeedbackActivity f = start(FeedbackActivity.class);
        // The submit button is disabled while the field is empty. Spaces alone enable it, but a
        // click is still refused with the toast_feed_back toast, and the screen stays open.
        assertFalse(f.findViewById(R.id.button_logout).isEnabled());
        ((EditText) f.findViewById(R.id.et_content)).setText("   ");
        assertTrue(f.findViewById(R.id.button_logout).isEnabled());
        click(f, R.id.button_logout);
        assertEquals(f.getString(R.string.toast_feed_back), ShadowToast.getTextOfLatestToast());
        assertFalse(f.isFinishing());
    }

    @Test
    public void readMyMessages() {
        UserMessageActivity a = start(UserMessageActivity.class);
        SysNoticeFragment notices = null;
        // Picks the SysNoticeFragment among the attached tabs. If there is none, notices stays
        // null and the next line throws.
        for (Fragment fr : a.getSupportFragmentManager().getFragments()) {
            if (fr instanceof SysNoticeFragment) notices = (SysNoticeFragment) fr;
        }
        SuperRecyclerView list = (SuperRecyclerView) notices.getView().findViewById(R.id.recyclerView);
        TestServer.await(() -> !items(list).isEmpty());
        for (Object o : items(list)) {
            UserMessageEntity n = (UserMessageEntity) o;
            // A notice whose news image URL is empty must have type 109, and one with an image URL
            // must have type 110. The sys name serves as the failure message.
            assertEquals(n.getSys_name(), n.getNewsImageUrl().isEmpty() ? 109 : 110, n.getType());
        }
        assertEquals("Events", ((UserMessageEntity) items(list).get(0)).getSys_name());
    }

    @Test
    public void everyTabShownIsMarkedRead() {
        Context app = RuntimeEnvironment.getApplication();
        // Seeds unread counts of reply 1, praise 1 and notice 2. Showing tab 1 and then pausing
        // must reset reply and praise to 0, while the notice count keeps its 2.
        AppInitializer.saveReplyCount(app, 1);
        AppInitializer.savePraiseCount(app, 1);
        AppInitializer.saveSysInfoCount(app, 2);
        ActivityController<UserMessageActivity> c = Robolectric.buildActivity(UserMessageActivity.class).setup();
        ((ViewPager) c.get().findViewById(R.id.viewPager)).setCurrentItem(1);
        c.pause();
        assertEquals(0, AppInitializer.getPageSize(app));
        assertEquals(0, AppInitializer.getPraisePageSize(app));
        assertEquals(2, AppInitializer.getNoticePageSize(app));
    }

    @Test
    public void switchPushAndTextSize() {
        SetActivity s = start(SetActivity.class);
        assertTrue(((SwitchCompat) s.findViewById(R.id.sc_notify)).isChecked());
        click(s, R.id.rl_notice);
        // Pressing the notice row turns push off, and tv_large sets text size 3. A fresh
        // SetActivity must show the switch off, so the change is persisted, not just shown.
        assertFalse(NotificationSettings.getInstance().isNotificationAllowed(s));
        click(s, R.id.tv_large);
        assertEquals(3, TextSizeUtil.getTextSize(s));
        SetActivity again = start(SetActivity.class);
        assertFalse(((SwitchCompat) again.findViewById(R.id.sc_notify)).isChecked());
        // About us comes from the server that the setting names
        click(again, R.id.item_about);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(again).getNextStartedActivity()).setup().get();
        // The About page's loaded URL must begin with the test server's base followed by
        // "about_wap.html".
        assertTrue(shadowOf((WebView) about.findViewById(R.id.about_web_view)).getLastLoadedUrl().startsWith(TestServer.start() + "about_wap.html"));
    }

    @Test
    public void clearTheCache() throws Exception {
        // An empty file is written into the app files directory so the test can observe that
        // clearing the cache deletes it once the dialog is confirmed.
        File cached = new File(FileUtils.getAppFilesDir(RuntimeEnvironment.getApplication()), "page.html");
        new FileOutputStream(cached).close();
        SetActivity s = start(SetActivity.class);
        click(s, R.id.rl_clear);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.await(() -> s.getString(R.string.clear_coach_success).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(cached.exists());
    }
}
