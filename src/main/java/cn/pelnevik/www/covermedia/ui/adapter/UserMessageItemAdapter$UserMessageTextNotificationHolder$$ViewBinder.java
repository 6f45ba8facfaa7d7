/*
 * Connects a UserMessageTextNotificationHolder to its row: four views are found by id and cast
 * into the holder's fields, and the notification text view itself is made to call
 * onNotifyContentClick. unbind clears the four fields only.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.pelnevik.www.covermedia.R;

public class UserMessageItemAdapter$UserMessageTextNotificationHolder$$ViewBinder<T extends UserMessageItemAdapter.UserMessageTextNotificationHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.img_user_avatar, "field 'mImageAvatar'");
        target.mImageAvatar = finder.castView(view, R.id.img_user_avatar, "field 'mImageAvatar'");
        view = finder.findRequiredView(source, R.id.nickname, "field 'mTextNickName'");
        target.mTextNickName = finder.castView(view, R.id.nickname, "field 'mTextNickName'");
        view = finder.findRequiredView(source, R.id.time, "field 'mTextTime'");
        target.mTextTime = finder.castView(view, R.id.time, "field 'mTextTime'");
        // Here the text view is both a field and the click target, whereas the image notification
        // binder listens on the surrounding layout instead.
        view = finder.findRequiredView(source, R.id.textView_notify_content, "field 'mTextNotifyContent' and method 'onNotifyContentClick'");
        target.mTextNotifyContent = finder.castView(view, R.id.textView_notify_content, "field 'mTextNotifyContent'");
        // The debouncing listener ignores further clicks until it re-enables itself, so a quick
        // double tap opens one screen.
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
        target.mTextNotifyContent = null;
    }
}
