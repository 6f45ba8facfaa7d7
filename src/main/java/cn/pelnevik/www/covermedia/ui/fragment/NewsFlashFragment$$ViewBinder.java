/*
 * Copies the toolbar, recycler view and frame layout of the news flash page into its fragment
 * fields, and clears them on unbind.
 */
package cn.pelnevik.www.covermedia.ui.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import cn.pelnevik.www.covermedia.R;

/**
 * NewsFlashFragment$$ViewBinder
 */
public class NewsFlashFragment$$ViewBinder<T extends NewsFlashFragment> implements ViewBinder<T> {
    @Override
    public void bind(Finder finder, T target, Object source) {
        View view;
        // Each view is required and cast to the field's type, so fragment_news_flash must contain
        // all three ids before initView runs.
        view = finder.findRequiredView(source, R.id.toolbar, "field 'myToolBarLayout'");
        target.myToolBarLayout = finder.castView(view, R.id.toolbar, "field 'myToolBarLayout'");
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'mySuperRecyclerView'");
        target.mySuperRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mySuperRecyclerView'");
        view = finder.findRequiredView(source, R.id.fragment_news_frame, "field 'frameLayout'");
        target.frameLayout = finder.castView(view, R.id.fragment_news_frame, "field 'frameLayout'");
    }

    @Override
    public void unbind(T target) {
        // After unbind the three fields are null, so fragment code that runs later must check
        // them, as onEventMainThread does with the recycler view.
        target.myToolBarLayout = null;
        target.mySuperRecyclerView = null;
        target.frameLayout = null;
    }
}
