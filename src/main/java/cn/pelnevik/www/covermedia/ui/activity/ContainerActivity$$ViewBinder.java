/*
 * Fills three view fields of a ContainerActivity from the views with matching ids found in the
 * given source, and clears them on unbind. Each lookup is a required one, and castView checks that
 * the view fits the field's type. So bind has to run before the activity reads viewPager,
 * mTabLayout or mViewDivider.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.ui.widget2.TabLayoutView;

public class ContainerActivity$$ViewBinder<T extends ContainerActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.viewPager = (ViewPager) finder.castView((View) finder.findRequiredView
                (source, R.id.home_viewPager, "field 'viewPager'"), R.id.home_viewPager,
                "field 'viewPager'");
        target.mTabLayout = (TabLayoutView) finder.castView(
                (View) finder.findRequiredView(source, R.id.home_bottom_tab, "field 'mTabLayout'"),
                R.id.home_bottom_tab, "field 'mTabLayout'");
        target.mViewDivider = (View) finder.findRequiredView(source, R.id.view_tab_divider, "field 'mViewDivider'");
    }

    @Override
    public void unbind(T target) {
        // unbind sets the same three fields back to null, so any code that reads them after
        // unbinding gets null rather than a detached view.
        target.viewPager = null;
        target.mTabLayout = null;
        target.mViewDivider = null;
    }
}
