package cn.pelnevik.www.covermedia.cover;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.TestServer;
import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;
import cn.pelnevik.www.covermedia.ui.activity.NewSearchActivity;
import cn.pelnevik.www.covermedia.ui.view.FlowLayout;
import cn.pelnevik.www.covermedia.ui.widget2.SuperRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {JvmShadows.Gif.class, JvmShadows.Umeng.class})
public class SearchTest {
    NewSearchActivity search;
    SuperRecyclerView list;

    @Before
    public void setUp() {
        TestServer.start();
        search = Robolectric.buildActivity(NewSearchActivity.class).setup().get();
        list = (SuperRecyclerView) search.findViewById(R.id.news_list);
        FlowLayout hot = (FlowLayout) search.findViewById(R.id.hot_keyword_list);
        TestServer.await(() -> hot.getChildCount() > 0);
    }

    void type(String text) {
        EditText box = (EditText) search.findViewById(R.id.et_keywords);
        System.out.println("DBG rf=" + box.requestFocus()+" vis="+box.isShown()+" w="+box.getWidth()+" f="+box.isFocusable()+" tm="+box.isInTouchMode()+" fitm="+box.isFocusableInTouchMode()+" en="+box.isEnabled()+" isF="+box.isFocused()+" root="+box.getRootView());
        box.setText(text);
        System.out.println("DBG focus=" + search.getCurrentFocus()+" isF="+box.isFocused()+" decorF="+search.getWindow().getDecorView().findFocus()+" same="+(search.getWindow().getDecorView()==box.getRootView()));
        search.findViewById(R.id.iv_search).performClick();
    }

    @Test
    public void searchWithHitsAndWithNone() {
        type("river");
        TestServer.idle(2000);
        System.out.println("DBG items=" + list.getAdapter().getItems().size()+" "+org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        TestServer.await(() -> !list.getAdapter().getItems().isEmpty());
        long[] ids = new long[2];
        List<?> items = list.getAdapter().getItems();
        for (int i = 0; i < 2; i++) ids[i] = ((NewsListItemEntity) items.get(i)).getNews_id();
        assertEquals(2, items.size());
        assertTrue(ids[0] + ids[1] == 1006 + 1012);
        assertEquals(View.VISIBLE, list.getVisibility());

        type("nothing-like-this");
        View empty = search.findViewById(R.id.empty_layout);
        TestServer.await(() -> list.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(search.getString(R.string.no_search_result_on_key, "nothing-like-this"),
                ((TextView) search.findViewById(R.id.empty_textview)).getText().toString());
    }

    @Test
    public void emptySearchIsRefusedWithoutARequest() {
        type("");
        assertEquals(search.getString(R.string.input_keywords), ShadowToast.getTextOfLatestToast());
        TestServer.idle(300);
        assertTrue(list.getAdapter().getItems().isEmpty());
        assertEquals(View.VISIBLE, search.findViewById(R.id.empty_layout).getVisibility());
    }
}
