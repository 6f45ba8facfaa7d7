/*
 * Connects a UserMessageCommentHolder to its inflated row: each required view is found by id in
 * the source view, cast and stored in the holder field of the same name, and three views get click
 * listeners that call the holder's onReplyClick or goNewsDetail. bind must run before the holder's
 * own bind reads those fields, and unbind clears them again. The fields are assigned directly, so
 * the holder must keep them non-private and under these names.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.pelnevik.www.covermedia.R;

public class UserMessageItemAdapter$UserMessageCommentHolder$$ViewBinder<T extends UserMessageItemAdapter.UserMessageCommentHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the id is not in the row, and castView throws if the view has
        // the wrong type; both put the quoted description in the message, so a layout change fails
        // here rather than later.
        view = finder.findRequiredView(source, R.id.img_user_avatar, "field 'mImageAvatar'");
        target.mImageAvatar = finder.castView(view, R.id.img_user_avatar, "field 'mImageAvatar'");
        view = finder.findRequiredView(source, R.id.nickname, "field 'mTextNickName'");
        target.mTextNickName = finder.castView(view, R.id.nickname, "field 'mTextNickName'");
        view = finder.findRequiredView(source, R.id.time, "field 'mTextTime'");
        target.mTextTime = finder.castView(view, R.id.time, "field 'mTextTime'");
        view = finder.findRequiredView(source, R.id.textView_other_reply, "field 'mTextOtherReply'");
        target.mTextOtherReply = finder.castView(view, R.id.textView_other_reply, "field 'mTextOtherReply'");
        view = finder.findRequiredView(source, R.id.textView_my_comment, "field 'mTextMyContent'");
        target.mTextMyContent = finder.castView(view, R.id.textView_my_comment, "field 'mTextMyContent'");
        view = finder.findRequiredView(source, R.id.img_news_image, "field 'mImageNews'");
        target.mImageNews = finder.castView(view, R.id.img_news_image, "field 'mImageNews'");
        view = finder.findRequiredView(source, R.id.textView_news_title, "field 'mTextNewsTitle'");
        target.mTextNewsTitle = finder.castView(view, R.id.textView_news_title, "field 'mTextNewsTitle'");
        // The reply text view is both stored and clickable, so one lookup serves the field and the
        // listener.
        view = finder.findRequiredView(source, R.id.textView_reply, "field 'mTextReply' and method 'onReplyClick'");
        target.mTextReply = finder.castView(view, R.id.textView_reply, "field 'mTextReply'");
        // DebouncingOnClickListener drops further clicks until a task it posts re-enables them, so
        // one quick double tap runs doClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onReplyClick();
            }
        });
        // These two views are only clickable and no field keeps them, so unbind has nothing to
        // clear for them.
        view = finder.findRequiredView(source, R.id.layout_other_reply, "method 'onReplyClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onReplyClick();
            }
        });
        view = finder.findRequiredView(source, R.id.layout_news_content, "method 'goNewsDetail'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goNewsDetail();
            }
        });
    }

    /**
     * Only the stored fields are nulled; the click listeners stay on the views.
     */
    @Override
    public void unbind(T target) {
        target.mImageAvatar = null;
        target.mTextNickName = null;
        target.mTextTime = null;
        target.mTextOtherReply = null;
        target.mTextMyContent = null;
        target.mImageNews = null;
        target.mTextNewsTitle = null;
        target.mTextReply = null;
    }
}
