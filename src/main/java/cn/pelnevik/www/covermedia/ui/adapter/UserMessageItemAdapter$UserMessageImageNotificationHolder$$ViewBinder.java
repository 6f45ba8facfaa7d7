/*
 * Connects a UserMessageImageNotificationHolder to its row by finding five views by id, casting
 * each into the holder field of the same name, and making layout_notify_content call
 * onNotifyContentClick through a debouncing listener. unbind nulls those five fields but leaves
 * the listener in place.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.pelnevik.www.covermedia.R;

public class UserMessageItemAdapter$UserMessageImageNotificationHolder$$ViewBinder<T extends UserMessageItemAdapter.UserMessageImageNotificationHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A missing or wrongly typed view makes findRequiredView or castView throw, with the
        // quoted field name in the message.
        view = finder.findRequiredView(source, R.id.img_user_avatar, "field 'mImageAvatar'");
        target.mImageAvatar = finder.castView(view, R.id.img_user_avatar, "field 'mImageAvatar'");
        view = finder.findRequiredView(source, R.id.nickname, "field 'mTextNickName'");
        target.mTextNickName = finder.castView(view, R.id.nickname, "field 'mTextNickName'");
        view = finder.findRequiredView(source, R.id.time, "field 'mTextTime'");
        target.mTextTime = finder.castView(view, R.id.time, "field 'mTextTime'");
        view = finder.findRequiredView(source, R.id.img_notify_content, "field 'mImageNotifyContent'");
        target.mImageNotifyContent = finder.castView(view, R.id.img_notify_content, "field 'mImageNotifyContent'");
        view = finder.findRequiredView(source, R.id.textView_notify_content, "field 'mTextNotifyContent'");
        target.mTextNotifyContent = finder.castView(view, R.id.textView_notify_content, "field 'mTextNotifyContent'");
        // The whole content layout is the click target, not the image or text inside it, and it is
        // not kept in any field.
        view = finder.findRequiredView(source, R.id.layout_notify_content, "method 'onNotifyContentClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNotifyContentClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mImageAvatar = null;
        target.mTextNickName = null;
        target.mTextTime = null;
        target.mImageNotifyContent = null;
        target.mTextNotifyContent = null;
    }
}
