/*
 * ButterKnife binder for UserMessageActivity: bind looks up the toolbar, tab layout and view pager
 * by id, failing on a missing view, and casts each into its field; unbind sets all three fields
 * back to null.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;

public class UserMessageActivity$$ViewBinder<T extends UserMessageActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        target.myToolBarLayout = finder.castView(finder.<View>findRequiredView(source, R.id.my_toolbar, "field 'myToolBarLayout'"), R.id.my_toolbar, "field 'myToolBarLayout'");
        target.tabLayout = finder.castView(finder.<View>findRequiredView(source, R.id.tabLayout, "field 'tabLayout'"), R.id.tabLayout, "field 'tabLayout'");
        target.viewPager = finder.castView(finder.<View>findRequiredView(source, R.id.viewPager, "field 'viewPager'"), R.id.viewPager, "field 'viewPager'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields lets the activity drop its view references.
        target.myToolBarLayout = null;
        target.tabLayout = null;
        target.viewPager = null;
    }
}
