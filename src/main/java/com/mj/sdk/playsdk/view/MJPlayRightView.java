/*
 * Supplies the right-hand button column shared by the video and image players: a double-screen
 * (glasses) button, a gyroscope toggle and a full-screen button. The isVideo flag chooses which
 * parent field is used, so setIsVideo has to run before setParentView, which casts the given
 * layout by that flag. Clicks read the parent's screen status to pick an action and the "half" or
 * "full" label for the click events sent through StatsReporter. When the double-screen state isn't
 * 1, a dialog offers to open, install or download the companion app, depending on its state.
 */
package com.mj.sdk.playsdk.view;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalvarix.common.download.DownloadPaths;
import com.mj.sdk.playsdk.PlaySdkDrawables;
import com.mj.sdk.playsdk.PlaySdkIds;
import com.mj.sdk.playsdk.PlaySdkLayouts;
import com.mj.sdk.playsdk.PlaySdkStrings;
import com.mj.sdk.playsdk.activity.ImagePlayActivity;
import com.mj.sdk.playsdk.config.PlayerConfig;
import com.mj.sdk.playsdk.util.AppUtils;
import com.mj.sdk.playsdk.util.NetworkStatus;
import com.mj.sdk.playsdk.util.StatsReporter;

import java.util.HashMap;

public class MJPlayRightView extends RelativeLayout implements View.OnClickListener {

    private ImageView glassesButton;
    private ImageView gyroscopeButton;
    private ImageView fullScreenButton;
    Context context;
    /**
     * Only one of these two parents is set, chosen by isVideo at setParentView time; methods
     * branch on isVideo before touching either.
     */
    MJVideoPlayView videoView;
    MJImagePlayView imageView;
    boolean isVideo = true;

    public MJPlayRightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public MJPlayRightView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    private void reportClick(String clickType, String screenType, String resType) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("clickType", clickType);
        map.put("screenType", screenType);
        map.put("resType", resType);
        StatsReporter.reportEvent(PlayerConfig.clickEventId, map);
    }

    private void initViews() {
        View view = LayoutInflater.from(context).inflate(PlaySdkLayouts.layout_mjsdk_playrightview, null);
        glassesButton = (ImageView) view.findViewById(PlaySdkIds.mGlassesView);
        gyroscopeButton = (ImageView) view.findViewById(PlaySdkIds.mGyroscope);
        fullScreenButton = (ImageView) view.findViewById(PlaySdkIds.right_mFullScreen);
        bindListeners();
        addView(view);
    }

    /**
     * Status 0 is reported as "half" and every other status as "full".
     */
    final void reportScreenChange(String operation) {
        if (isVideo) {
            if (videoView.getScreenStatus() == 0) {
                reportClick(operation, "half", "video");
            } else {
                reportClick(operation, "full", "video");
            }
        } else {
            if (imageView.getScreenStatus() == 0) {
                reportClick(operation, "half", "pic");
            } else {
                reportClick(operation, "full", "pic");
            }
        }
    }

    /**
     * Flips the parent's gyroscope through its setGyroscopeEnable, then reports the click;
     * statuses other than 0 and 1 send no event.
     */
    private void toggleGyroscope() {
        if (isVideo) {
            if (!videoView.isGyroscopeEnabled()) {
                videoView.setGyroscopeEnable(true);
                if (videoView.getScreenStatus() == 0) {
                    reportClick("gyro_off", "half", "video");
                } else if (1 == videoView.getScreenStatus()) {
                    reportClick("gyro_off", "full", "video");
                }
            } else {
                videoView.setGyroscopeEnable(false);
                if (videoView.getScreenStatus() == 0) {
                    reportClick("gyro_on", "half", "video");
                } else if (1 == videoView.getScreenStatus()) {
                    reportClick("gyro_on", "full", "video");
                }
            }
        } else {
            if (!imageView.isGyroscopeEnabled()) {
                imageView.setGyroscopeEnable(true);
                if (imageView.getScreenStatus() == 0) {
                    reportClick("gyro_off", "half", "pic");
                } else if (1 == imageView.getScreenStatus()) {
                    reportClick("gyro_off", "full", "pic");
                }
            } else {
                imageView.setGyroscopeEnable(false);
                if (imageView.getScreenStatus() == 0) {
                    reportClick("gyro_on", "half", "pic");
                } else if (1 == imageView.getScreenStatus()) {
                    reportClick("gyro_on", "full", "pic");
                }
            }
        }
    }

    private void bindListeners() {
        glassesButton.setOnClickListener(this);
        gyroscopeButton.setOnClickListener(this);
        fullScreenButton.setOnClickListener(this);
    }

    /**
     * Picks the enabled or disabled drawable from the current parent's gyroscope state; called by
     * the parent after each gyroscope change.
     */
    public void updateGyroscopeIcon() {
        if (isVideo) {
            if (videoView.isGyroscopeEnabled()) {
                gyroscopeButton.setImageDrawable(getResources().getDrawable(PlaySdkDrawables.mjsdk_button_gyroscope_selector));
            } else {
                gyroscopeButton.setImageDrawable(getResources().getDrawable(PlaySdkDrawables.mjsdk_button_gyroscopeclose_selector));
            }
        } else {
            if (imageView.isGyroscopeEnabled()) {
                gyroscopeButton.setImageDrawable(getResources().getDrawable(PlaySdkDrawables.mjsdk_button_gyroscope_selector));
            } else {
                gyroscopeButton.setImageDrawable(getResources().getDrawable(PlaySdkDrawables.mjsdk_button_gyroscopeclose_selector));
            }
        }
    }

    /**
     * The positive button carries the given label, and InstallClickListener receives the same
     * text.
     */
    public void showInstallDialog(String btnText) {
        new AlertDialog.Builder(context)
                .setMessage(PlaySdkStrings.mjsdk_need_mj_app)
                .setNegativeButton("取消", new NoAppCancelListener(this))
                .setPositiveButton(btnText, new InstallClickListener(this, btnText))
                .show();
    }

    public void setFullScreenVisible(boolean visible) {
        if (visible) {
            fullScreenButton.setVisibility(View.VISIBLE);
        } else {
            fullScreenButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == PlaySdkIds.mGlassesView) {
            // A state of 1 opens the guide for statuses 0 and 1, and other statuses do nothing;
            // otherwise the dialog label follows the companion app state: installed, package
            // downloaded to the download path, or neither.
            if (1 == NetworkStatus.getInstance(context).getDoubleScreenState()) {
                if (isVideo) {
                    switch (videoView.getScreenStatus()) {
                        case 0:
                            videoView.startGuideActivity(0);
                            reportClick("double_screen", "half", "video");
                            break;
                        case 1:
                            videoView.startGuideActivity(1);
                            reportClick("double_screen", "full", "video");
                            break;
                    }
                } else {
                    switch (imageView.getScreenStatus()) {
                        case 0:
                            imageView.openGuide(0);
                            reportClick("double_screen", "half", "pic");
                            break;
                        case 1:
                            // Reports before openGuide, which in full screen finishes the hosting
                            // ImagePlayActivity.
                            reportClick("double_screen", "full", "pic");
                            imageView.openGuide(1);
                            break;
                    }
                }
            } else if (AppUtils.isAppInstalled(context, "com.baofeng.mj")) {
                showInstallDialog("打开");
            } else if (AppUtils.isApkDownloaded("mjvrdev",
                    DownloadPaths.getPath("", "down"))) {
                showInstallDialog("安装");
            } else {
                showInstallDialog("下载");
            }
        } else if (id == PlaySdkIds.mGyroscope) {
            // Sets the parent's hide countdown back to 3 before toggling, so the control isn't
            // hidden right after this tap.
            if (isVideo) {
                videoView.hideCountdown = 3;
            } else {
                imageView.countdown = 3;
            }
            toggleGyroscope();
        } else if (id == PlaySdkIds.right_mFullScreen) {
            // Only the image parent is consulted; in video mode setParentView hides this button.
            switch (imageView.getScreenStatus()) {
                case 0:
                    imageView.startImagePlayActivity();
                    reportClick("zoom_out", "half", "pic");
                    break;
                case 1:
                    reportClick("zoom_in", "full", "pic");
                    ((ImagePlayActivity) context).finish();
                    break;
            }
        }
    }

    public void setAllScreenBackground(boolean allScreen) {
        if (!allScreen) {
            fullScreenButton.setImageDrawable(getResources().getDrawable(PlaySdkDrawables.mjsdk_button_zoom_in_selector));
        } else {
            fullScreenButton.setImageDrawable(getResources().getDrawable(PlaySdkDrawables.mjsdk_half_streen_in_selector));
        }
    }

    public void setIsVideo(boolean isVideo) {
        this.isVideo = isVideo;
    }

    /**
     * Casts by the current isVideo value and shows the full-screen button only for the image
     * player.
     */
    public void setParentView(RelativeLayout parentView) {
        if (isVideo) {
            this.videoView = ((MJVideoPlayView) parentView);
            fullScreenButton.setVisibility(View.GONE);
        } else {
            this.imageView = ((MJImagePlayView) parentView);
            fullScreenButton.setVisibility(View.VISIBLE);
        }
    }

}
