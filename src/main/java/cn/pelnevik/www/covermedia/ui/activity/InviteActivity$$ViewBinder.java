/*
 * ButterKnife binder for InviteActivity: bind looks up each required view by id, fails if one is
 * missing, casts it into its field, and wires the share view to call target.share() through a
 * debouncing listener that ignores rapid repeat clicks. unbind sets every bound field back to
 * null, so the activity stops holding the views, and code that checks a field for null can tell
 * the screen is gone.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.pelnevik.www.covermedia.R;

public class InviteActivity$$ViewBinder<T extends InviteActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        target.myToolBarLayout = finder.castView(finder.<View>findRequiredView(source, R.id.my_toolbar, "field 'myToolBarLayout'"), R.id.my_toolbar, "field 'myToolBarLayout'");
        target.inviteImage = finder.castView(finder.<View>findRequiredView(source, R.id.invite_image, "field 'inviteImage'"), R.id.invite_image, "field 'inviteImage'");
        target.inviteInfo = finder.castView(finder.<View>findRequiredView(source, R.id.invite_info, "field 'inviteInfo'"), R.id.invite_info, "field 'inviteInfo'");
        target.inviteState = finder.castView(finder.<View>findRequiredView(source, R.id.invite_state, "field 'inviteState'"), R.id.invite_state, "field 'inviteState'");
        view = finder.findRequiredView(source, R.id.invite_share, "field 'inviteShare' and method 'share'");
        target.inviteShare = finder.castView(view, R.id.invite_share, "field 'inviteShare'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.share();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.myToolBarLayout = null;
        target.inviteImage = null;
        target.inviteInfo = null;
        target.inviteState = null;
        target.inviteShare = null;
    }
}
