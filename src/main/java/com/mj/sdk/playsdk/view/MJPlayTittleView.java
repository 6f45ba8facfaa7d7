/*
 * Builds the top bar shown over the video or image player, with a back button and one button that
 * opens, installs or downloads a companion app. The button label is chosen when the view is built.
 * It checks, in order, whether the app package is installed, whether its APK is already
 * downloaded, or neither. A click repeats the same check and then launches the current media in
 * the app, installs the APK, or starts DownMojingService with the download URL. setVideo must come
 * before setParentView, because the flag decides which player type the parent is cast to and which
 * parent's path, name and screen status are read later.
 */
package com.mj.sdk.playsdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvarix.base.storage.ConfigStore;
import com.mj.sdk.playsdk.R;
import com.mj.sdk.playsdk.config.PlayerConfig;
import com.mj.sdk.playsdk.config.UrlConfig;
import com.mj.sdk.playsdk.download.DownMojingService;
import com.mj.sdk.playsdk.util.AppUtils;
import com.mj.sdk.playsdk.util.IntentLauncher;
import com.mj.sdk.playsdk.util.StatsReporter;

import java.util.HashMap;

/**
 * 视频or图片播放界面顶部view
 */
public class MJPlayTittleView extends RelativeLayout implements View.OnClickListener {

    private Context context;

    private ImageView backButton;
    private TextView downloadButton;

    private MJVideoPlayView videoView;
    private MJImagePlayView picView;

    /**
     * Defaults to true, so a bar embedded in a video view works without calling setVideo. An image
     * host must call setVideo(false) before setParentView, or the cast to MJVideoPlayView fails.
     */
    private boolean isVideo = true;

    public MJPlayTittleView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public MJPlayTittleView(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
        initView();
    }

    /**
     * Maps the parent's screen status to full (1) or half (0) and reports the click. Any other
     * status, such as 2 for double screen, sends nothing. It reads the parent, so setParentView
     * must already have run.
     */
    private void reportClick(String type){
        if (isVideo) {
            if(1 == videoView.getScreenStatus()){
                reportClickEvent(type,"video","full");
            }else if(videoView.getScreenStatus() == 0){
                reportClickEvent(type,"video","half");
            }
        } else {
            if(1 == picView.getScreenStatus()){
                reportClickEvent(type,"pic","full");
            }else if(0 == picView.getScreenStatus()){
                reportClickEvent(type,"pic","half");
            }
        }
    }

    /**
     * All three values go into one map under fixed keys and are sent under the shared title-click
     * event id.
     */
    private void reportClickEvent(String clickType,String resType,String screenType){
        HashMap<String,String> map = new HashMap<>();

        map.put("clickType",clickType);
        map.put("screenType",screenType);
        map.put("resType",resType);

        StatsReporter.reportEvent(PlayerConfig.titleClickEventId,map);
    }

    private void initView() {
        // Inflated without a root and added to this layout afterwards, so the bar's content sits
        // one level inside this RelativeLayout.
        View layout = LayoutInflater.from(context).inflate(R.layout.layout_mjsdk_playtittleview, null);
        downloadButton = (TextView) layout.findViewById(R.id.mDownloadButton);
        backButton = (ImageView) layout.findViewById(R.id.miv_back_button);

        // The order matters: an installed app wins over a downloaded APK, which wins over a fresh
        // download. onClick checks in the same order, so the label always matches the action a
        // click performs.
        if (AppUtils.isAppInstalled(context, "com.baofeng.mj")) {
            downloadButton.setText("立即打开");
        } else if (AppUtils.isApkDownloaded("mjvrdev", ConfigStore.getString("", "down"))) {
            downloadButton.setText("立即安装");
        } else {
            downloadButton.setText("立即下载");
        }
        bindListeners();
        addView(layout);
    }

    private void bindListeners() {
        downloadButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    public void showBackButton() {
        backButton.setVisibility(View.VISIBLE);
    }

    public void hideBackButton() {
        backButton.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The back button finishes the host, which requires the context to be an Activity.
        int id = v.getId();
        if (id == R.id.mDownloadButton) {
            if (AppUtils.isAppInstalled(context, "com.baofeng.mj")) {
                try {
                    // Passes the current parent's path and name. The report comes after the
                    // launch, so if launching throws, only the toast is shown and no click is
                    // reported.
                    if (isVideo) {
                        //直接传入视频地址和名称
                        IntentLauncher.launchVideo(context,videoView.videoPath, videoView.resName);
                    } else {
                        IntentLauncher.launchImage(context,picView.imagePath, picView.resName);
                    }
                    this.reportClick("open_mojing");
                } catch (Exception e) {
                    Toast.makeText(context, "当前示例VR版本不支持打开模式", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            } else if(AppUtils.isApkDownloaded("mjvrdev", ConfigStore.getString("", "down"))){
                AppUtils.installApk(context,"mjvrdev", ConfigStore.getString("", "down"));
                this.reportClick("install");
            } else {
                // Otherwise the download runs in DownMojingService, which gets the URL and display
                // name as extras.
                Intent intent = new Intent(context, DownMojingService.class);
                Bundle bd = new Bundle();
                bd.putString("url", UrlConfig.appDownloadUrl);
                bd.putString("name", "示例VR");
                intent.putExtras(bd);
                context.startService(intent);
                this.reportClick("download");
            }
        } else if (id == R.id.miv_back_button) {
            ((Activity) context).finish();
        }
    }

    public void setInstallButtonText(String string) {
        downloadButton.setText(string);
    }

    /**
     * Casts according to isVideo as it stands at call time, so passing the other kind of view
     * throws ClassCastException.
     */
    public void setParentView(RelativeLayout screenView) {
        if (isVideo)
            videoView = (MJVideoPlayView) screenView;
        else
            picView = (MJImagePlayView) screenView;
    }

    public void setVideo(boolean isVideo) {
        this.isVideo = isVideo;
    }
}
