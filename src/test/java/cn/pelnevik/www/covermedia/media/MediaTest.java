package cn.pelnevik.www.covermedia.media;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.TestServer;
import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;
import cn.pelnevik.www.covermedia.ui.activity.NewsDetailActivity;
import cn.pelnevik.www.covermedia.ui.fragment.GalleryDetailFragment;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {JvmShadows.Gif.class, JvmShadows.Umeng.class})
public class MediaTest {
    @Before
    public void setUp() {
        TestServer.start();
    }

    static NewsDetailActivity open(long id, int flag) {
        NewsListItemEntity item = new NewsListItemEntity();
        item.setNews_id(id);
        item.setFlag(flag);
        item.setNews_title("t");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class).putExtra("data", item);
        return Robolectric.buildActivity(NewsDetailActivity.class, i).setup().get();
    }

    @Test
    public void pictureArticlePages() {
        NewsDetailActivity a = open(1003, 3);
        final ViewPager pager = (ViewPager) a.findViewById(R.id.viewPager);
        TestServer.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        TextView title = (TextView) a.findViewById(R.id.title);
        assertEquals("Autumn on the old canal, in pictures", title.getText().toString());
        pager.setCurrentItem(1);
        TestServer.idle(100);
        assertEquals("A heron waits by the bridge.", ((TextView) a.findViewById(R.id.text)).getText().toString());
    }
}
