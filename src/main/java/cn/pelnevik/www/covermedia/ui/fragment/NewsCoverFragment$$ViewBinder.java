/*
 * Adds the toolbar view on top of the fields the parent binder handles. bind calls super first so
 * the parent resolves its views, then looks up R.id.toolbar as a required view, casts it into
 * mToolbar and fails if it is missing; unbind also calls super first and then clears mToolbar.
 */
package cn.pelnevik.www.covermedia.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.ui.widget2.CoverToolBarLayout;

public class NewsCoverFragment$$ViewBinder<T extends NewsCoverFragment> extends NewsListFragment$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = (CoverToolBarLayout) finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        target.mToolbar = null;
    }
}
