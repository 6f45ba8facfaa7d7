/*
 * Binds the comment list and the back-to-bottom button of a ChatFragment from the source by id,
 * and clears both on unbind.
 */
package cn.pelnevik.www.covermedia.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.ui.widget2.SuperRecyclerView;

public class ChatFragment$$ViewBinder<T extends ChatFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A missing id makes findRequiredView throw, naming the field from the quoted string.
        view = finder.findRequiredView(source, R.id.listview, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.listview, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.back_to_bottom, "field 'mBackToBottom'");
        target.mBackToBottom = finder.castView(view, R.id.back_to_bottom, "field 'mBackToBottom'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields lets the fragment release the views.
        target.mRecyclerView = null;
        target.mBackToBottom = null;
    }
}
