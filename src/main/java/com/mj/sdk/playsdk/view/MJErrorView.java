/*
 * Overlay that shows an error prompt and a retry button over either a video play view or an image
 * play view. setViewVisibility stores the error type in the static PlayerConfig.errorType and sets
 * the texts. onClick reads that same static field to choose how to retry, so the last call from
 * any instance decides. setIsVideo must come before setParentView, because it decides which parent
 * type is cast, and setParentView must come before any click on the button.
 */
package com.mj.sdk.playsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mj.sdk.playsdk.PlaySdkIds;
import com.mj.sdk.playsdk.PlaySdkLayouts;
import com.mj.sdk.playsdk.config.PlayerConfig;
import com.mj.sdk.playsdk.util.StatsReporter;

import java.util.HashMap;

public class MJErrorView extends RelativeLayout implements View.OnClickListener {
    private Context context; //上下文
    private TextView promptText;//提示文字区域
    private TextView restartButton;//重新开始按钮
    private MJVideoPlayView videoPlayView;//父控件是视频播放视图
    private MJImagePlayView imagePlayView;//父控件是图片播放视图
    /**
     * Chooses both the parent cast in setParentView and the retry branch for error types 1 and 2.
     */
    private boolean isVideo = true;//记录此控件父容器是视频播放视图还是图片播放视图，默认为视频

    /**
     * 构造方法，使用代码来创建
     */
    public MJErrorView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    /**
     * 构造方法，从xml文件自动构建
     */
    public MJErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        View contentView = LayoutInflater.from(context).inflate(PlaySdkLayouts.layout_mjsdk_error_view, null);
        promptText = (TextView) contentView.findViewById(PlaySdkIds.mErrorPrompt);
        restartButton = (TextView) contentView.findViewById(PlaySdkIds.mErrorRestart);
        setListeners();
        addView(contentView);
    }

    /**
     * Sends a click statistic with fixed clickType "no_wifi_continue" and screenType "half". It is
     * used only for retries after error types 1 and 2.
     */
    private void reportRestart(String resType) {
        HashMap<String, String> map = new HashMap<>();
        map.put("clickType", "no_wifi_continue");
        map.put("screenType", "half");
        map.put("resType", resType);
        StatsReporter.report(PlayerConfig.clickEventName, map);
    }

    /**
     * 设置监听器
     */
    private void setListeners() {
        promptText.setOnClickListener(this);
        restartButton.setOnClickListener(this);
    }

    /**
     * 点击控件执行的方法
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clicks on the prompt text do nothing.
        if (id == PlaySdkIds.mErrorPrompt) { //提示文字控件被点击
        } else if (id == PlaySdkIds.mErrorRestart) {//重新开始按钮被点击
            // Types 0, 4 and 5 have no case here, so the button does nothing for them.
            switch (PlayerConfig.errorType) {//根据错误类型重新开始
                // Always uses videoPlayView, whatever isVideo says. Status 0 starts playback again
                // from the stored path. Any other status calls restartPlayer.
                case 3://若是移动网络，重新请求视频
                    videoPlayView.isFromGuide = true;
                    if (videoPlayView.playerView.getCurrentPlayStatus() == 0) {
                        videoPlayView.showPlayingState();
                        videoPlayView.playVideo(videoPlayView.videoPath, videoPlayView.resName);
                    } else {
                        videoPlayView.showPlayingState();
                        videoPlayView.restartPlayer();
                    }
                    break;
                case 2://服务器异常，重新加载
                case 1://网络连接有问题
                    if (isVideo) {
                        videoPlayView.showPlayingState();
                        videoPlayView.playVideo(videoPlayView.videoPath, videoPlayView.resName);
                        reportRestart("video");
                    } else {
                        // INVISIBLE keeps the space of both views in the layout, unlike the GONE
                        // used for type 0.
                        restartButton.setVisibility(View.INVISIBLE);
                        promptText.setVisibility(View.INVISIBLE);
                        imagePlayView.loadImage(imagePlayView.imagePath, imagePlayView.resName);
                        reportRestart("pic");
                    }
                    break;
            }
        }
    }

    /**
     * 设置此控件的父容器是否为视频播放视图
     */
    public void setIsVideo(boolean isVideo) {
        this.isVideo = isVideo;
    }

    /**
     * 设置此控件的父控件
     *
     * @param parentView 父控件
     */
    public void setParentView(RelativeLayout parentView) {
        if (isVideo) {
            videoPlayView = (MJVideoPlayView) parentView;
        } else {
            imagePlayView = (MJImagePlayView) parentView;
        }
    }

    /**
     * 设置界面上控件的可见性 即哪些可见，哪些不可见
     */
    public void setViewVisibility(int visibleType) {
        // The value is stored even when it matches no case, and then nothing on screen changes.
        PlayerConfig.errorType = visibleType;
        switch (PlayerConfig.errorType) {
            case 0: //正常状态下，提示文字和重新开始按钮都不可见
                restartButton.setVisibility(View.GONE);
                promptText.setVisibility(View.GONE);
                break;
            case 1: //网络错误，重新开始按钮和提示文字都可见并且提示交互改为重新加载
                restartButton.setVisibility(View.VISIBLE);
                promptText.setVisibility(View.VISIBLE);
                promptText.setText("无网络连接！");
                restartButton.setText("重新加载");
                break;
            case 2: //服务器异常，重新开始按钮和提示文字都可见并且提示请重试
                // The button text is not set here, so it keeps whatever text an earlier type gave
                // it.
                restartButton.setVisibility(View.VISIBLE);
                promptText.setVisibility(View.VISIBLE);
                promptText.setText("服务器异常，请重试");
                break;
            case 3: //使用移动网络，重新开始按钮和提示文字都可见并且提示交互改为继续播放
                restartButton.setVisibility(View.VISIBLE);
                promptText.setVisibility(View.VISIBLE);
                promptText.setText("您正在使用移动网络，这将产生费用");
                restartButton.setText("继续播放");
                break;
            case 4:
                // Types 4 and 5 show only the prompt. The button is hidden, so no retry is
                // offered.
                promptText.setText("请下载星河视界观看。");
                restartButton.setVisibility(View.GONE);
                promptText.setVisibility(View.VISIBLE);
                break;
            case 5:
            	promptText.setVisibility(View.VISIBLE);
                restartButton.setVisibility(View.GONE);
                promptText.setText("正在全力加载，，，");
                break;
        }
    }
}
