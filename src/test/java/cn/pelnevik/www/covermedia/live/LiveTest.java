/*
 * Robolectric tests exercise live coverage against TestServer: socket reconnection, booking an
 * upcoming live, the live detail page's card stream and chat, socket frames that edit the card
 * list, replay comments and the start of a video live. Static helpers find a fragment by class,
 * read the rows of a page's listview adapter, open NewsDetailActivity for an item id and flag, and
 * build card event frames. Most tests feed such frames straight into a page's onMessage, so the
 * list logic is tested without a socket; openLiveSeeCardsAndChat instead posts a card through HTTP
 * and waits for it to come back to the page.
 */
package cn.pelnevik.www.covermedia.live;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.HashMap;
import okhttp3.Request;
import java.util.List;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.TestServer;
import cn.pelnevik.www.covermedia.data.entity.CardEntity;
import cn.pelnevik.www.covermedia.data.entity.Comment;
import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;
import cn.pelnevik.www.covermedia.data.http.JsonResponseHandler;
import cn.pelnevik.www.covermedia.service.SocketListener;
import cn.pelnevik.www.covermedia.ui.activity.AdvanceLiveListActivity;
import cn.pelnevik.www.covermedia.ui.activity.ContainerActivity;
import cn.pelnevik.www.covermedia.ui.adapter.AdvanceLiveAdapter;
import cn.pelnevik.www.covermedia.ui.activity.NewsDetailActivity;
import cn.pelnevik.www.covermedia.ui.adapter.BaseSuperRecyclerViewAdapter;
import cn.pelnevik.www.covermedia.ui.adapter.NewsLiveListAdapter;
import cn.pelnevik.www.covermedia.ui.fragment.BroadcastFragment;
import cn.pelnevik.www.covermedia.ui.fragment.ChatFragment;
import cn.pelnevik.www.covermedia.ui.fragment.CoverLiveFragment;
import cn.pelnevik.www.covermedia.ui.fragment.TextBroadcastFragment;
import cn.pelnevik.www.covermedia.ui.fragment.WebSocketDetailFragment;
import cn.pelnevik.www.covermedia.ui.widget2.SuperEditText;
import cn.pelnevik.www.covermedia.ui.widget2.SuperRecyclerView;
import cn.pelnevik.www.covermedia.util.HttpManager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveTest {
    @Before
    public void setUp() {
        TestServer.start();
    }

    /** A live connection that fails is tried again a second later. */
    @Test
    public void aFailedLiveConnectionIsTriedAgain() throws Exception {
        // Binding port 0 gets a free port, and closing the socket leaves nothing listening there,
        // so every connection attempt is refused.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        SocketListener socket = new SocketListener(new Request.Builder().url("http://localhost:" + closed.getLocalPort() + "/live").build());
        socket.connect();
        // A failure count of 2 proves at least one retry after the first failure.
        TestServer.await(() -> socket.failureCount >= 2);
        // Stops the retries so they do not outlive the test.
        socket.shutdown();
    }

    static <T> T find(List<Fragment> fs, Class<T> c) {
        // Returns the first fragment that is an instance of c; a missing one throws an
        // AssertionError naming the class instead of returning null.
        for (Fragment f : fs) if (c.isInstance(f)) return c.cast(f);
        throw new AssertionError("no " + c.getSimpleName());
    }

    static List<?> rows(Fragment f) {
        // Needs the fragment's view to exist; the returned list is the adapter's data itself, read
        // fresh on each call.
        return ((BaseSuperRecyclerViewAdapter<?>) ((SuperRecyclerView) f.getView().findViewById(R.id.listview)).getAdapter()).getData();
    }

    /** Live tab: taps the row of the given news (0: the upcoming-lives row) and follows the started activity. */
    static Intent tapLive(long id) {
        ContainerActivity a = Robolectric.buildActivity(ContainerActivity.class).setup().get();
        // The live tab's fragment is looked up among the main screen's fragments.
        CoverLiveFragment live = find(a.getSupportFragmentManager().getFragments(), CoverLiveFragment.class);
        final RecyclerView rv = ((SuperRecyclerView) live.getView().findViewById(R.id.live_list)).getRecyclerView();
        final NewsLiveListAdapter ad = (NewsLiveListAdapter) rv.getAdapter();
        TestServer.await(() -> ad.getItemCount() > 2);
        int pos = 0;
        while (ad.getItems().get(pos).getNews_id() != id || id == 0 && ad.getItems().get(pos).getOwnType() != 100) pos++;
        // Scrolling and then idling makes the RecyclerView lay out and bind the target row, so its
        // view holder is not null.
        rv.scrollToPosition(pos);
        TestServer.idle(100);
        rv.findViewHolderForAdapterPosition(pos).itemView.performClick();
        // Null when the tap started nothing.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void bookUpcomingLive() {
        Intent i = tapLive(0);
        AdvanceLiveListActivity a = Robolectric.buildActivity(AdvanceLiveListActivity.class, i).setup().get();
        final RecyclerView rv = ((SuperRecyclerView) a.findViewById(R.id.list)).getRecyclerView();
        // The upcoming list holds two entries, and the second is news 1010, the one booked below.
        TestServer.await(() -> rv.getAdapter().getItemCount() == 2);
        NewsListItemEntity item = (NewsListItemEntity) ((AdvanceLiveAdapter) rv.getAdapter()).getItems().get(1);
        assertEquals(1010, item.getNews_id());
        TestServer.idle(100);
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.book_btn).performClick();
        // The test waits on the booked flag of the very entity held by the adapter, so the flag
        // must be set on that object.
        TestServer.await(() -> item.is_booked());
        assertEquals(a.getString(R.string.book_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openLiveSeeCardsAndChat() {
        NewsDetailActivity a = Robolectric.buildActivity(NewsDetailActivity.class, tapLive(1009)).setup().get();
        TextBroadcastFragment page = find(a.getSupportFragmentManager().getFragments(), TextBroadcastFragment.class);
        // The idle lets the page attach its child fragments for cards and chat.
        TestServer.idle(300);
        final Fragment cards = find(page.getChildFragmentManager().getFragments(), BroadcastFragment.class);
        final Fragment chat = find(page.getChildFragmentManager().getFragments(), ChatFragment.class);
        TestServer.await(() -> rows(cards).size() >= 2);
        // After at least two cards load, the wait lets the socket traffic settle before the row
        // counts are taken.
        TestServer.idle(1000);
        final int n = rows(cards).size(), before = rows(chat).size();
        HashMap<String, Object> p = new HashMap<>();
        p.put("news_id", 1009);
        p.put("html", "<p>Third vote passes.</p>");
        // The card is posted through HTTP, and the test expects it to reach the page over the
        // socket and appear at index 0, newest first.
        HttpManager.getInstance().postRequest(a, "liveCard", p, new JsonResponseHandler<Object>(a));
        TestServer.await(() -> rows(cards).size() == n + 1);
        assertEquals("<p>Third vote passes.</p>", ((CardEntity) rows(cards).get(0)).content.html);
        TestServer.login("live-a");
        // Needs the login above; the button opens the dialog tagged "comment".
        page.getView().findViewById(R.id.left_control).performClick();
        TestServer.idle(100);
        DialogFragment d = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("comment");
        SuperEditText edit = (SuperEditText) d.getView().findViewById(R.id.content);
        edit.setContent("Great debate");
        edit.getTextViewSend().performClick();
        TestServer.await(() -> rows(chat).size() == before + 1);
        // Chat rows are appended, so the new comment sits at the old size.
        assertEquals("Great debate", ((Comment) rows(chat).get(before)).content);
    }

    /**
     * The item goes under "data"; the tests rely on flags 7 and 24 giving a TextBroadcastFragment
     * page and flag 20 a WebSocketDetailFragment page.
     */
    static NewsDetailActivity open(long id, int flag) {
        NewsListItemEntity item = new NewsListItemEntity();
        item.setNews_id(id);
        item.setFlag(flag);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class).putExtra("data", item);
        return Robolectric.buildActivity(NewsDetailActivity.class, i).setup().get();
    }

    static String card(String type, long id, String html) {
        // html is inserted without escaping, so a quote or backslash in it would break the JSON;
        // callers pass plain words.
        return "{\"event_type\":\"" + type + "\",\"data\":{\"id\":" + id + ",\"content\":{\"html\":\"" + html + "\"}}}";
    }

    static long id(Fragment cards, int pos) {
        return ((CardEntity) rows(cards).get(pos)).id;
    }

    @Test
    public void cardAndCountFrames() {
        NewsDetailActivity a = open(1009, 7);
        TextBroadcastFragment page = find(a.getSupportFragmentManager().getFragments(), TextBroadcastFragment.class);
        TestServer.idle(300);
        final Fragment cards = find(page.getChildFragmentManager().getFragments(), BroadcastFragment.class);
        final TextView watchers = (TextView) page.getView().findViewById(R.id.watcher_num);
        TestServer.await(() -> rows(cards).size() >= 2 && watchers.length() > 0);
        int n = rows(cards).size();
        // Cards are ordered newest first, so index 0 holds the newest and n-1 the oldest.
        long newest = id(cards, 0), oldest = id(cards, n - 1);
        // UPDATE edits the oldest in place and REMOVE drops the newest: n-1 rows remain, with the
        // edited card now at n-2.
        page.onMessage(card("UPDATE", oldest, "edited"));
        page.onMessage(card("REMOVE", newest, ""));
        TestServer.idle(100);
        assertEquals(n - 1, rows(cards).size());
        assertEquals("edited", ((CardEntity) rows(cards).get(n - 2)).content.html);
        // DELETE drops the oldest (n-2 rows) and RESTORE brings the newest back (n-1), at index 0
        // by its position, not at the end.
        page.onMessage(card("DELETE", oldest, ""));
        page.onMessage(card("RESTORE", newest, "back"));
        TestServer.idle(100);
        assertEquals(newest, id(cards, 0));
        // Restoring the oldest returns the list to n rows with it last; the frame without an
        // event_type must change nothing.
        page.onMessage(card("RESTORE", oldest, "old"));
        page.onMessage("{\"data\":{\"id\":" + newest + "}}");
        TestServer.idle(100);
        assertEquals(n, rows(cards).size());
        assertEquals(oldest, id(cards, n - 1));
        String shown = watchers.getText().toString();
        // A count of 0 leaves the watcher text as it was.
        page.onMessage("{\"event_type\":\"ONLINE_COUNT\",\"data\":{\"count\":0}}");
        TestServer.idle(100);
        assertEquals(shown, watchers.getText().toString());
    }

    @Test
    public void replayShowsOwnCommentAtOnce() {
        TestServer.login("live-b");
        NewsDetailActivity a = open(1011, 24);
        Fragment page = find(a.getSupportFragmentManager().getFragments(), TextBroadcastFragment.class);
        TestServer.idle(1000);
        Fragment chat = find(page.getChildFragmentManager().getFragments(), ChatFragment.class);
        int before = rows(chat).size();
        page.getView().findViewById(R.id.left_control).performClick();
        TestServer.idle(100);
        SuperEditText edit = (SuperEditText) ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("comment")).getView().findViewById(R.id.content);
        edit.setContent("Nice keynote");
        edit.getTextViewSend().performClick();
        // Checked with no wait at all, so the replay page must add its own comment locally before
        // any server reply.
        assertEquals(before + 1, rows(chat).size());
    }

    @Test
    public void upcomingVideoLiveStarts() {
        NewsDetailActivity a = open(1010, 20);
        WebSocketDetailFragment page = find(a.getSupportFragmentManager().getFragments(), WebSocketDetailFragment.class);
        final TextView content = (TextView) page.getView().findViewById(R.id.subscribe_view).findViewById(R.id.content);
        // Waits until the subscribe view's countdown text has been filled in.
        TestServer.await(() -> content.getText().toString().endsWith("分钟后开始直播"));
        // A VIDEO_URL frame hides the subscribe view even when its url is empty.
        page.onMessage("{\"event_type\":\"VIDEO_URL\",\"data\":{\"url\":\"\"}}");
        TestServer.idle(100);
        assertEquals(View.GONE, page.getView().findViewById(R.id.subscribe_view).getVisibility());
    }
}
