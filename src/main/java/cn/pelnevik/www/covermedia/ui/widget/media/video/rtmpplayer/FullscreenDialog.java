/*
 * Shows a player full screen by moving its mPlayerContainer into this dialog. onStart detaches the
 * container from the player and places it, at MATCH_PARENT size, in the dialog's own
 * PercentFrameLayout. onStop moves it back and restores the earlier layout params. Back presses
 * are routed to the player's onBackClick.
 */
package cn.pelnevik.www.covermedia.ui.widget.media.video.rtmpplayer;

import android.app.Dialog;
import android.content.Context;
import android.support.percent.PercentFrameLayout;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.pelnevik.www.covermedia.R;

class FullscreenDialog extends Dialog {

    private CoverBasePlayer player;
    private ViewGroup fullscreenContainer;
    private ViewGroup.LayoutParams originalLayoutParams = null;

    /**
     * 全屏时 Player 的容器被放入的布局
     */

    private PercentFrameLayout playerContainer;

    FullscreenDialog(Context context, CoverBasePlayer player) {
        super(context, R.style.FullscreenDialog);
        this.player = player;
        // The player is resumed as soon as the dialog is built, before it is shown.
        this.player.resume();
        playerContainer = new PercentFrameLayout(context);
        setContentView(playerContainer);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key does not dismiss the dialog by itself; the player's
        // handler decides.
        player.onBackClick();
    }

    @Override
    protected void onStart() {
        super.onStart();
        fullscreenContainer = player.mPlayerContainer;
        player.removeView(fullscreenContainer);

        playerContainer.addView(fullscreenContainer);
        // The params are read after the container is added here, and they are what onStop puts
        // back.
        originalLayoutParams = fullscreenContainer.getLayoutParams();
        fullscreenContainer.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    }

    @Override
    protected void onStop() {
        playerContainer.removeView(fullscreenContainer);
        player.addView(fullscreenContainer);
        super.onStop();
        // The old params are reapplied only after the container is back inside the player.
        fullscreenContainer.setLayoutParams(originalLayoutParams);
    }
}
