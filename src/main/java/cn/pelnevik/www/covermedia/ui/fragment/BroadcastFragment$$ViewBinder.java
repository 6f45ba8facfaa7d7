/*
 * Binds the recycler list of a BroadcastFragment by id into mSuperRecyclerView, and
 * findRequiredView throws if the layout lacks it.
 */
package cn.pelnevik.www.covermedia.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.ui.widget2.SuperRecyclerView;

public class BroadcastFragment$$ViewBinder<T extends BroadcastFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.listview, "field 'mSuperRecyclerView'");
        target.mSuperRecyclerView = finder.castView(view, R.id.listview, "field 'mSuperRecyclerView'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the field drops the fragment's reference to the view.
        target.mSuperRecyclerView = null;
    }
}
