/*
 * Robolectric tests against TestServer for the daily paper list and the custom cover flow. The
 * custom cover flow moves through the steps of a ViewPager: name, picture, then confirm. The tests
 * also cover name input rules, a reset answer that lands after its fragment is gone, and the
 * campaign web page's bridge. For the bridge, they check payment answers and the rule that a page
 * on another site gets no reply. Every activity is built through open, which records its
 * controller in a shared list so tearDown can destroy it and then log out.
 */
package cn.pelnevik.www.covermedia.daily;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.TestServer;
import cn.pelnevik.www.covermedia.data.config.ServerConfig;
import cn.pelnevik.www.covermedia.data.entity.DailyItemEntity;
import cn.pelnevik.www.covermedia.login.LoginManager;
import cn.pelnevik.www.covermedia.ui.activity.DailyEventActivity;
import cn.pelnevik.www.covermedia.ui.activity.DailyReportActivity;
import cn.pelnevik.www.covermedia.ui.activity.LoginActivity;
import cn.pelnevik.www.covermedia.ui.activity.NewActiveContainerActivity;
import cn.pelnevik.www.covermedia.ui.fragment.DailyEventGuideFragment;
import cn.pelnevik.www.covermedia.ui.widget.webview.JsMapping;
import cn.pelnevik.www.covermedia.ui.widget2.SuperRecyclerView;
import cn.pelnevik.www.covermedia.util.PreferenceUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DailyTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    /**
     * Static and shared by all tests; tearDown destroys each screen it holds and clears it, so no
     * screen of one test outlives it.
     */
    static final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) c.destroy();
        opened.clear();
        LoginManager.getInstance().logout();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    static DailyReportActivity openDaily() {
        DailyReportActivity a = open(DailyReportActivity.class, null);
        SuperRecyclerView list = (SuperRecyclerView) a.findViewById(R.id.dailyReportRecyclerView);
        // More than one item is awaited because item 0 is a header and the stories follow it.
        TestServer.await(() -> list.getAdapter().getItemCount() > 1);
        return a;
    }

    static DailyEventActivity openCustom(DailyReportActivity daily) {
        // The left image of the list starts the custom cover activity, checked by class name
        // below.
        daily.findViewById(R.id.img_item_left).performClick();
        Intent next = shadowOf(daily).getNextStartedActivity();
        assertEquals(DailyEventActivity.class.getName(), next.getComponent().getClassName());
        DailyEventActivity a = open(DailyEventActivity.class, next);
        // The loading image going away marks the guide data as loaded; the start button then moves
        // the pager to step 1.
        TestServer.await(() -> a.findViewById(R.id.img_loading).getVisibility() == View.GONE);
        a.findViewById(R.id.btn_start_diy).performClick();
        assertEquals(1, page(a));
        return a;
    }

    static int page(DailyEventActivity a) {
        return ((ViewPager) a.findViewById(R.id.viewPager)).getCurrentItem();
    }

    static void name(DailyEventActivity a, String name) {
        ((EditText) a.findViewById(R.id.edt_input_name)).setText(name);
        TestServer.idle(50);
        // The toast is cleared so the await can tell a new refusal from an older toast; it ends
        // when the pager leaves step 1 or a toast shows.
        ShadowToast.reset();
        a.findViewById(R.id.btn_next_step).performClick();
        TestServer.await(() -> page(a) != 1 || ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void dailyPaperListsTheDaysStories() {
        DailyReportActivity a = openDaily();
        SuperRecyclerView list = (SuperRecyclerView) a.findViewById(R.id.dailyReportRecyclerView);
        // header, five stories
        assertEquals(6, list.getAdapter().getItemCount());
        // Index 1 skips the header.
        DailyItemEntity first = (DailyItemEntity) list.getAdapter().getItems().get(1);
        assertEquals(1, first.getType());
        assertEquals(1012, first.getNews_id());
    }

    @Test
    public void customCoverThroughItsSteps() throws Exception {
        DailyReportActivity daily = openDaily();
        DailyEventActivity a = openCustom(daily);
        name(a, "Lily");
        // An accepted name moves the pager to step 2.
        assertEquals(2, page(a));

        // The picture file's path is kept under a preference key; a 64×40 JPEG is written there
        // before RESULT_OK is reported for request 6709.
        String clip = PreferenceUtil.getString(a, a.getString(R.string.preference_daily_clip_file));
        try (FileOutputStream out = new FileOutputStream(clip)) {
            Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        a.onActivityResult(6709, Activity.RESULT_OK, new Intent());
        // Step 4 is reached once the picture is handled, and the cover info then holds its image
        // path.
        TestServer.await(() -> page(a) == 4);
        assertNotNull(a.getDiyInfo().imagePath);

        a.findViewById(R.id.btn_confirm_daily).performClick();
        TestServer.await(a::isFinishing);
        // Confirming finishes the custom screen with result code 200.
        assertEquals(200, shadowOf(a).getResultCode());

        // Handing that result back to the daily screen shows a dialog and puts the custom image on
        // item 0.
        shadowOf(daily).receiveResult(a.getIntent(), 200, null);
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null);
        SuperRecyclerView list = (SuperRecyclerView) daily.findViewById(R.id.dailyReportRecyclerView);
        assertEquals(a.getDiyInfo().imagePath, ((DailyItemEntity) list.getAdapter().getItems().get(0)).getImg_url());
    }

    /** The answer to "reset" that comes after its page is gone is dropped. */
    @Test
    public void resetAnsweredAfterItsPageIsGoneIsDropped() {
        DailyReportActivity daily = openDaily();
        daily.findViewById(R.id.img_item_left).performClick();
        DailyEventActivity a = open(DailyEventActivity.class, shadowOf(daily).getNextStartedActivity());
        TestServer.await(() -> a.findViewById(R.id.img_loading).getVisibility() == View.GONE);
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (f instanceof DailyEventGuideFragment) {
                f.getView().findViewById(R.id.btn_reset_daily).performClick();
                // The guide fragment is removed with commitNow right after reset is tapped, so it
                // is gone before the server can answer.
                a.getSupportFragmentManager().beginTransaction().remove(f).commitNow();
            }
        for (int k = 0; k < 40; k++) TestServer.idle(10);
        // The late answer must not finish the activity.
        assertFalse(a.isFinishing());
    }

    @Test
    public void nameRulesAndASensitiveNameIsRefused() {
        DailyEventActivity a = openCustom(openDaily());
        EditText edit = (EditText) a.findViewById(R.id.edt_input_name);
        // The hyphen is stripped as it is typed.
        edit.setText("ab-c");
        assertEquals("abc", edit.getText().toString());
        // digits and small letters weigh 1, capitals and CJK 2, at most 8
        edit.setText("abcdefgH");
        // In "abcdefgH" the seven small letters weigh 7 and the capital H weighs 2, for 9 in all;
        // 9 is over 8, so H is dropped and the limit toast shows.
        assertEquals("abcdefg", edit.getText().toString());
        assertEquals(a.getString(R.string.cover_daily_max_name_alert), ShadowToast.getTextOfLatestToast());

        name(a, "spam");
        // A name the server refuses keeps the pager on step 1 with the illegal-name toast.
        assertEquals(a.getString(R.string.cover_daily_illegal_name), ShadowToast.getTextOfLatestToast());
        assertEquals(1, page(a));
    }

    @Test
    public void campaignPageAsksLoginThenPaymentComesBackUnpaid() {
        LoginManager.getInstance().logout();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), NewActiveContainerActivity.class).putExtra("URL", ServerConfig.activityUrl);
        NewActiveContainerActivity a = open(NewActiveContainerActivity.class, i);
        ShadowWebView web = shadowOf((WebView) a.findViewById(R.id.ad_detail));
        // The first loaded address sets the view's opened host, which later pages are compared
        // with.
        assertEquals(ServerConfig.activityUrl, web.getLastLoadedUrl());
        JsMapping bridge = (JsMapping) web.getJavascriptInterface("AndroidBridging");

        // Signed out, a payment request leads to the login screen.
        bridge.pay(0, "order=1", "paid");
        TestServer.idle(50);
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        TestServer.login("payer");

        bridge.pay(1, "{\"prepayid\":\"p1\"}", "paid");
        // SafeWebView returns a result by loading "javascript:" plus the callback, then the result
        // in parentheses, so the last loaded URL carries it; such URLs leave the opened host
        // unchanged.
        TestServer.await(() -> web.getLastLoadedUrl().startsWith("javascript:paid("));
        // -1: WeChat is not installed, nothing was paid
        assertEquals("javascript:paid({\"result\":-1})", web.getLastLoadedUrl());

        bridge.pay(0, "order=1", "alipaid");
        TestServer.await(() -> web.getLastLoadedUrl().startsWith("javascript:alipaid("));
        // 1: Alipay answered neither paid (9000) nor cancelled (6001)
        assertEquals("javascript:alipaid({\"result\":1})", web.getLastLoadedUrl());

        // a page of another site the view went on to gets no answer from the bridge
        WebView view = (WebView) a.findViewById(R.id.ad_detail);
        // onPageStarted sets the current host to another site, so showsOpenedSite is false and
        // close returns without acting.
        web.getWebViewClient().onPageStarted(view, "http://elsewhere.example/", null);
        bridge.close();
        TestServer.idle(50);
        assertFalse(a.isFinishing());
        // Back on the opened host, the bridge answers again and close finishes the activity.
        web.getWebViewClient().onPageStarted(view, ServerConfig.activityUrl, null);
        bridge.close();
        TestServer.idle(50);
        assertTrue(a.isFinishing());
    }
}
