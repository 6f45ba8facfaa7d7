/*
 * Subscription screen: readArguments reads the starting tab, and initViews titles the toolbar,
 * builds a pager adapter holding a TopicListFragment and a SubscribedTopicFragment with titles
 * from two strings, links the tabs to the pager and selects the starting tab. The order of the
 * fragments list must match the titles array, since both are indexed by position.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.Bind;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.record.RecordManager;
import cn.pelnevik.www.covermedia.ui.adapter.FragmentListPagerAdapter;
import cn.pelnevik.www.covermedia.ui.fragment.BaseFragment;
import cn.pelnevik.www.covermedia.ui.fragment.SubscribedTopicFragment;
import cn.pelnevik.www.covermedia.ui.fragment.TopicListFragment;
import cn.pelnevik.www.covermedia.ui.widget2.CoverToolBarLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * My subscriptions: subscribed topics (tab 0) and subscribed covers (tab 1). The "index" extra
 * picks the tab shown first.
 */
public class TopicListActivity extends BaseActivity {

    @Bind(R.id.my_toolbar)
    CoverToolBarLayout myToolBarLayout;

    @Bind(R.id.tabLayout)
    TabLayout tabLayout;

    @Bind(R.id.viewPager)
    ViewPager viewPager;

    private int startIndex;

    @Override
    protected void readArguments() {
        super.readArguments();
        // With no "index" extra the first tab is shown; valid values are 0 and 1.
        startIndex = getIntent().getIntExtra("index", 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_topic_list;
    }

    @Override
    protected void initViews() {
        super.initViews();
        myToolBarLayout.setMyTitle(getString(R.string.my_subscription_title));
        // Final so the anonymous adapter can read it; getPageTitle indexes it directly, so
        // positions stay 0..1.
        final String[] titles = new String[]{getString(R.string.my_subscription_topic), getString(R.string.my_subscription_cover)};
        FragmentListPagerAdapter<BaseFragment> pagerAdapter = new FragmentListPagerAdapter<BaseFragment>(getSupportFragmentManager()) {
            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        };
        List<BaseFragment> fragments = new ArrayList<>();
        fragments.add(new TopicListFragment());
        fragments.add(new SubscribedTopicFragment());
        pagerAdapter.setFragments(fragments);
        viewPager.setAdapter(pagerAdapter);
        // Runs after setAdapter so the tabs are built from the adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);
        // Selected last, once adapter and tabs exist, so the chosen page and its tab agree.
        viewPager.setCurrentItem(startIndex);
    }

    @Override
    public RecordManager.Where getWhere() {
        return RecordManager.Where.MY_SUBSCRIPTION_PAGE;
    }
}
