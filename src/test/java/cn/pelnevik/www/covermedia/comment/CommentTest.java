/*
 * Robolectric tests that drive the comment screen and the article screen against TestServer. They
 * cover posting, replying, liking and deleting, the login gate, blank comments, favourites and
 * sharing. Each test logs in as a named user or stays signed out, and tearDown logs out again. The
 * helpers open a screen and poll with TestServer.await until the server's data is listed. settle
 * gives requests that nothing waits on time to land before a later screen reads them back.
 */
package cn.pelnevik.www.covermedia.comment;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.TestServer;
import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;
import cn.pelnevik.www.covermedia.login.LoginManager;
import cn.pelnevik.www.covermedia.ui.activity.CommentActivity;
import cn.pelnevik.www.covermedia.ui.activity.LoginActivity;
import cn.pelnevik.www.covermedia.ui.activity.NewsDetailActivity;
import cn.pelnevik.www.covermedia.ui.action.NewsActionHelper;
import cn.pelnevik.www.covermedia.ui.activity.NewsFavouriteActivity;
import cn.pelnevik.www.covermedia.ui.adapter.CommentAdapter;
import cn.pelnevik.www.covermedia.ui.fragment.BaseNewsDetailFragment;
import cn.pelnevik.www.covermedia.ui.widget2.SuperEditText;
import cn.pelnevik.www.covermedia.ui.widget2.SuperRecyclerView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommentTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    @After
    public void tearDown() {
        LoginManager.getInstance().logout();
    }

    /** Lets fire-and-forget requests reach the server (about 0.4 s of real time). */
    static void settle() {
        // Called before a new screen opens that must see what an earlier screen sent.
        for (int k = 0; k < 40; k++) TestServer.idle(10);
    }

    /** Opens the comments of a story and waits until the expected number of rows is listed. */
    static CommentActivity open(long news, int rows) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class).putExtra("NEWS_ID", news);
        CommentActivity a = Robolectric.buildActivity(CommentActivity.class, i).setup().get();
        // Returns only once the list shows exactly rows items, so the count also checks the
        // server's state.
        TestServer.await(() -> adapter(a).getCount() == rows);
        return a;
    }

    static CommentAdapter adapter(CommentActivity a) {
        ListView l = (ListView) a.findViewById(R.id.listview);
        // The list has header or footer views, so its adapter is a HeaderViewListAdapter that must
        // be unwrapped to reach the CommentAdapter.
        return (CommentAdapter) ((HeaderViewListAdapter) l.getAdapter()).getWrappedAdapter();
    }

    static View row(CommentActivity a, int pos) {
        // A null convertView makes the adapter build a fresh row bound to item pos; clicks on it
        // act on that item.
        return adapter(a).getView(pos, null, (ListView) a.findViewById(R.id.listview));
    }

    static String text(CommentActivity a, int pos) {
        return ((TextView) row(a, pos).findViewById(R.id.content)).getText().toString();
    }

    /** Types into the composer the activity opened and taps send. */
    static void send(CommentActivity a, String text) {
        // Gives the composer dialog time to be added before it is looked up by its tag.
        TestServer.idle(100);
        DialogFragment d = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("comment");
        SuperEditText edit = (SuperEditText) d.getView().findViewById(R.id.content);
        edit.setContent(text);
        edit.getTextViewSend().performClick();
    }

    @Test
    public void postThenReplyLikeAndDeleteOwnReply() {
        TestServer.login("comment-a");
        CommentActivity a = open(1005, 0);
        // The left control opens the composer, and send fills it.
        a.findViewById(R.id.left_control).performClick();
        send(a, "First thoughts");
        // The new comment is listed at row 0 straight away.
        assertEquals("First thoughts", text(a, 0));
        settle();

        TestServer.login("comment-b");
        // Opening as a second user and expecting one row proves the first user's comment reached
        // the server.
        CommentActivity b = open(1005, 1);
        assertEquals("First thoughts", text(b, 0));
        // Tapping a comment opens the composer as a reply to it.
        row(b, 0).performClick();
        send(b, "A reply");
        TestServer.await(() -> adapter(b).getCount() == 2);
        row(b, 0).findViewById(R.id.thumb_comment).performClick();
        settle();

        CommentActivity c = open(1005, 2);
        // The reply row text ends with ":A reply" after a prefix.
        assertTrue(text(c, 1).endsWith(":A reply"));
        assertEquals("1", ((TextView) row(c, 0).findViewById(R.id.thumb_comment)).getText().toString());
        // The delete control stays hidden on the first user's comment while the second user is
        // logged in.
        assertEquals(View.GONE, row(c, 0).findViewById(R.id.delete).getVisibility());
        row(c, 1).findViewById(R.id.delete).performClick();
        // Deleting goes through a confirm dialog, and the row is removed locally at once.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_confirm).performClick();
        assertEquals(1, adapter(c).getCount());
        settle();
        // Reopening with one row expected proves the deletion reached the server.
        open(1005, 1);
    }

    @Test
    public void writingAsksLoginFirstAndABlankCommentIsRefused() {
        LoginManager.getInstance().logout();
        CommentActivity a = open(1013, 0);
        a.findViewById(R.id.left_control).performClick();
        // Signed out, the left control starts the login screen instead of the composer.
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        TestServer.login("comment-c");
        TestServer.idle(50);
        a.findViewById(R.id.left_control).performClick();
        // A comment of spaces only is refused with a toast, and nothing is listed.
        send(a, "   ");
        assertEquals(a.getString(R.string.comment_not_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(0, adapter(a).getCount());
    }

    static BaseNewsDetailFragment article(long id) {
        NewsListItemEntity item = new NewsListItemEntity(id, 1);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class).putExtra("data", item);
        NewsDetailActivity a = Robolectric.buildActivity(NewsDetailActivity.class, i).setup().get();
        // Finds the article fragment among those the activity added, then waits for its detail to
        // load.
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (f instanceof BaseNewsDetailFragment) {
                BaseNewsDetailFragment d = (BaseNewsDetailFragment) f;
                TestServer.await(() -> d.newsDetail != null);
                settle();
                return d;
            }
        // Reached only when no fragment is a BaseNewsDetailFragment.
        throw new AssertionError("no article page");
    }

    @Test
    public void likeAndCollectAnArticleThenSeeItInFavourites() {
        TestServer.login("reader-l");
        BaseNewsDetailFragment f = article(1001);
        f.getView().findViewById(R.id.thumb_layout).performClick();
        TestServer.idle(50);
        // The collect control belongs to the activity, not the fragment view.
        f.getActivity().findViewById(R.id.collect).performClick();
        settle();

        // A freshly opened article shows the like count stored by the server.
        TextView likes = (TextView) article(1001).getView().findViewById(R.id.thumb);
        assertEquals("1", likes.getText().toString());
        NewsFavouriteActivity fav = Robolectric.buildActivity(NewsFavouriteActivity.class).setup().get();
        SuperRecyclerView list = (SuperRecyclerView) fav.findViewById(R.id.superRecyclerView);
        TestServer.await(() -> list.getAdapter().getItemCount() > 0);
        // The favourites list, read back from the server, puts the collected story first.
        assertEquals(1001, ((NewsListItemEntity) list.getAdapter().getItems().get(0)).getNews_id());
    }

    /** Signed out, the server refuses a favourite: no success is shown. */
    @Test
    public void aRefusedFavouriteIsNotShownAsDone() {
        BaseNewsDetailFragment f = article(1003);
        // Toasts from opening the article are cleared so that only one from the favourite would
        // count.
        ShadowToast.reset();
        NewsActionHelper.collect(f.newsDetail, true);
        settle();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareToWeChatAsksTheSdk() {
        BaseNewsDetailFragment f = article(1002);
        f.getActivity().findViewById(R.id.share).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TestServer.idle(50);
        menu.getContentView().findViewById(R.id.share_wechat).performClick();
        // With no WeChat app in the test environment, the tap ends in the not-installed toast.
        assertEquals(f.getString(R.string.wechat_uninstall), ShadowToast.getTextOfLatestToast());
    }
}
