/*
 * Looks up the toolbar and the SuperRecyclerView of NewsSpecialActivity by id during bind and
 * casts each into its field. unbind clears both fields. Neither view gets a listener here.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.ui.widget.MyToolBarLayout;
import cn.pelnevik.www.covermedia.ui.widget2.SuperRecyclerView;

public class NewsSpecialActivity$$ViewBinder<T extends NewsSpecialActivity> implements ViewBinder<T> {
    @Override
    public void bind(Finder finder, T target, Object source) {
        // If R.id.toolbar or R.id.super_recycler is missing from the layout, findRequiredView
        // fails with an error that names the field.
        target.myToolBarLayout = (MyToolBarLayout) finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'myToolBarLayout'"), R.id.toolbar, "field 'myToolBarLayout'");
        target.mySuperRecyclerView = (SuperRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.super_recycler, "field 'mySuperRecyclerView'"), R.id.super_recycler, "field 'mySuperRecyclerView'");
    }

    @Override
    public void unbind(T target) {
        target.myToolBarLayout = null;
        target.mySuperRecyclerView = null;
    }
}
