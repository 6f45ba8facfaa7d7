package cn.pelnevik.www.covermedia.core;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.pelnevik.www.covermedia.TestServer;
import cn.pelnevik.www.covermedia.data.entity.ChannelEntity;
import cn.pelnevik.www.covermedia.data.entity.ChannelListEntity;
import cn.pelnevik.www.covermedia.data.entity.HttpResponseEntity;
import cn.pelnevik.www.covermedia.data.entity.NewsListEntity;
import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;
import cn.pelnevik.www.covermedia.data.entity.RecordItemEntity;
import cn.pelnevik.www.covermedia.data.http.EntityResponseHandler;
import cn.pelnevik.www.covermedia.data.http.JsonResponseHandler;
import cn.pelnevik.www.covermedia.login.LoginManager;
import cn.pelnevik.www.covermedia.login.thirdparty.ThirdPartyLogin;
import cn.pelnevik.www.covermedia.record.RecordManager;
import cn.pelnevik.www.covermedia.util.DbManager;
import cn.pelnevik.www.covermedia.util.HttpManager;
import cz.msebera.android.httpclient.Header;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {
    private Application app;
    private String base;
    private final DbManager db = DbManager.getInstance();

    /** Records what the app's handler hands on (success or failure). */
    static class Rec<T> extends JsonResponseHandler<T> {
        Integer code;
        boolean failed, finished;
        HttpResponseEntity<T> entity;

        Rec() { super(RuntimeEnvironment.getApplication()); }

        @Override public void onSuccess(int s, Header[] h, String r, HttpResponseEntity<T> e) { super.onSuccess(s, h, r, e); entity = e; code = s; }

        @Override public void onFailure(int s, Header[] h, Throwable t, String r, HttpResponseEntity<T> e) { super.onFailure(s, h, t, r, e); entity = e; failed = true; code = s; }

        @Override public void onFinish() { finished = true; }
    }

    @Before
    public void setUp() {
        base = TestServer.start();
        app = RuntimeEnvironment.getApplication();
        LoginManager.getInstance().logout();
    }

    private <T> Rec<T> post(String method, Map map, Rec<T> h) {
        HttpManager.getInstance().postRequest(app, method, map, h);
        TestServer.await(() -> h.code != null);
        return h;
    }

    private static HashMap<String, Object> map(Object... kv) {
        HashMap<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static String ids(List<?> l) {
        StringBuilder b = new StringBuilder();
        for (Object o : l) b.append(o instanceof ChannelEntity ? ((ChannelEntity) o).getChannel_id() : ((NewsListItemEntity) o).getNews_id()).append(' ');
        return b.toString();
    }

    @Test
    public void channelListSentParsedAndStoredInOrder() {
        List<ChannelEntity> mine = Arrays.asList(new ChannelEntity(4, "Sports", 2), new ChannelEntity(5, "Culture", 2), new ChannelEntity(2, "News", 2));
        assertEquals(0, post("setMyChannels", map("list", mine), new Rec<Object>() { }).entity.getStatus());
        Rec<ChannelListEntity> got = post("getMyChannels", null, new Rec<ChannelListEntity>() { });
        List<ChannelEntity> list = got.entity.getObject().getList();
        assertEquals("1 4 5 2 ", ids(list)); // the fixed channel stays first
        assertEquals(0, ShadowToast.shownToastCount());

        db.saveChannels(list);
        db.saveOtherChannels(got.entity.getObject().getSuggest());
        assertEquals("1 4 5 2 ", ids(db.getMyChannels()));
        assertEquals(ids(got.entity.getObject().getSuggest()), ids(db.getSavedChannels()));
        db.removeChannel(list.get(1));
        db.addChannel(list.get(1));
        db.addChannel(list.get(1));
        assertEquals("1 5 2 4 ", ids(db.getMyChannels()));
        db.saveChannels(new ArrayList<ChannelEntity>()); // nothing to save keeps the channels
        assertEquals("1 5 2 4 ", ids(db.getMyChannels()));
    }

    @Test
    public void newsPagesCachedPerChannel() {
        ChannelEntity news = new ChannelEntity(2, "News", 2), tech = new ChannelEntity(3, "Tech", 2);
        NewsListEntity first = post("getList", map("channel_id", 2, "page_size", 2, "operation_type", 0), new Rec<NewsListEntity>() { }).entity.getObject();
        NewsListEntity more = post("getList", map("channel_id", 2, "page_size", 2, "operation_type", 1, "news_id", first.getLast_news_id()),
                new Rec<NewsListEntity>() { }).entity.getObject();
        List<NewsListItemEntity> other = post("getList", map("channel_id", 3, "operation_type", 0), new Rec<NewsListEntity>() { }).entity.getObject().getList();
        assertEquals(2, more.getList().size());

        db.replaceNewsForChannel(first.getList(), news);
        db.saveNewsForChannel(more.getList(), news);
        db.replaceNewsForChannel(other, tech);
        List<NewsListItemEntity> all = new ArrayList<>(first.getList());
        all.addAll(more.getList());
        assertEquals(ids(all), ids(db.getNewsByChannel(news)));

        db.markNewsRead(all.get(0).getNews_id());
        assertEquals(1, db.getNewsByChannel(news).get(0).getIsRead());
        db.replaceNewsForChannel(first.getList(), news); // a refresh drops the older pages
        assertEquals(ids(first.getList()), ids(db.getNewsByChannel(news)));
        assertEquals(ids(other), ids(db.getNewsByChannel(tech)));
    }

    @Test
    public void identityParamsLetTheServerKnowTheUser() {
        Rec<Object> refused = post("collect", map("news_id", 1001), new Rec<Object>() { });
        assertEquals(2, refused.entity.getStatus()); // a refusal arrives at onSuccess with the server's message
        assertEquals("Please log in first", refused.entity.getMessage());
        assertTrue(!refused.failed && ShadowToast.shownToastCount() == 0);

        LoginManager.getInstance().setPlatform(1);
        ThirdPartyLogin qq = (ThirdPartyLogin) LoginManager.getInstance().getPlatform();
        int[] result = {0};
        qq.listener = (code, data) -> result[0] = code;
        qq.bindQuickLogin("core" + System.nanoTime(), "tok");
        TestServer.await(() -> result[0] != 0);
        assertEquals(273, result[0]);
        assertTrue(LoginManager.getInstance().isLoggedIn());

        assertEquals("Added to favourites", post("collect", map("news_id", 1001), new Rec<Object>() { }).entity.getMessage());
        NewsListEntity mine = post("getMyCollection", null, new Rec<NewsListEntity>() { }).entity.getObject();
        assertEquals("1001 ", ids(mine.getList()));
    }

    @Test
    public void failurePaths() {
        Rec<Object> unknown = post("noSuchMethod", null, new Rec<Object>() { });
        assertTrue(unknown.failed);
        assertEquals(404, (int) unknown.code);
        assertEquals("Unknown method noSuchMethod", unknown.entity.getMessage());
        assertEquals("Connection failed", ShadowToast.getTextOfLatestToast());

        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Rec<Object> offline = new Rec<Object>() { };
        assertNull(HttpManager.getInstance().postRequest(app, "getMyChannels", null, offline));
        assertTrue(offline.failed && offline.finished);
        assertEquals(-111222333, (int) offline.code);
        assertEquals(2, ShadowToast.shownToastCount()); // only the no-network toast is added
        assertEquals("No network connection", ShadowToast.getTextOfLatestToast());

        boolean[] told = {false};
        assertNull(HttpManager.getInstance().getWithQuery(app, base + "checkWords", null, new EntityResponseHandler<Object>() {
            @Override public void onNoNetwork() { told[0] = true; }
        }));
        assertTrue(told[0]);
    }

    @Test
    public void entityHandlerParsesTheWholeBody() {
        Object[] got = {null};
        HashMap<String, String> q = new HashMap<>();
        q.put("name", "hello");
        HttpManager.getInstance().getWithQuery(app, base + "checkWords", q, new EntityResponseHandler<HashMap>() {
            @Override public void onSuccess(int s, Header[] h, String r, HttpResponseEntity<HashMap> e) { got[0] = e.getObject(); }
        });
        TestServer.await(() -> got[0] != null);
        Map body = (Map) got[0];
        assertEquals(0.0, body.get("status"));
        assertEquals(false, ((Map) body.get("data")).get("is_sensitive"));
    }

    @Test
    public void recordsStoredThenUploadedAndCleared() {
        RecordManager.record(RecordManager.Where.MINE, RecordManager.Action.CLICK_NEWS, map("news_id", 1001));
        RecordManager.record(null, RecordManager.Action.SHARE);
        RecordManager.record(RecordManager.Where.MINE, null);
        TestServer.await(() -> db.getRecords().size() == 2);
        TestServer.idle(100);
        List<String> rows = new ArrayList<>();
        for (RecordItemEntity r : db.getRecords()) rows.add(r.getW() + "/" + r.getA() + "/" + r.getO() + "/" + r.getU());
        assertTrue(rows.contains(RecordManager.Where.MINE.ordinal() + "/" + RecordManager.Action.CLICK_NEWS.ordinal() + "/{\"news_id\":1001}/0"));
        assertTrue(rows.contains("0/" + RecordManager.Action.SHARE.ordinal() + "//0")); // no place means APP
        assertEquals(2, rows.size());
        RecordManager.uploadRecords(app);
        TestServer.await(() -> db.getRecords().isEmpty());
    }
}
