package cn.pelnevik.www.covermedia.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.ui.widget2.CoverToolBarLayout;
import cn.pelnevik.www.covermedia.ui.widget2.SuperRecyclerView;

/**
 * Binds the live list view and the toolbar of a CoverLiveFragment by id. Both lookups are
 * required, so a missing id fails at bind time. Unbind nulls both fields so the old view tree is
 * not retained.
 */
public class CoverLiveFragment$$ViewBinder<T extends CoverLiveFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        target.mLiveList = finder.castView(finder.<View>findRequiredView(source, R.id.live_list, "field 'mLiveList'"), R.id.live_list, "field 'mLiveList'");
        target.mTooleBar = finder.castView(finder.<View>findRequiredView(source, R.id.toolbar, "field 'mTooleBar'"), R.id.toolbar, "field 'mTooleBar'");
    }

    @Override
    public void unbind(T target) {
        target.mLiveList = null;
        target.mTooleBar = null;
    }
}
