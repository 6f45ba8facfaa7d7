/*
 * Robolectric tests for the news detail screen and for NewsNavigator's routing. The open helper
 * starts NewsDetailActivity for an id and flag, finds the BaseNewsDetailFragment it attached, and
 * waits until that fragment has fetched its newsDetail. Assertions then read the fragment's
 * WebView through its shadow (loaded URL, loaded data, client, JavaScript interfaces), search the
 * view tree for text, and check which activity was started next.
 */
package cn.pelnevik.www.covermedia.news;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.*;
import android.webkit.*;
import android.widget.*;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.TestServer;
import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;
import cn.pelnevik.www.covermedia.ui.activity.*;
import cn.pelnevik.www.covermedia.ui.fragment.*;
import cn.pelnevik.www.covermedia.ui.widget.coverwebview.CoverWebView;
import cn.pelnevik.www.covermedia.util.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailTest {
    String base;

    @Before
    public void setUp() {
        base = TestServer.start();
    }

    /**
     * Same intent shape as the app uses: the entity goes in the "data" extra, with only the id and
     * flag set.
     */
    static NewsDetailActivity activity(long id, int flag) {
        NewsListItemEntity item = new NewsListItemEntity();
        item.setNews_id(id);
        item.setFlag(flag);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class).putExtra("data", item);
        return Robolectric.buildActivity(NewsDetailActivity.class, i).setup().get();
    }

    /**
     * Returns the first attached BaseNewsDetailFragment once its newsDetail is loaded, plus 300 ms
     * of idle for rendering. Throws AssertionError if the activity holds no such fragment.
     */
    static BaseNewsDetailFragment open(long id, int flag) {
        for (Fragment f : activity(id, flag).getSupportFragmentManager().getFragments())
            if (f instanceof BaseNewsDetailFragment) {
                BaseNewsDetailFragment d = (BaseNewsDetailFragment) f;
                TestServer.await(() -> d.newsDetail != null);
                TestServer.idle(300);
                return d;
            }
        throw new AssertionError("no detail page");
    }

    static WebView web(BaseNewsDetailFragment f) {
        // The article WebView sits inside the listview container, so the search starts from that
        // container.
        return (WebView) f.getView().findViewById(R.id.listview).findViewById(R.id.webview);
    }

    /**
     * Depth-first search of the tree for any TextView whose text contains the given substring.
     */
    static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    static String started(Activity a) {
        Intent i = next(a);
        // Keeps only the simple class name, so "a.b.NewsSubjectActivity" becomes
        // "NewsSubjectActivity", or null when nothing was started. getNextStartedActivity removes
        // the intent it returns, so each call sees the next launch only.
        return i == null ? null : i.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    @Test
    public void openEachArticleType() {
        // Flags 1, 10 and 17 must produce GenericDetailFragment, ExtraDetailFragment and
        // QianMianFragment. The first two load inline HTML and a server page URL respectively.
        BaseNewsDetailFragment text = open(1001, 1);
        assertTrue(text instanceof GenericDetailFragment);
        assertTrue(shows(text.getView(), "Morning briefing: what to know today"));
        assertTrue(shadowOf(web(text)).getLastLoadDataWithBaseURL().data.contains("The council meets at ten."));
        TestServer.await(() -> shows(text.getView(), "Map: where the river samples were taken")); // related news

        BaseNewsDetailFragment extra = open(1006, 10);
        assertTrue(extra instanceof ExtraDetailFragment);
        assertEquals(base + "h5/page/1006.html", shadowOf(web(extra)).getLastLoadedUrl());

        BaseNewsDetailFragment qm = open(1008, 17);
        assertTrue(qm instanceof QianMianFragment);
        assertTrue(shadowOf(web(qm)).getLastLoadDataWithBaseURL().data.contains("For thirty years the light was his."));
        assertTrue(shows(qm.getView(), "/ M. Okafor /"));
    }

    @Test
    public void articleLinksAndPicturesOpenTheirScreens() {
        BaseNewsDetailFragment qm = open(1008, 17);
        Activity a = qm.getActivity();
        ShadowWebView w = shadowOf(web(qm));
        w.getWebViewClient().shouldOverrideUrlLoading(web(qm), "wiki://w.html");
        assertEquals("w.html", next(a).getStringExtra("url"));
        w.getWebViewClient().shouldOverrideUrlLoading(web(qm), "activity://a.html");
        Intent ad = next(a);
        assertEquals(NewAdActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals("a.html", ad.getStringExtra("URL"));
        ((CoverWebView.ImageJavascriptInterface) w.getJavascriptInterface("imagelistener")).openImage("0");
        assertEquals(base + "img/news-1008.png", next(a).getStringArrayExtra("DATA")[0]); // gallery
    }

    @Test
    public void missingStoryShowsServerMessage() {
        NewsDetailActivity a = activity(99999, 1);
        TestServer.await(() -> shows(a.getWindow().getDecorView(), "This story is no longer available"));
    }

    @Test
    public void textSizeAndNightModeApplyToArticles() {
        // Large text is chosen in settings before the article opens, and the article's WebView
        // must then zoom text to 150. Toggling night mode must reload the page with the dark
        // colour in the URL.
        Robolectric.buildActivity(SetActivity.class).setup().get().findViewById(R.id.tv_large).performClick();
        BaseNewsDetailFragment text = open(1001, 1);
        assertEquals(150, web(text).getSettings().getTextZoom());
        NightModeUtil.toggleNightMode((NewsDetailActivity) text.getActivity());
        TestServer.idle(100);
        assertTrue(shadowOf(web(text)).getLastLoadedUrl().contains("#191919"));
    }

    @Test
    public void navigatorRoutesByFlagAndUrl() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        NewsListItemEntity item = new NewsListItemEntity();
        item.setFlag(5);
        // Flag 5 routes to NewsSubjectActivity, and flag -1 starts nothing. A null item with a URL
        // opens NewActiveContainerActivity, and with neither an item nor a URL the navigator opens
        // ContainerActivity.
        NewsNavigator.openNews(a, item, null);
        assertEquals("NewsSubjectActivity", started(a));
        item.setFlag(-1);
        NewsNavigator.openNews(a, item, null);
        assertNull(started(a));
        NewsNavigator.openNews(a, null, "x.html");
        assertEquals("NewActiveContainerActivity", started(a));
        NewsNavigator.openNews(a, null, null);
        assertEquals("ContainerActivity", started(a));
        assertTrue(Robolectric.buildActivity(NewsDetailActivity.class).setup().get().isFinishing()); // no item
    }
}
