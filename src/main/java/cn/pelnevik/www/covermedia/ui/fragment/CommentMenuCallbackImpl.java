/*
 * Validator for the comment menu: true posts the comment and lets the menu close, false keeps it
 * open. Login comes first and the text check second, so a logged-out user with an empty comment
 * gets only the login step.
 */
package cn.pelnevik.www.covermedia.ui.fragment;

import android.text.TextUtils;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.callback.Validator;
import cn.pelnevik.www.covermedia.login.LoginManager;
import cn.pelnevik.www.covermedia.ui.action.NewsActions;
import cn.pelnevik.www.covermedia.util.ToastUtil;

/**
 * Sends the comment typed in the comment menu of a text live; the menu closes only when it was
 * sent.
 */
class CommentMenuCallbackImpl implements Validator {

    private final TextLiveBroadcastFragment fragment;

    CommentMenuCallbackImpl(TextLiveBroadcastFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean isValid(String text) {
        if (!LoginManager.getInstance().launchLogin(fragment.getContext())) {
            return false;
        }
        // Whitespace-only text such as "   " trims to empty and is refused with the
        // comment_not_empty toast.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) {
            ToastUtil.showToast(fragment.getContext(), R.string.comment_not_empty);
            return false;
        }
        NewsActions.getInstance().postComment(fragment.newsItem.getNews_id(), text,
                new NewsActions.CommentCallback(fragment.getContext()));
        // true means the post was started; its result goes to CommentCallback, not to the menu.
        return true;
    }
}
