/*
 * Shows a fixed three-page intro by building one GuideFragment per page and giving the list to a
 * pager adapter. onCreate hides the system bars before the base setup runs. initViews then fills
 * the adapter and attaches it to the bound pager.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import butterknife.Bind;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.ui.adapter.FragmentListPagerAdapter;
import cn.pelnevik.www.covermedia.ui.fragment.GuideFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * App引导页
 */
public class GuideActivity extends BaseActivity {

    @Bind(R.id.guide_vpager)
    ViewPager guideViewPager;

    /**
     * Each fragment also receives this as its total, so changing it changes both the number of
     * pages and the total each page sees.
     */
    private final int pageCount = 3;//页数

    private GuideAdapter adapter  = new GuideAdapter(getSupportFragmentManager());

    @Override
    protected void readArguments() {
        super.readArguments();
    }

    @Override
    protected void initViews() {
        super.initViews();
        initGuidePages();
    }

    private void initGuidePages(){
        List<GuideFragment> fragments = new ArrayList<>();
        // Pages are numbered from 1, so with pageCount 3 the fragments get (1,3), (2,3) and (3,3).
        for (int i = 1 ; i <= pageCount ; i++){
            fragments.add(GuideFragment.newInstance(i,pageCount));
        }
        adapter.setFragments(fragments);
        guideViewPager.setAdapter(adapter);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Called before super.onCreate so the bars are already hidden when the base setup runs.
        hideSystemBars();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    /**
     * Adds nothing to FragmentListPagerAdapter; it only fixes the item type to GuideFragment.
     */
    class GuideAdapter extends FragmentListPagerAdapter<GuideFragment>{

        public GuideAdapter(FragmentManager fm) {
            super(fm);
        }
    }
}
