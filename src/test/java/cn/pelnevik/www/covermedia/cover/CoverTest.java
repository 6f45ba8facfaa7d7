/*
 * Robolectric tests that drive the cover tab, the account subscription screen and the
 * my-subscriptions list against TestServer. They check that a subscription made on one screen
 * shows on the others, and that undoing it clears every screen. The static helpers are shared with
 * SearchTest and TopicTest: list pulls a fragment's SuperRecyclerView, find looks up an entity by
 * subject name, and row scrolls a matching item into view and returns its item view so its buttons
 * can be clicked. Login state never carries from one test to the next.
 */
package cn.pelnevik.www.covermedia.cover;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.TestServer;
import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;
import cn.pelnevik.www.covermedia.login.LoginManager;
import cn.pelnevik.www.covermedia.ui.activity.ContainerActivity;
import cn.pelnevik.www.covermedia.ui.activity.CoverSubscribeActivity;
import cn.pelnevik.www.covermedia.ui.activity.LoginActivity;
import cn.pelnevik.www.covermedia.ui.activity.TopicListActivity;
import cn.pelnevik.www.covermedia.ui.fragment.NewsCoverFragment;
import cn.pelnevik.www.covermedia.ui.fragment.SubscribedTopicFragment;
import cn.pelnevik.www.covermedia.ui.widget2.SuperRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.function.Predicate;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CoverTest {

    /**
     * Annotated both Before and After, so the server start and logout run on both sides of each
     * test; JUnit runs After even when a test fails, so a failed test still leaves no user logged
     * in.
     */
    @Before
    @After
    public void setUp() {
        TestServer.start();
        LoginManager.getInstance().logout();
    }

    /**
     * Finds the first adapter item the predicate accepts, scrolls the RecyclerView there and waits
     * until a view holder is bound at that position. The scroll is needed because rows off screen
     * have no holder, and findViewHolderForAdapterPosition would return null for them.
     */
    static View row(SuperRecyclerView list, Predicate<NewsListItemEntity> match) {
        RecyclerView rv = list.getRecyclerView();
        List<?> items = list.getAdapter().getItems();
        int pos = -1;
        // The pos < 0 condition stops at the first match, so with duplicates the earliest row
        // wins; every item is cast to NewsListItemEntity, so an adapter holding another type
        // throws ClassCastException.
        for (int i = 0; i < items.size() && pos < 0; i++) if (match.test((NewsListItemEntity) items.get(i))) pos = i;
        assertTrue("no such row", pos >= 0);
        rv.scrollToPosition(pos);
        // The short idle lets the scroll's layout pass run before polling for the holder.
        TestServer.idle(50);
        // The lambda needs an effectively final copy because pos is reassigned in the loop.
        final int p = pos;
        TestServer.await(() -> rv.findViewHolderForAdapterPosition(p) != null);
        return rv.findViewHolderForAdapterPosition(p).itemView;
    }

    /**
     * Linear scan returning the first item with that subject name, or null; tests poll it with
     * await until a server reply has filled the list.
     */
    static NewsListItemEntity find(SuperRecyclerView list, String name) {
        // Calling equals on the argument means items without a subject name simply don't match.
        for (Object o : list.getAdapter().getItems()) if (name.equals(((NewsListItemEntity) o).getSubject_name())) return (NewsListItemEntity) o;
        return null;
    }

    @Test
    public void browseAccountsSubscribeSeeItInMySubscriptionsAndUnsubscribe() {
        ContainerActivity home = Robolectric.buildActivity(ContainerActivity.class).setup().get();
        ((ViewPager) home.findViewById(R.id.home_viewPager)).setCurrentItem(2);
        // The cover list is read after the home pager has been moved to page 2, and is then polled
        // until it holds more than three items.
        SuperRecyclerView cover = list(home, NewsCoverFragment.class, R.id.superRecyclerView);
        TestServer.await(() -> cover.getAdapter().getItems().size() > 3);

        // "more covers" asks for login first
        View more = row(cover, e -> e.getOwnType() == 30);
        more.findViewById(R.id.layout_more_cover).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        // After logging in, the test clicks the same view again, so that view must still be bound
        // to the item it was taken from.
        TestServer.login("cover-1");
        more.findViewById(R.id.layout_more_cover).performClick();
        next = shadowOf(home).getNextStartedActivity();
        assertEquals(CoverSubscribeActivity.class.getName(), next.getComponent().getClassName());

        // Building from the captured intent starts the subscribe screen with whatever extras the
        // cover tab put on it.
        CoverSubscribeActivity accounts = Robolectric.buildActivity(CoverSubscribeActivity.class, next).setup().get();
        SuperRecyclerView groups = (SuperRecyclerView) accounts.findViewById(R.id.recycler_cover);
        TestServer.await(() -> find(groups, "Long Reads") != null);
        row(groups, e -> "Long Reads".equals(e.getSubject_name())).findViewById(R.id.public_topic_subscribe).performClick();
        // The entity is polled rather than the view, because the subscribe request completes
        // asynchronously and sets the item's flag.
        TestServer.await(() -> find(groups, "Long Reads").isSubscribed());
        // the cover tab's article from that account follows
        for (Object o : cover.getAdapter().getItems())
            if (((NewsListItemEntity) o).getNews_id() == 1008) assertTrue(((NewsListItemEntity) o).isSubscribed());

        // my subscriptions, covers tab, as the "my record" row opens it
        row(cover, e -> e.getOwnType() == 30).findViewById(R.id.layout_record).performClick();
        // getNextStartedActivity removes the intent from the queue, so each call sees only
        // activities started since the previous call.
        next = shadowOf(home).getNextStartedActivity();
        assertEquals(TopicListActivity.class.getName(), next.getComponent().getClassName());
        TopicListActivity mine = Robolectric.buildActivity(TopicListActivity.class, next).setup().get();
        // The subscriptions screen must open on pager index 1.
        assertEquals(1, ((ViewPager) mine.findViewById(R.id.viewPager)).getCurrentItem());
        SuperRecyclerView subscribed = list(mine, SubscribedTopicFragment.class, R.id.topic_list);
        TestServer.await(() -> find(subscribed, "Long Reads") != null);

        row(subscribed, e -> "Long Reads".equals(e.getSubject_name())).findViewById(R.id.tv_sub).performClick();
        // Unsubscribing removes the row from this list and also clears the flag on the entity
        // still held by the subscribe screen's list, which stays alive in the background.
        TestServer.await(() -> find(subscribed, "Long Reads") == null);
        TestServer.await(() -> !find(groups, "Long Reads").isSubscribed());
    }

    /**
     * Returns the view with that id from the first fragment whose class is exactly page
     * (subclasses don't match), or null if none is attached; the fragment must already have
     * created its view, or getView returns null.
     */
    static SuperRecyclerView list(FragmentActivity a, Class<?> page, int id) {
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (f.getClass() == page) return (SuperRecyclerView) f.getView().findViewById(id);
        return null;
    }
}
