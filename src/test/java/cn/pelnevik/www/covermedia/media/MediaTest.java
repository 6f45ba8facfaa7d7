/*
 * Robolectric tests for the picture, video and VR article screens, the image gallery and the
 * full-screen video screen, all run against a local test server whose base URL setUp keeps in
 * base. Each test builds an activity from an intent. The intent carries either a
 * NewsListItemEntity or an array of image URLs. Because loading is asynchronous, the test then
 * polls with TestServer.await before it asserts on views, toasts, popups, dialogs or files saved
 * under the public pictures directory. setUp reports an active Wi-Fi connection, so playback
 * starts without a mobile-data prompt unless a test switches the network type itself.
 */
package cn.pelnevik.www.covermedia.media;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.TestServer;
import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;
import cn.pelnevik.www.covermedia.ui.activity.FullVideoActivity;
import cn.pelnevik.www.covermedia.ui.activity.ImageGalleryActivity;
import cn.pelnevik.www.covermedia.ui.activity.NewsDetailActivity;
import cn.pelnevik.www.covermedia.ui.widget.media.video.rtmpplayer.CoverBasePlayer;
import cn.pelnevik.www.covermedia.ui.widget.videoview.MediaPlayerManager;
import melneren.com.melneren.image.ImageLoader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MediaTest {
    /**
     * Base URL from TestServer.start; image and media URLs are built by appending paths such as
     * "img/news-1003-a.png" to it.
     */
    String base;

    @Before
    public void setUp() {
        base = TestServer.start();
        network(ConnectivityManager.TYPE_WIFI);
    }

    /**
     * Replaces the shadow ConnectivityManager's active network with a connected one of the given
     * ConnectivityManager type, so app code that checks the network type sees Wi-Fi or mobile
     * without a real connection.
     */
    static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Builds the smallest entity the detail screen needs. The id chooses which article the test
     * server returns, and the flag chooses the article kind: these tests use 3 for pictures, 4 for
     * video, 11 for VR video and 12 for a VR image. The title "t" is what
     * fullScreenTakesOverSharedPlayerOnly expects to see.
     */
    static NewsListItemEntity item(long id, int flag) {
        NewsListItemEntity item = new NewsListItemEntity();
        item.setNews_id(id);
        item.setFlag(flag);
        item.setNews_title("t");
        return item;
    }

    /**
     * Runs NewsDetailActivity up to resumed and visible, with the entity in the "data" extra.
     * Server loading carries on after this returns, so callers must await what they need.
     */
    static NewsDetailActivity open(long id, int flag) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class).putExtra("data", item(id, flag));
        return Robolectric.buildActivity(NewsDetailActivity.class, i).setup().get();
    }

    /**
     * The URLs go in the "DATA" extra and the start index in "POS".
     * galleryScreenStartPositionAndEmptyList shows how the screen handles an index past the end
     * and an empty array.
     */
    static ImageGalleryActivity gallery(String[] urls, int pos) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ImageGalleryActivity.class).putExtra("DATA", urls).putExtra("POS", pos);
        return Robolectric.buildActivity(ImageGalleryActivity.class, i).setup().get();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static int shown(View root, int id) {
        return root.findViewById(id).getVisibility();
    }

    /**
     * File.list returns null when the folder does not exist, so indexing the result then throws
     * instead of failing an assertion.
     */
    static String[] saved(String folder) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folder).list();
    }

    /**
     * Blocks until the view, cast to CoverBasePlayer, reports it is ready to play. Passing any
     * other kind of view throws ClassCastException.
     */
    static View ready(final View player) {
        TestServer.await(() -> ((CoverBasePlayer) player).isReadyToPlay());
        return player;
    }

    /**
     * Playback counts as done once the current-time label contains " / ". At that point the
     * thumbnail must be hidden and the start button shown again.
     */
    static void awaitCompleted(final View player) {
        TestServer.await(() -> text(player, R.id.current).contains(" / "));
        assertEquals(View.INVISIBLE, shown(player, R.id.thumb));
        assertEquals(View.VISIBLE, shown(player, R.id.start));
    }

    /**
     * Opens picture article 1003 and waits for all three pages and for the first image to be in
     * the ImageLoader cache. Without the cached bitmap, the save tests would have nothing to
     * write.
     */
    ViewPager pictureArticle() {
        NewsDetailActivity a = open(1003, 3);
        final ViewPager pager = (ViewPager) a.findViewById(R.id.viewPager);
        TestServer.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3
                && ImageLoader.getBitmap(base + "img/news-1003-a.png", null) != null);
        return pager;
    }

    @Test
    public void pictureArticlePages() {
        ViewPager pager = pictureArticle();
        View root = pager.getRootView();
        assertEquals("Autumn on the old canal, in pictures", text(root, R.id.title));
        assertEquals("1/3", text(root, R.id.dscPageNumber));
        pager.setCurrentItem(1);
        // Lets the page-change callback run before the counter is read again.
        TestServer.idle(100);
        assertEquals("2/3", text(root, R.id.dscPageNumber));
        assertTrue(text(root, R.id.text).contains("heron"));
    }

    @Test
    public void pictureArticleSavesPictureOnLongPress() {
        ViewPager pager = pictureArticle();
        // Only ACTION_DOWN is sent, with no matching UP. The 1500 ms idle that follows lets the
        // long-press timeout fire and show the save popup.
        pager.getChildAt(0).findViewById(R.id.image).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        TestServer.idle(1500);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ArrayList<View> items = new ArrayList<>();
        // The save item is found by its label text, because the popup is built at runtime and its
        // items are not looked up by id here.
        menu.getContentView().findViewsWithText(items, "保 存", View.FIND_VIEWS_WITH_TEXT);
        items.get(0).performClick();
        TestServer.await(() -> "图片已保存在 pictures/newsmedia/ 下".equals(ShadowToast.getTextOfLatestToast()));
        // The saved file's name keeps the source image name, which identifies the first page's
        // picture.
        assertTrue(saved("newsmedia")[0].contains("news-1003-a"));
    }

    @Test
    public void galleryScreenSavesCurrentPicture() {
        final String[] urls = {base + "img/news-1003-b.png", base + "img/news-1003-c.png"};
        ImageGalleryActivity a = gallery(urls, 1);
        assertEquals("2/2", text(a.getWindow().getDecorView(), R.id.pageNumber));
        TestServer.await(() -> ImageLoader.getBitmap(urls[1], null) != null);
        a.findViewById(R.id.download).performClick();
        TestServer.await(() -> "图片已保存在 pictures/pelnevik/ 下".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one file is expected, which is the page at index 1 that the gallery opened on.
        assertEquals(1, saved("pelnevik").length);
        assertTrue(saved("pelnevik")[0].contains("news-1003-c"));
    }

    @Test
    public void galleryScreenStartPositionAndEmptyList() {
        // Index 2 is out of range for two URLs, and the expected counter "1/2" shows the screen
        // falls back to the first page. An empty array must finish the screen at once.
        ImageGalleryActivity a = gallery(new String[]{base + "img/a.png", base + "img/b.png"}, 2);
        assertEquals("1/2", text(a.getWindow().getDecorView(), R.id.pageNumber));
        assertTrue(gallery(new String[0], 0).isFinishing());
    }

    @Test
    public void pictureArticleGoneShowsServerMessage() {
        final NewsDetailActivity a = open(99999, 3);
        final ArrayList<View> found = new ArrayList<>();
        TestServer.await(() -> {
            a.getWindow().getDecorView().findViewsWithText(found, "This story is no longer available", View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
    }

    @Test
    public void videoArticlePlays() {
        NewsDetailActivity a = open(1004, 4);
        View player = ready(a.findViewById(R.id.videoPlayer));
        assertEquals("Highlights: city marathon finish", text(player, R.id.video_title));
        assertEquals(View.VISIBLE, shown(player, R.id.thumb));
        player.findViewById(R.id.start).performClick();
        awaitCompleted(player);
    }

    @Test
    public void mobileDataAsksBeforePlaying() throws Exception {
        // Sets the static mobileDataAllowed field to false by reflection, so the consent dialog
        // appears whatever an earlier run left in that field.
        Field allowed = CoverBasePlayer.class.getDeclaredField("mobileDataAllowed");
        allowed.setAccessible(true);
        allowed.set(null, false);
        network(ConnectivityManager.TYPE_MOBILE);
        View player = ready(open(1004, 4).findViewById(R.id.videoPlayer));
        player.findViewById(R.id.start).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Declining must leave the thumbnail up, meaning playback did not start. The second press
        // then accepts, and playback runs to the end.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestServer.idle(300);
        assertEquals(View.VISIBLE, shown(player, R.id.thumb));
        player.findViewById(R.id.start).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitCompleted(player);
    }

    @Test
    public void vrVideoArticlePlays() {
        View vr = ready(open(1004, 11).findViewById(R.id.vr_view));
        // Once the VR view is ready, its surface container must hold exactly one rendering child.
        assertEquals(1, ((ViewGroup) vr.findViewById(R.id.surface_container)).getChildCount());
        vr.findViewById(R.id.start).performClick();
        awaitCompleted(vr);
    }

    @Test
    public void vrImageArticleShowsPictureAndStereo() {
        View vr = ready(open(1003, 12).findViewById(R.id.vr_view));
        assertEquals(1, ((ViewGroup) vr.findViewById(R.id.surface_container)).getChildCount());
        // A VR image has no start button but shows the right-hand controls. The stereo switch
        // reveals a back button, and pressing that back button removes it again.
        assertNotEquals(View.VISIBLE, shown(vr, R.id.start));
        assertEquals(View.VISIBLE, shown(vr, R.id.layout_right));
        vr.findViewById(R.id.switch_stereo).performClick();
        assertEquals(View.VISIBLE, shown(vr, R.id.vr_stereo_back));
        vr.findViewById(R.id.vr_stereo_back).performClick();
        assertEquals(View.GONE, shown(vr, R.id.vr_stereo_back));
    }

    @Test
    public void fullScreenTakesOverSharedPlayerOnly() {
        // Releasing the shared manager first means FullVideoActivity finds no current news and
        // finishes at once. After setNews with the same item, a second launch stays open and shows
        // the manager's current video view rather than a new one.
        MediaPlayerManager manager = MediaPlayerManager.getInstance();
        manager.release();
        NewsListItemEntity item = item(1004, 4);
        item.video_url = base + "media/news-1004.mp4";
        Intent i = new Intent(RuntimeEnvironment.getApplication(), FullVideoActivity.class).putExtra("KEY_DATA", item);
        assertTrue(Robolectric.buildActivity(FullVideoActivity.class, i).setup().get().isFinishing());
        manager.setNews(item);
        FullVideoActivity a = Robolectric.buildActivity(FullVideoActivity.class, i).setup().get();
        assertFalse(a.isFinishing());
        assertSame(a.findViewById(R.id.video), manager.getCurrentVideoView());
        assertEquals("t", text(a.getWindow().getDecorView(), R.id.textView));
    }
}
