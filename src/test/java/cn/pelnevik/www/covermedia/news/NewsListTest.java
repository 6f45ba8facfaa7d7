package cn.pelnevik.www.covermedia.news;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.TestServer;
import cn.pelnevik.www.covermedia.service.RecordService;
import cn.pelnevik.www.covermedia.ui.activity.ContainerActivity;
import cn.pelnevik.www.covermedia.ui.fragment.DiscoverFragment;
import cn.pelnevik.www.covermedia.ui.fragment.NewsListFragment;
import cn.pelnevik.www.covermedia.ui.widget2.SuperRecyclerView;
import cn.pelnevik.www.covermedia.util.DbManager;
import cn.pelnevik.www.covermedia.util.ListUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class NewsListTest {
    @Before
    public void setUp() {
        TestServer.start();
        org.robolectric.shadows.ShadowLog.stream = System.out;
    }

    static DiscoverFragment home() {
        Robolectric.buildService(RecordService.class).create().startCommand(0, 1);
        TestServer.await(() -> !ListUtils.isListEmpty(DbManager.getInstance().getMyChannels()));
        ContainerActivity a = Robolectric.buildActivity(ContainerActivity.class).setup().get();
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (f instanceof DiscoverFragment) return (DiscoverFragment) f;
        throw new AssertionError("no home");
    }

    @Test
    public void openChannelAndPage() {
        DiscoverFragment home = home();
        ViewPager pager = (ViewPager) home.getView().findViewById(R.id.viewPager);
        TestServer.await(() -> pager.getAdapter().getCount() == 4);
        pager.setCurrentItem(1);
        TestServer.idle(100);
        SuperRecyclerView list = null;
        for (Fragment f : home.getChildFragmentManager().getFragments())
            if (f instanceof NewsListFragment && f.getUserVisibleHint()) list = (SuperRecyclerView) f.getView().findViewById(R.id.superRecyclerView);
        final SuperRecyclerView l = list;
        TestServer.await(() -> l.getAdapter().getItemCount() > 2);
        System.out.println("ITEMS " + l.getAdapter().getItemCount());
    }
}
