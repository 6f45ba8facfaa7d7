/*
 * Robolectric tests cover the home tab's channel lists against TestServer. setUp runs
 * RecordService until my channels are stored, then opens the main screen, keeps its
 * DiscoverFragment and waits for the channel pager to fill; every test starts from that state.
 * Helpers find a channel page by name, read a list's items and scroll until a row is bound. Tests
 * then cover paging and opening a story, re-choosing roles from a list entry, hiding a disliked
 * story, adapter edge cases and editing channels.
 */
package cn.pelnevik.www.covermedia.news;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.TestServer;
import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;
import cn.pelnevik.www.covermedia.service.RecordService;
import cn.pelnevik.www.covermedia.ui.action.CrowdManager;
import cn.pelnevik.www.covermedia.ui.activity.*;
import cn.pelnevik.www.covermedia.ui.fragment.*;
import cn.pelnevik.www.covermedia.ui.widget2.EmptyMessageView;
import cn.pelnevik.www.covermedia.ui.widget2.SuperRecyclerView;
import cn.pelnevik.www.covermedia.util.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsListTest {
    /**
     * Both are set in setUp and shared by the helpers.
     */
    DiscoverFragment home;
    ViewPager pager;

    /** Home tab as the app reaches it: RecordService saves my channels, then the main screen opens. */
    @Before
    public void setUp() {
        TestServer.start();
        // Run first because the pager's channels come from what RecordService stores in the
        // database.
        Robolectric.buildService(RecordService.class).create().startCommand(0, 1);
        TestServer.await(() -> !ListUtils.isListEmpty(DbManager.getInstance().getMyChannels()));
        TestServer.idle(200); // the saved channels' change event
        ContainerActivity a = Robolectric.buildActivity(ContainerActivity.class).setup().get();
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (f instanceof DiscoverFragment) home = (DiscoverFragment) f;
        pager = (ViewPager) home.getView().findViewById(R.id.viewPager);
        TestServer.await(() -> pager.getAdapter().getCount() > 0);
    }

    NewsListFragment page(String channel) {
        // Only pages the pager has already created are found.
        for (Fragment f : home.getChildFragmentManager().getFragments())
            if (f instanceof NewsListFragment && channel.equals(((NewsListFragment) f).getChannelEntity().getChannel()))
                return (NewsListFragment) f;
        throw new AssertionError("no page " + channel);
    }

    SuperRecyclerView news() {
        // Selecting page 1 makes the pager create the News page; openChannelPageItAndOpenAStory
        // checks that page 1 is titled News.
        pager.setCurrentItem(1);
        return (SuperRecyclerView) page("News").getView().findViewById(R.id.superRecyclerView);
    }

    @SuppressWarnings("unchecked")
    static List<NewsListItemEntity> items(SuperRecyclerView l) {
        return l.getAdapter().getItems();
    }

    static View row(SuperRecyclerView l, int pos) {
        RecyclerView rv = l.getRecyclerView();
        rv.scrollToPosition(pos);
        TestServer.idle(50);
        // scrollToPosition may leave the row unbound, so up to 20 further scrolls of 100 px are
        // tried, each followed by an idle; a row still unbound throws at the return.
        for (int i = 0; rv.findViewHolderForAdapterPosition(pos) == null && i < 20; i++) {
            rv.scrollBy(0, 100);
            TestServer.idle(50);
        }
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    static int indexOf(SuperRecyclerView l, long id) {
        // A linear scan that rereads the items on each step, so it reflects the list as it is now;
        // -1 when absent.
        for (int i = 0; i < items(l).size(); i++) if (items(l).get(i).getNews_id() == id) return i;
        return -1;
    }

    @Test
    public void openChannelPageItAndOpenAStory() {
        assertEquals("News", pager.getAdapter().getPageTitle(1));
        SuperRecyclerView l = news();
        TestServer.await(() -> items(l).size() > 3);
        assertEquals(1012, items(l).get(0).getNews_id()); // pinned first
        // Scrolling far down starts loading the next page at once; once it ends, the no_more toast
        // shows.
        l.getRecyclerView().scrollBy(0, 5000);
        assertTrue(l.isLoading());
        TestServer.await(() -> !l.isLoading());
        assertEquals(home.getString(R.string.no_more), ShadowToast.getTextOfLatestToast());

        // Tapping row 1 opens the detail screen with that row's item and marks the row as read
        // (1).
        row(l, 1).performClick();
        Intent next = shadowOf(home.getActivity()).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(items(l).get(1).getNews_id(), ((NewsListItemEntity) next.getSerializableExtra("data")).getNews_id());
        assertEquals(1, items(l).get(1).isRead());
    }

    @Test
    public void reChooseRoleFromTheHomeList() {
        // Set as after a first run, so the re-choose entry leads to the role screen with
        // to_change.
        RoleHelper.setChoosedRole(home.getActivity(), true); // chosen at the first run
        SuperRecyclerView l = (SuperRecyclerView) page("Recommend").getView().findViewById(R.id.superRecyclerView);
        // The entry with id -13 in the Recommend list carries the view that opens the role screen.
        TestServer.await(() -> indexOf(l, -13) >= 0);
        row(l, indexOf(l, -13)).findViewById(R.id.view_effect).performClick();
        TestServer.idle(0);
        Intent change = shadowOf(home.getActivity()).getNextStartedActivity();
        assertTrue(change.getBooleanExtra("to_change", false));
        // Cleared so that only the role picked here is selected.
        CrowdManager.getInstance().clearSelected();
        ChooseRoleActivity choose = Robolectric.buildActivity(ChooseRoleActivity.class, change).setup().get();
        ViewGroup picker = (ViewGroup) choose.findViewById(R.id.picker);
        TestServer.await(() -> picker.getChildCount() > 0);
        picker.getChildAt(0).findViewById(R.id.tv_role).performClick();
        choose.findViewById(R.id.next_step_btn).performClick();
        TestServer.await(choose::isFinishing);
        assertEquals(ContainerActivity.class.getName(), shadowOf(choose).getNextStartedActivity().getComponent().getClassName());
        // The idle of 2.5 s passes the screen's timer and must start nothing more.
        TestServer.idle(2500); // the screen's two-second timer opens nothing more
        assertNull(shadowOf(choose).getNextStartedActivity());
        CrowdManager.getInstance().clearSelected();
        // Cleared and fetched again, so crowd 1 can only come from the server's saved choice.
        CrowdManager.getInstance().fetchCrowds(choose);
        TestServer.await(() -> CrowdManager.getInstance().getSelectedIds().contains(1L));
    }

    @Test
    public void dislikeHidesAStory() {
        SuperRecyclerView l = news();
        TestServer.await(() -> indexOf(l, 1001) > 0);
        int p = indexOf(l, 1001), n = items(l).size();
        // The delete icon inserts a confirm row of kind 100 just below the story.
        row(l, p).findViewById(R.id.imageView_delete).performClick();
        assertEquals(100, items(l).get(p + 1).getKind()); // confirm row below the story
        row(l, 0).performClick(); // a tap elsewhere only closes it
        assertNull(shadowOf(home.getActivity()).getNextStartedActivity());
        // The count is unchanged after the tap elsewhere, so the confirm row was taken out again.
        assertEquals(n, items(l).size());

        row(l, p).findViewById(R.id.imageView_delete).performClick();
        // Confirming removes the story, and a refresh must not bring it back.
        row(l, p + 1).findViewById(R.id.textView_confirm).performClick();
        TestServer.await(() -> indexOf(l, 1001) < 0);
        page("News").autoRefresh();
        TestServer.await(() -> !l.isRefreshing());
        assertEquals(-1, indexOf(l, 1001));
    }

    /** "Guess" strips of kinds 20 and 21 that come without their list still show. */
    @Test
    public void guessStripsWithoutTheirListShow() {
        SuperRecyclerView l = news();
        TestServer.await(() -> !l.isRefreshing() && items(l).size() > 1);
        List<NewsListItemEntity> strips = new ArrayList<>();
        for (int kind : new int[]{20, 21}) {
            NewsListItemEntity strip = new NewsListItemEntity();
            strip.setKind(kind);
            strips.add(strip);
        }
        // A list holding only the two strips replaces the stories; row fails if either cannot be
        // bound and shown.
        l.getAdapter().setNewsList(strips);
        assertNotNull(row(l, 0));
        assertNotNull(row(l, 1));
    }

    /** A cache read that found nothing shows the empty message; stories that come after it take its place. */
    @Test
    public void storiesThatArriveReplaceTheEmptyMessage() {
        SuperRecyclerView l = news();
        TestServer.await(() -> !l.isRefreshing() && items(l).size() > 1);
        List<NewsListItemEntity> stories = new ArrayList<>(items(l));
        View empty = null;
        // The empty view is found among the list's children; the test assumes it exists, otherwise
        // empty stays null and the check throws.
        for (int i = 0; i < l.getChildCount(); i++) if (l.getChildAt(i) instanceof EmptyMessageView) empty = l.getChildAt(i);
        l.getAdapter().setNewsList(new ArrayList<>());
        // Shows the empty message as a failed cache read would, over an empty list.
        l.showEmpty("nothing yet");
        assertEquals(View.VISIBLE, empty.getVisibility());
        // Setting stories is enough to hide the empty view again.
        l.getAdapter().setNewsList(stories);
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void editChannels() {
        View plus = home.getView().findViewById(R.id.imageView_plus), set = home.getView().findViewById(R.id.channel_set_view);
        GridView suggest = (GridView) set.findViewById(R.id.gridView), mine = (GridView) set.findViewById(R.id.dynamic_gridView);
        TextView edit = (TextView) set.findViewById(R.id.buttonEdit);
        plus.performClick();
        // Two channels are suggested and four are mine before the change.
        TestServer.await(() -> suggest.getChildCount() == 2 && mine.getAdapter().getCount() == 4);
        suggest.getChildAt(0).performClick(); // Culture
        // The tapped channel moves from the suggestions to mine, and the edit button turns into
        // the done label.
        TestServer.await(() -> mine.getAdapter().getCount() == 5 && suggest.getAdapter().getCount() == 1);
        assertEquals(home.getString(R.string.text_complete), edit.getText().toString());
        // Tapping done closes the panel, adds the page and moves the pager to the new channel at
        // index 4.
        edit.performClick();
        TestServer.await(() -> pager.getAdapter().getCount() == 5 && set.getVisibility() != View.VISIBLE);
        assertEquals(4, pager.getCurrentItem());
        assertEquals("Culture", pager.getAdapter().getPageTitle(4));

        // and out again: edit mode shows a remove icon on every channel but the fixed one
        plus.performClick();
        TestServer.await(() -> set.getVisibility() == View.VISIBLE && mine.getChildCount() == 5);
        edit.performClick();
        // The first channel has no close icon.
        assertEquals(View.GONE, mine.getChildAt(0).findViewById(R.id.imageView_close).getVisibility());
        // Closing the channel at index 4 returns it to the suggestions.
        mine.getChildAt(4).findViewById(R.id.imageView_close).performClick();
        TestServer.await(() -> mine.getAdapter().getCount() == 4 && suggest.getAdapter().getCount() == 2);
        edit.performClick();
        TestServer.await(() -> pager.getAdapter().getCount() == 4 && set.getVisibility() != View.VISIBLE);
        // Done stores the shorter list, so the database holds four channels again.
        assertEquals(4, DbManager.getInstance().getMyChannels().size());
    }
}
