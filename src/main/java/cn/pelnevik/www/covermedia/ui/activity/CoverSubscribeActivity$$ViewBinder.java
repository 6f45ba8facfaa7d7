/*
 * Fills three view fields of a CoverSubscribeActivity (toolbar, empty-state view and recycler
 * list) from the views with matching ids in the given source. Each lookup is required and cast to
 * the field's type. unbind clears those three fields again. bind has to run before initViews uses
 * the fields.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.ui.widget2.CoverToolBarLayout;
import cn.pelnevik.www.covermedia.ui.widget2.EmptyMessageView;
import cn.pelnevik.www.covermedia.ui.widget2.SuperRecyclerView;

public class CoverSubscribeActivity$$ViewBinder<T extends CoverSubscribeActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mMyToolBarLayout = (CoverToolBarLayout) finder.castView((View) finder.findRequiredView
                (source, R.id.myToolBar, "field 'mMyToolBarLayout'"), R.id.myToolBar,
                "field 'mMyToolBarLayout'");
        target.mParentEmptyView = (EmptyMessageView) finder.castView(
                (View) finder.findRequiredView(source, R.id.empty_view, "field 'mParentEmptyView'"),
                R.id.empty_view, "field 'mParentEmptyView'");
        target.mRecyclerView = (SuperRecyclerView) finder.castView(
                (View) finder.findRequiredView(source, R.id.recycler_cover, "field 'mRecyclerView'"),
                R.id.recycler_cover, "field 'mRecyclerView'");
    }

    @Override
    public void unbind(T target) {
        // All three bound fields are set to null. Code that touches them after unbinding, such as
        // a late network callback calling refreshCoverList, would hit null views.
        target.mMyToolBarLayout = null;
        target.mParentEmptyView = null;
        target.mRecyclerView = null;
    }
}
