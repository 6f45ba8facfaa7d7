/*
 * Connects an empty-list row holder to its layout: bind looks up the message text view and the
 * image by id and stores them in the holder's fields, and unbind clears both so the holder no
 * longer keeps those views.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;

public class SubjectListRecyclerAdapter$EmptyListHolder$$ViewBinder<T extends SubjectListRecyclerAdapter.EmptyListHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        target.mNotLoginTv = finder.castView((View)finder.findRequiredView(source, R.id.not_login_tv, "field 'mNotLoginTv'"), R.id.not_login_tv, "field 'mNotLoginTv'");
        target.image = finder.castView((View)finder.findRequiredView(source, R.id.image, "field 'image'"), R.id.image, "field 'image'");
    }

    @Override
    public void unbind(T target) {
        target.mNotLoginTv = null;
        target.image = null;
    }
}
