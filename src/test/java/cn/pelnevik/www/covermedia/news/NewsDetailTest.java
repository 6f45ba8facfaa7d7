package cn.pelnevik.www.covermedia.news;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.TestServer;
import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;
import cn.pelnevik.www.covermedia.ui.activity.ContainerActivity;
import cn.pelnevik.www.covermedia.ui.activity.ImageGalleryActivity;
import cn.pelnevik.www.covermedia.ui.activity.NewActiveContainerActivity;
import cn.pelnevik.www.covermedia.ui.activity.NewAdActivity;
import cn.pelnevik.www.covermedia.ui.activity.NewsDetailActivity;
import cn.pelnevik.www.covermedia.ui.activity.NewsSubjectActivity;
import cn.pelnevik.www.covermedia.ui.activity.SetActivity;
import cn.pelnevik.www.covermedia.ui.activity.WikiActivity;
import cn.pelnevik.www.covermedia.ui.fragment.BaseNewsDetailFragment;
import cn.pelnevik.www.covermedia.ui.fragment.ExtraDetailFragment;
import cn.pelnevik.www.covermedia.ui.fragment.GenericDetailFragment;
import cn.pelnevik.www.covermedia.ui.fragment.QianMianFragment;
import cn.pelnevik.www.covermedia.util.NewsNavigator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GifShadow.class)
public class NewsDetailTest {
    String base;

    @Before
    public void setUp() {
        base = TestServer.start();
    }

    static NewsDetailActivity activity(long id, int flag) {
        NewsListItemEntity item = new NewsListItemEntity();
        item.setNews_id(id);
        item.setFlag(flag);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class).putExtra("data", item);
        return Robolectric.buildActivity(NewsDetailActivity.class, i).setup().get();
    }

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
        return (WebView) f.getView().findViewById(R.id.listview).findViewById(R.id.webview);
    }

    static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void openEachArticleType() {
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
        w.getWebViewClient().shouldOverrideUrlLoading(web(qm), "wiki://" + base + "wiki.html");
        assertEquals(base + "wiki.html", next(a).getStringExtra("url"));
        w.getWebViewClient().shouldOverrideUrlLoading(web(qm), "activity://" + base + "a.html");
        Intent ad = next(a);
        assertEquals(NewAdActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals(base + "a.html", ad.getStringExtra("URL"));

        ((cn.pelnevik.www.covermedia.ui.widget.coverwebview.CoverWebView.ImageJavascriptInterface) w.getJavascriptInterface("imagelistener")).openImage("0");
        Intent gallery = next(a);
        assertEquals(ImageGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(base + "img/news-1008.png", gallery.getStringArrayExtra("DATA")[0]);
    }

    @Test
    public void missingStoryShowsServerMessage() {
        NewsDetailActivity a = activity(99999, 1);
        TestServer.await(() -> shows(a.getWindow().getDecorView(), "This story is no longer available"));
    }

    @Test
    public void textSizeChosenInSettingsAppliesToArticles() {
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        set.findViewById(R.id.tv_large).performClick();
        assertEquals(150, web(open(1001, 1)).getSettings().getTextZoom());
    }

    @Test
    public void navigatorRoutesByFlagAndUrl() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        NewsListItemEntity item = new NewsListItemEntity();
        item.setFlag(5);
        NewsNavigator.openNews(a, item, null);
        assertEquals(NewsSubjectActivity.class.getName(), next(a).getComponent().getClassName());
        item.setFlag(-1);
        NewsNavigator.openNews(a, item, null);
        assertNull(next(a));
        NewsNavigator.openNews(a, null, base + "x.html");
        assertEquals(NewActiveContainerActivity.class.getName(), next(a).getComponent().getClassName());
        NewsNavigator.openNews(a, null, null);
        assertEquals(ContainerActivity.class.getName(), next(a).getComponent().getClassName());

        NewsDetailActivity empty = Robolectric.buildActivity(NewsDetailActivity.class).setup().get();
        assertTrue(empty.isFinishing());
    }
}
