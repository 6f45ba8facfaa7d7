/*
 * Robolectric tests of the data layer: HttpManager requests to the server from TestServer, the
 * DbManager tables, login identity and the record uploader. post sends a request with a Rec
 * handler and waits until a status code is set, so success and failure both end the wait. map
 * builds parameters from alternating keys and values. ids flattens channel or news lists to a
 * string of ids for comparison. setUp logs out, so each test starts with no user.
 */
package cn.pelnevik.www.covermedia.core;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.*;

import cn.pelnevik.www.covermedia.TestServer;
import cn.pelnevik.www.covermedia.data.entity.*;
import cn.pelnevik.www.covermedia.data.http.*;
import cn.pelnevik.www.covermedia.login.LoginManager;
import cn.pelnevik.www.covermedia.login.thirdparty.ThirdPartyLogin;
import cn.pelnevik.www.covermedia.record.RecordManager;
import cn.pelnevik.www.covermedia.record.RecordManager.Action;
import cn.pelnevik.www.covermedia.record.RecordManager.Where;
import cn.pelnevik.www.covermedia.util.DbManager;
import cn.pelnevik.www.covermedia.util.HttpManager;
import cz.msebera.android.httpclient.Header;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {
    private Context app;
    private String base;
    private final DbManager db = DbManager.getInstance();

    /**
     * Keeps what JsonResponseHandler delivers: status code, failure flag, finish flag and the
     * parsed entity. The overrides call super first, so the app's own handling, such as toasts,
     * still runs; onFinish skips super.
     */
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
        // code is set on both success and failure, so an error answer ends the wait too.
        TestServer.await(() -> h.code != null);
        return h;
    }

    private static HashMap map(Object... kv) {
        HashMap m = new HashMap();
        // Expects an even number of arguments, in the order key, value, key, value.
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static String ids(List<?> l) {
        String s = "";
        // Each id is followed by a space, so [1, 4] gives "1 4 ". Anything that is not a
        // ChannelEntity is cast to NewsListItemEntity.
        for (Object o : l) s += (o instanceof ChannelEntity ? ((ChannelEntity) o).getChannel_id() : ((NewsListItemEntity) o).getNews_id()) + " ";
        return s;
    }

    @Test
    public void channelsKeepTheirOrder() {
        // Keeps the current list so the restore below can put it back.
        List<ChannelEntity> before = post("getMyChannels", null, new Rec<ChannelListEntity>() { }).entity.getObject().getList();
        List<ChannelEntity> mine = Arrays.asList(new ChannelEntity(4, "Sports", 2), new ChannelEntity(5, "Culture", 2), new ChannelEntity(2, "News", 2));
        assertEquals(0, post("setMyChannels", map("list", mine), new Rec<Object>() { }).entity.getStatus());
        ChannelListEntity got = post("getMyChannels", null, new Rec<ChannelListEntity>() { }).entity.getObject();
        post("setMyChannels", map("list", before), new Rec<Object>() { }); // other tests use the seed's channels
        List<ChannelEntity> list = got.getList();
        // The reply has channel 1 ahead of the three that were sent, which keep their sent order 4
        // 5 2.
        assertEquals("1 4 5 2 ", ids(list));
        db.saveChannels(list);
        db.saveOtherChannels(got.getSuggest());
        assertEquals("1 4 5 2 ", ids(db.getMyChannels()));
        assertEquals(ids(got.getSuggest()), ids(db.getSavedChannels()));
        // Removing 4 and adding it twice leaves a single 4 at the end. An add appends it, and a
        // repeated add does not make a duplicate.
        db.removeChannel(list.get(1));
        db.addChannel(list.get(1));
        db.addChannel(list.get(1));
        assertEquals("1 5 2 4 ", ids(db.getMyChannels()));
    }

    @Test
    public void newsCachedPerChannel() {
        ChannelEntity news = new ChannelEntity(2, "News", 2), tech = new ChannelEntity(3, "Tech", 2);
        // The second request passes the first page's last_news_id with operation_type 1 and gets
        // exactly one more item.
        NewsListEntity first = post("getList", map("channel_id", 2, "page_size", 1, "operation_type", 0), new Rec<NewsListEntity>() { }).entity.getObject();
        NewsListEntity more = post("getList", map("channel_id", 2, "page_size", 1, "operation_type", 1, "news_id", first.getLast_news_id()),
                new Rec<NewsListEntity>() { }).entity.getObject();
        assertEquals(1, more.getList().size());
        // Page two is appended for news and also written as the only page for tech, so the two
        // channels are cached separately.
        db.replaceNewsForChannel(first.getList(), news);
        db.saveNewsForChannel(more.getList(), news);
        db.replaceNewsForChannel(more.getList(), tech);
        assertEquals(ids(first.getList()) + ids(more.getList()), ids(db.getNewsByChannel(news)));
        db.markNewsRead(first.getList().get(0).getNews_id());
        // markNewsRead sets isRead to 1 on the cached row.
        assertEquals(1, db.getNewsByChannel(news).get(0).getIsRead());
        db.replaceNewsForChannel(first.getList(), news); // a refresh drops older pages
        assertEquals(ids(first.getList()), ids(db.getNewsByChannel(news)));
        // The refresh of news leaves the tech cache untouched.
        assertEquals(ids(more.getList()), ids(db.getNewsByChannel(tech)));
    }

    @Test
    public void identityParams() {
        // Collecting with no user is refused by the server.
        Rec<Object> refused = post("collect", map("news_id", 1001), new Rec<Object>() { });
        // a refusal reaches onSuccess with the server's message, no toast
        assertEquals("2 Please log in first", refused.entity.getStatus() + " " + refused.entity.getMessage());
        assertTrue(!refused.failed && ShadowToast.shownToastCount() == 0);
        LoginManager lm = LoginManager.getInstance();
        // Platform 1 is cast to ThirdPartyLogin and its listener is captured. A nanoTime-based id
        // makes the quick-login id differ on every run.
        lm.setPlatform(1);
        ThirdPartyLogin qq = (ThirdPartyLogin) lm.getPlatform();
        int[] result = {0};
        qq.listener = (code, data) -> result[0] = code;
        qq.bindQuickLogin("c" + System.nanoTime(), "tok");
        // Any nonzero code ends the wait; the next line then requires 273 exactly.
        TestServer.await(() -> result[0] != 0);
        assertEquals(273, result[0]);
        assertTrue(lm.isLoggedIn());
        // Once logged in, collecting succeeds, and the collection lists exactly story 1001.
        assertEquals("Added to favourites", post("collect", map("news_id", 1001), new Rec<Object>() { }).entity.getMessage());
        assertEquals("1001 ", ids(post("getMyCollection", null, new Rec<NewsListEntity>() { }).entity.getObject().getList()));
    }

    @Test
    public void failurePaths() {
        // An unknown method fails with 404, its entity still carries the server's message, and the
        // app shows the connection-failed toast.
        Rec<Object> unknown = post("noSuchMethod", null, new Rec<Object>() { });
        assertTrue(unknown.failed && unknown.code == 404);
        assertEquals("Unknown method noSuchMethod", unknown.entity.getMessage());
        assertEquals("Connection failed", ShadowToast.getTextOfLatestToast());
        // With no active network, postRequest returns null and calls the handler at once: failed,
        // finished and code -111222333 are set with no waiting.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Rec<Object> offline = new Rec<Object>() { };
        assertNull(HttpManager.getInstance().postRequest(app, "getMyChannels", null, offline));
        assertTrue(offline.failed && offline.finished && offline.code == -111222333);
        // The toasts are the earlier connection failure and the no-network message.
        assertEquals(2, ShadowToast.shownToastCount()); // no connect-fail toast
        assertEquals("No network connection", ShadowToast.getTextOfLatestToast());
        boolean[] told = {false};
        // Offline, getWithQuery also returns null, and calls onNoNetwork instead.
        assertNull(HttpManager.getInstance().getWithQuery(app, base + "checkWords", null, new EntityResponseHandler<Object>() {
            @Override public void onNoNetwork() { told[0] = true; }
        }));
        assertTrue(told[0]);
    }

    @Test
    public void entityHandlerReadsWholeBody() {
        Object[] got = {null};
        // The whole body lands in a TreeMap, keys sorted, so data, message and status compare as
        // one string with status shown as 0.0.
        HttpManager.getInstance().getWithQuery(app, base + "checkWords", map("name", "hello"), new EntityResponseHandler<TreeMap>() {
            @Override public void onSuccess(int s, Header[] h, String r, HttpResponseEntity<TreeMap> e) { got[0] = e.getObject(); }
        });
        TestServer.await(() -> got[0] != null);
        assertEquals("{data={is_sensitive=false}, message=, status=0.0}", got[0].toString());
    }

    @Test
    public void recordsUploadedThenCleared() {
        // Two records: one with a Where, an action and parameters, and one with no Where.
        RecordManager.record(Where.MINE, Action.CLICK_NEWS, map("news_id", 1001));
        RecordManager.record(null, Action.SHARE);
        // Records do not appear in the database at once, so the test waits for both rows.
        TestServer.await(() -> db.getRecords().size() == 2);
        String rows = "";
        // Rows are compared as W/A/O/U strings. The first must hold MINE's ordinal, CLICK_NEWS's
        // ordinal, the parameters as JSON, and 0.
        for (RecordItemEntity r : db.getRecords()) rows += " " + r.getW() + "/" + r.getA() + "/" + r.getO() + "/" + r.getU();
        assertTrue(rows.contains(Where.MINE.ordinal() + "/" + Action.CLICK_NEWS.ordinal() + "/{\"news_id\":1001}/0"));
        // For the null Where, W is 0 and O is empty.
        assertTrue(rows.contains(" 0/" + Action.SHARE.ordinal() + "//0")); // no place: APP
        RecordManager.uploadRecords(app);
        // Waits until the upload has emptied the records table.
        TestServer.await(() -> db.getRecords().isEmpty());
    }
}
