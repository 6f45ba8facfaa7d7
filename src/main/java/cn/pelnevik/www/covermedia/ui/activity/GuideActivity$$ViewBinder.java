/*
 * Binds GuideActivity's pager field to the view with id guide_vpager. On unbind it clears the
 * field, so the activity no longer holds the view.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;

public class GuideActivity$$ViewBinder<T extends GuideActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        // The description string is what appears in the error raised when no view has this id.
        view = finder.findRequiredView(source, R.id.guide_vpager, "field 'guideViewPager'");
        target.guideViewPager = finder.castView(view, R.id.guide_vpager, "field 'guideViewPager'");
    }

    @Override
    public void unbind(T target) {
        target.guideViewPager = null;
    }
}
