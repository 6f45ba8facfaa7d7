/*
 * Reuses the comment binder for UserMessageThumbHolder, which shares the comment row layout, then
 * puts a new listener on layout_news_content in place of the one super.bind set. Because
 * goNewsDetail is overridden, either listener reaches the thumb holder's version. unbind only
 * defers to the comment binder.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.pelnevik.www.covermedia.R;

public class UserMessageItemAdapter$UserMessageThumbHolder$$ViewBinder<T extends UserMessageItemAdapter.UserMessageThumbHolder> extends UserMessageItemAdapter$UserMessageCommentHolder$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.layout_news_content, "method 'goNewsDetail'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goNewsDetail();
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

    }
}
