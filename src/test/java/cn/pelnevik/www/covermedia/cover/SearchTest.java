/*
 * Robolectric tests of the search screen against TestServer. Each test opens NewSearchActivity
 * with a type extra and waits for the hot keywords to load, then enters a keyword and taps the
 * search icon. Results are read back from the adapter as sets of news ids. setUp opens type 0, and
 * the cover search test opens type 1 again after logging in. The search and list fields always
 * point at the activity most recently opened by start.
 */
package cn.pelnevik.www.covermedia.cover;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.TestServer;
import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;
import cn.pelnevik.www.covermedia.login.LoginManager;
import cn.pelnevik.www.covermedia.ui.activity.NewSearchActivity;
import cn.pelnevik.www.covermedia.ui.view.FlowLayout;
import cn.pelnevik.www.covermedia.ui.widget2.SuperRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    NewSearchActivity search;
    SuperRecyclerView list;

    @Before
    public void setUp() {
        LoginManager.getInstance().logout();
        start(0);
    }

    @After
    public void tearDown() {
        LoginManager.getInstance().logout();
    }

    /**
     * Waiting for the hot keyword chips ensures the screen's first request has returned before any
     * typing.
     */
    void start(int type) {
        TestServer.start();
        search = Robolectric.buildActivity(NewSearchActivity.class, new Intent().putExtra("type", type)).setup().get();
        list = (SuperRecyclerView) search.findViewById(R.id.news_list);
        FlowLayout hot = (FlowLayout) search.findViewById(R.id.hot_keyword_list);
        TestServer.await(() -> hot.getChildCount() > 0);
    }

    void type(String text) {
        EditText box = (EditText) search.findViewById(R.id.et_keywords);
        // Marks the box as the activity's current focus before setting the text and clicking, as a
        // user typing in it would leave things.
        shadowOf(search).setCurrentFocus(box);
        box.setText(text);
        search.findViewById(R.id.iv_search).performClick();
    }

    /**
     * Collecting into a set makes the comparisons ignore both order and duplicates.
     */
    Set<Long> ids() {
        Set<Long> ids = new HashSet<>();
        for (Object o : list.getAdapter().getItems()) ids.add(((NewsListItemEntity) o).getNews_id());
        return ids;
    }

    @Test
    public void searchWithHitsAndWithNone() {
        type("morning");
        TestServer.await(() -> !list.getAdapter().getItems().isEmpty());
        // a hot word tapped after that searches from the first page again
        FlowLayout hot = (FlowLayout) search.findViewById(R.id.hot_keyword_list);
        // Tapping a chip is the same as searching for its word; a chip whose text is not exactly
        // river is skipped.
        for (int i = 0; i < hot.getChildCount(); i++)
            if (((TextView) hot.getChildAt(i)).getText().toString().equals("river")) hot.getChildAt(i).performClick();
        // Exactly the two river hits must remain, so the earlier morning results were replaced
        // rather than added to.
        TestServer.await(() -> ids().equals(Set.of(1006L, 1012L)));

        type("nothing-like-this");
        // A search with no results hides the list and shows the empty layout, whose text is
        // formatted with the keyword.
        TestServer.await(() -> list.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, search.findViewById(R.id.empty_layout).getVisibility());
        assertEquals(search.getString(R.string.no_search_result_on_key, "nothing-like-this"),
                ((TextView) search.findViewById(R.id.empty_textview)).getText().toString());
    }

    @Test
    public void coverSearchListsOnlyAccountsAndSubscribesFromTheRow() {
        TestServer.login("search-1");
        start(1);
        type("e");
        TestServer.await(() -> CoverTest.find(list, "Trail Notes") != null);
        // Every returned item must carry flag 15.
        for (Object o : list.getAdapter().getItems()) assertEquals(15, ((NewsListItemEntity) o).getFlag());
        NewsListItemEntity trail = CoverTest.find(list, "Trail Notes");
        // The row is matched by identity with the entity found above, and that same object is then
        // polled for its subscribed flag.
        CoverTest.row(list, e -> e == trail).findViewById(R.id.tv_sub).performClick();
        TestServer.await(trail::isSubscribed);
    }

    @Test
    public void emptySearchIsRefusedWithoutARequest() {
        // An empty keyword only shows the input_keywords toast; the 300 ms idle gives any stray
        // request time to return before the test checks that the list stayed empty.
        type("");
        assertEquals(search.getString(R.string.input_keywords), ShadowToast.getTextOfLatestToast());
        TestServer.idle(300);
        assertTrue(list.getAdapter().getItems().isEmpty());
        assertEquals(View.VISIBLE, search.findViewById(R.id.empty_layout).getVisibility());
    }
}
