/*
 * Launches the app from its launcher intent with native graphics on a 360 by 740 dp screen, then
 * follows each activity it starts and drives it only by touches sent to the window root. open
 * takes the next started intent, checks its class, builds that activity and lets it settle. hit
 * copies ViewGroup touch dispatch to find which view would take a touch at a window point. fault
 * and faults use hit to find controls and texts that have no size, lie off the window or sit under
 * another control. check clears first-run hints and then asserts that nothing is faulty. tap
 * asserts that a control can be reached at its middle, sends it a down and an up, and draws
 * frames.
 */
package cn.pelnevik.www.covermedia.launch;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import cn.pelnevik.www.covermedia.FMApplication;
import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.TestServer;
import cn.pelnevik.www.covermedia.service.RecordService;
import cn.pelnevik.www.covermedia.ui.action.CrowdManager;
import cn.pelnevik.www.covermedia.ui.activity.ChooseRoleActivity;
import cn.pelnevik.www.covermedia.ui.activity.CommentActivity;
import cn.pelnevik.www.covermedia.ui.activity.ContainerActivity;
import cn.pelnevik.www.covermedia.ui.activity.DailyReportActivity;
import cn.pelnevik.www.covermedia.ui.activity.FlashActivity;
import cn.pelnevik.www.covermedia.ui.activity.LoginActivity;
import cn.pelnevik.www.covermedia.ui.activity.NewsDetailActivity;
import cn.pelnevik.www.covermedia.ui.activity.SetActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The first screens on a phone of 360 by 740 dp, drawn for real and walked by touch from the start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class ScreenWalkTest {
    /**
     * Set at the start of the test; open reads started activities from its shadow, so it must be
     * assigned before the first open.
     */
    private Application app;

    /**
     * Polls through TestServer.await until the application has a started activity, asserts it is
     * the expected class, then runs the activity through setup with that same intent so its extras
     * arrive. Each call consumes one queued intent, so calls must follow the order in which the
     * app starts activities.
     */
    private <T extends Activity> T open(Class<T> cls) {
        Intent[] got = new Intent[1];
        TestServer.await(() -> (got[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(cls.getName(), got[0].getComponent().getClassName());
        T a = Robolectric.buildActivity(cls, got[0]).setup().get();
        // Drawing frames first lets layout and animations settle before callers read positions.
        frames(a.getWindow().getDecorView());
        return a;
    }

    /**
     * Walks up through parents only while they are Views, so the walk stops at the window's root.
     * Controls inside scrolling or paging containers may lie off the window or under other
     * controls and still be reachable, so fault skips them.
     */
    private static boolean inScroller(View v) {
        for (ViewParent p = v.getParent(); p instanceof View; p = p.getParent()) {
            if (p instanceof ScrollView || p instanceof HorizontalScrollView || p instanceof AbsListView
                    || p instanceof RecyclerView || p instanceof ViewPager) return true;
        }
        return false;
    }

    private static boolean consumes(View v) {
        // Reads the View's private listener holder by reflection. It stays null when no listener
        // was ever set, which the null check covers. A touch listener alone makes a view take
        // touches even when it is not clickable.
        Object listeners = ReflectionHelpers.getField(v, "mListenerInfo");
        return v.isClickable() || v.isLongClickable()
                || listeners != null && ReflectionHelpers.getField(listeners, "mOnTouchListener") != null;
    }

    /** The view that a touch at x, y of the window goes to: the topmost child that takes it, as ViewGroup hands touches on. */
    private static View hit(View v, int x, int y) {
        // at holds the view's window coordinates. The bounds are half-open: a 100x50 view at 0,0
        // takes x 99 but not x 100.
        int[] at = new int[2];
        v.getLocationInWindow(at);
        if (v.getVisibility() != View.VISIBLE || x < at[0] || y < at[1] || x >= at[0] + v.getWidth() || y >= at[1] + v.getHeight()) return null;
        // Children are tried from last to first because later children draw on top and ViewGroup
        // offers them touches first. A view that is not a group starts at -1, so the loop is
        // skipped.
        for (int i = v instanceof ViewGroup ? ((ViewGroup) v).getChildCount() - 1 : -1; i >= 0; i--) {
            View h = hit(((ViewGroup) v).getChildAt(i), x, y);
            if (h != null) return h;
        }
        // When no child takes the point, this view takes it only if it consumes touches. Otherwise
        // the result is null and the caller goes on to the sibling below.
        return consumes(v) ? v : null;
    }

    private static boolean within(View v, View ancestor) {
        // True when ancestor is v itself or any View above it.
        for (Object p = v; p instanceof View; p = ((View) p).getParent()) if (p == ancestor) return true;
        return false;
    }

    /** What keeps a control from a finger: no size, a place off the window, or another control over its middle. */
    private static String fault(View v) {
        View root = v.getRootView();
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // Uses the resource entry name when the view has an id and the class name when it has
        // none, followed by its window position and size, e.g. "next_step_btn [40,1200 280x96]".
        String name = (v.getId() == View.NO_ID ? v.getClass().getSimpleName() : v.getResources().getResourceEntryName(v.getId()))
                + " [" + at[0] + "," + at[1] + " " + v.getWidth() + "x" + v.getHeight() + "]";
        // Size is checked before the scroller test, so a zero-size view inside a list is still
        // reported.
        if (v.getWidth() == 0 || v.getHeight() == 0) return "0 px: " + name;
        if (inScroller(v)) return null;
        // Any edge past the root's bounds counts: with a root 720 px wide, a view at x 680 with
        // width 80 ends at 760 > 720.
        if (at[0] < 0 || at[1] < 0 || at[0] + v.getWidth() > root.getWidth() || at[1] + v.getHeight() > root.getHeight()) return "off the screen: " + name;
        // Probes the middle, using integer halves. Nothing taking the touch counts as fine. So
        // does a hit inside the control, which is one of its children, or on an ancestor of it,
        // such as a clickable row.
        View h = hit(root, at[0] + v.getWidth() / 2, at[1] + v.getHeight() / 2);
        return h == null || within(h, v) || within(v, h) ? null : "covered by " + h + ": " + name;
    }

    /** Every control and text that shows in a window. */
    private static List<String> faults(View v, List<String> out) {
        // GONE and INVISIBLE views are both pruned, together with their whole subtree.
        if (v.getVisibility() != View.VISIBLE) return out;
        boolean text = v instanceof TextView && ((TextView) v).getText().length() > 0;
        // Reads as (clickable and not a TextView) or a TextView with text. A text is checked even
        // when it is not clickable, and an empty clickable TextView is not checked at all.
        if (v.isClickable() && !(v instanceof TextView) || text) {
            String f = fault(v);
            if (f != null) out.add(f);
        }
        for (int i = v instanceof ViewGroup ? ((ViewGroup) v).getChildCount() - 1 : -1; i >= 0; i--) faults(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    /** The first-run hint lies over a screen until a touch takes it away. */
    private static void check(View root) {
        // Repeats while a shown hint is found. Each pass taps whatever takes a touch at the point
        // half the hint's width and height from the window's top-left corner, and the loop ends
        // only once no hint shows.
        for (View hint; (hint = find(root, R.id.imageView_hint)) != null; ) {
            tap(hit(root, hint.getWidth() / 2, hint.getHeight() / 2));
        }
        // Comparing the list's text against "[]" makes a failure print every fault that was found.
        assertEquals("[]", faults(root, new ArrayList<>()).toString());
    }

    /** A finger on the middle of the control, given to the window as the system gives it. */
    private static void tap(View v) {
        // The assertion message is the fault text when there is one; otherwise it names the view
        // that took the touch instead of v.
        assertTrue(v.isShown());
        String f = fault(v);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        int x = at[0] + v.getWidth() / 2, y = at[1] + v.getHeight() / 2;
        View h = hit(v.getRootView(), x, y);
        assertTrue(f == null ? "not reached: " + v + " but " + h : f, f == null && h != null && within(h, v));
        long now = SystemClock.uptimeMillis();
        // Down and up go to the root at the same point, 50 ms apart in event time, so the touch
        // passes through normal dispatch instead of calling performClick.
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        frames(v.getRootView());
    }

    /** Draws the window frame by frame, as the screen does, so that scrolls and pages come to rest. */
    private static void frames(View root) {
        // The bitmap matches the root's size, so the root must already be laid out with a size
        // that is not zero. Twenty rounds of 40 ms idle followed by a draw give about 800 ms of
        // simulated time.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 20; i++) {
            TestServer.idle(40);
            root.draw(canvas);
        }
    }

    private static void tap(Activity a, int id) {
        // findViewById returns the first match in the tree, which may be hidden; the isShown
        // assertion in tap catches that.
        tap(a.findViewById(id));
    }

    /** The first view with this id that shows on the screen. */
    private static View find(View v, int id) {
        // Depth-first in child order. A view counts only when getGlobalVisibleRect reports some
        // part of it visible. Returns null when no such view exists.
        if (v.getId() == id && v.getGlobalVisibleRect(new Rect())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), id);
            if (f != null) return f;
        }
        return null;
    }

    @Test
    public void walkFromTheStartByTouch() {
        TestServer.start();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Statics outlive a test in the same process, so the launch flag and the crowd choices are
        // reset for a first-run flow.
        FMApplication.isLaunched = false;
        CrowdManager.getInstance().clearSelected();
        CrowdManager.getInstance().setGender(-1);
        // Starts from the package's launcher intent. FlashActivity is then expected to start
        // ChooseRoleActivity, which open waits for.
        Robolectric.buildActivity(FlashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        ChooseRoleActivity choose = open(ChooseRoleActivity.class);
        check(choose.getWindow().getDecorView());
        // Picks the role text inside the picker's second child.
        tap(((ViewGroup) choose.findViewById(R.id.picker)).getChildAt(1).findViewById(R.id.tv_role));
        tap(choose, R.id.next_step_btn);
        check(choose.getWindow().getDecorView());
        // Goes back from the second step, returns to it, picks male and finishes the choice.
        tap(choose, R.id.back);
        tap(choose, R.id.next_step_btn);
        tap(choose, R.id.male);
        tap(choose, R.id.next_step_btn);
        // The main container and then the daily report are opened in this order, matching the
        // order the app starts them.
        ContainerActivity main = open(ContainerActivity.class);
        DailyReportActivity daily = open(DailyReportActivity.class);
        check(daily.getWindow().getDecorView());
        tap(daily, R.id.img_back);
        assertTrue(daily.isFinishing());
        Intent service;
        while (!RecordService.class.getName().equals((service = shadowOf(app).getNextStartedService()).getComponent().getClassName())) ;
        // Creates the service and delivers one start command with flags 0 and start id 1.
        Robolectric.buildService(RecordService.class, service).create().startCommand(0, 1);
        ViewPager channels = (ViewPager) main.findViewById(R.id.viewPager);
        // Waits until the channel pager has more than one page, then idles a second so the pages
        // load.
        TestServer.await(() -> channels.getAdapter() != null && channels.getAdapter().getCount() > 1);
        TestServer.idle(1000);
        // The bottom tab bar's first child holds the tabs themselves.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.home_bottom_tab)).getChildAt(0);
        // Visits the tabs from last to first and checks each one, so the loop ends on the first
        // tab.
        for (int i = tabs.getChildCount() - 1; i >= 0; i--) {
            tap(tabs.getChildAt(i));
            check(main.getWindow().getDecorView());
        }
        // Opens the plus panel, enters edit mode, checks it, leaves edit mode, then closes the
        // panel with back.
        tap(main, R.id.imageView_plus);
        tap(main, R.id.buttonEdit);
        check(main.getWindow().getDecorView());
        tap(main, R.id.buttonEdit);
        main.onBackPressed();
        frames(main.getWindow().getDecorView());
        // Takes the first shown rl in the pager and climbs to a clickable ancestor, because tap
        // requires the touch to land within the view it is given.
        View story = find(channels, R.id.rl);
        while (!story.isClickable()) story = (View) story.getParent();
        tap(story);
        NewsDetailActivity detail = open(NewsDetailActivity.class);
        check(detail.getWindow().getDecorView());
        tap(detail, R.id.share);
        // The share button shows a PopupWindow; the latest one is read from the application
        // shadow.
        PopupWindow share = shadowOf(app).getLatestPopupWindow();
        check(share.getContentView().getRootView());
        tap(share.getContentView().findViewById(R.id.cancel));
        tap(detail, R.id.right_control);
        check(open(CommentActivity.class).getWindow().getDecorView());
        // The fourth tab holds the settings row and the avatar, which must open SetActivity and
        // LoginActivity, as the open calls assert.
        tap(tabs.getChildAt(3));
        tap(main, R.id.layout_set);
        check(open(SetActivity.class).getWindow().getDecorView());
        tap(main, R.id.imageView_avatar_in_set);
        check(open(LoginActivity.class).getWindow().getDecorView());
    }
}
