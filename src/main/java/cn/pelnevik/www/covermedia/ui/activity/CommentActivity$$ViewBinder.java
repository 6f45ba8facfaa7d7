/*
 * Binds CommentActivity's list and bottom comment bar through ButterKnife by required id lookup
 * and cast. unbind sets both fields back to null, and neither view gets a listener here.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;

public class CommentActivity$$ViewBinder<T extends CommentActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.listview, "field 'mListview'");
        target.mListview = finder.castView(view, R.id.listview, "field 'mListview'");
        view = finder.findRequiredView(source, R.id.comment_bar, "field 'mCommentBar'");
        target.mCommentBar = finder.castView(view, R.id.comment_bar, "field 'mCommentBar'");
    }

    @Override
    public void unbind(final T target) {
        target.mListview = null;
        target.mCommentBar = null;
    }
}
