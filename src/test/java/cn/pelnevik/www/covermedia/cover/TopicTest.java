/*
 * Tests the path from the all-topics list to a topic page. It logs in, opens MoreTopicActivity and
 * taps the Clean Water Week row, then checks that NewsSubjectActivity starts. It builds that
 * activity from the captured intent and subscribes through the page's first row. CoverTest's find
 * and row helpers do the lookups, and TestServer is started and the user logged out before and
 * after the test.
 */
package cn.pelnevik.www.covermedia.cover;

import android.content.Intent;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.TestServer;
import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;
import cn.pelnevik.www.covermedia.login.LoginManager;
import cn.pelnevik.www.covermedia.ui.activity.MoreTopicActivity;
import cn.pelnevik.www.covermedia.ui.activity.NewsSubjectActivity;
import cn.pelnevik.www.covermedia.ui.widget2.SuperRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TopicTest {

    @Before
    @After
    public void setUp() {
        TestServer.start();
        LoginManager.getInstance().logout();
    }

    @Test
    public void openTopicPageFromAllTopicsAndSubscribeInItsHeader() {
        TestServer.login("topic-1");
        MoreTopicActivity all = Robolectric.buildActivity(MoreTopicActivity.class).setup().get();
        SuperRecyclerView topics = (SuperRecyclerView) all.findViewById(R.id.topic_list);
        TestServer.await(() -> CoverTest.find(topics, "Clean Water Week") != null);
        CoverTest.row(topics, e -> "Clean Water Week".equals(e.getSubject_name())).performClick();
        Intent next = shadowOf(all).getNextStartedActivity();
        assertEquals(NewsSubjectActivity.class.getName(), next.getComponent().getClassName());

        NewsSubjectActivity page = Robolectric.buildActivity(NewsSubjectActivity.class, next).setup().get();
        SuperRecyclerView list = (SuperRecyclerView) page.findViewById(R.id.superRecyclerView);
        // The page counts as loaded only when it holds more than one item and item 0 has kind 102;
        // that first row's subscribe button is clicked below.
        TestServer.await(() -> list.getAdapter().getItems().size() > 1
                && ((NewsListItemEntity) list.getAdapter().getItems().get(0)).getKind() == 102);
        boolean river = false;
        // The OR builds up over every item, so the check passes if any item is news 1012.
        for (Object o : list.getAdapter().getItems()) river |= ((NewsListItemEntity) o).getNews_id() == 1012;
        assertTrue(river);

        NewsListItemEntity head = (NewsListItemEntity) list.getAdapter().getItems().get(0);
        // The first row is found by identity, and its subscribed flag is polled on the same
        // object.
        CoverTest.row(list, e -> e == head).findViewById(R.id.textView_subscribe).performClick();
        TestServer.await(head::isSubscribed);
    }
}
