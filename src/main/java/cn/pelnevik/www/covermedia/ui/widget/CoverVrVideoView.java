/*
 * Frame widget that shows a cover image and a play button over an MJVideoPlayView, and starts
 * playback on tap after a network check. The constructors inflate myvr_video_view and bind the
 * three fields through ButterKnife. setVideoInfo or setUrl stores the url and title that startPlay
 * later hands to the player, so one of them has to run before play. The lifecycle methods onPause,
 * stop, release and onActivityResult forward straight to the player. setCover loads the cover
 * image independently of playback.
 */
package cn.pelnevik.www.covermedia.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.util.ImageOptionsFactory;
import cn.pelnevik.www.covermedia.util.NetworkUtil;
import cn.pelnevik.www.covermedia.util.ToastUtil;

import com.mj.sdk.playsdk.view.MJVideoPlayView;

import melneren.com.melneren.image.ImageLoader;

public class CoverVrVideoView extends FrameLayout{

    @Bind(R.id.player_with_controller)
    MJVideoPlayView mMJPlayer;
    @Bind(R.id.default_cover)
    ImageView mDefImg;
    @Bind(R.id.play)
    ImageView mPlay;
    String url;
    String title;

    public CoverVrVideoView(Context context) {
        super(context);
        initViews(null);
    }

    public CoverVrVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(attrs);
    }


    /**
     * Both overlays are hidden before the player starts. Without an earlier setVideoInfo or
     * setUrl, the player receives null for both url and title.
     */
    final void startPlay(){
        mPlay.setVisibility(View.GONE);
        mDefImg.setVisibility(View.GONE);
        mMJPlayer.playVideo(url,title);
    }

    /**
     * Returns true only on a connection that is not mobile. With no network it shows a toast. On a
     * mobile network it shows a confirm dialog that is handed a NetworkWarningListener for this
     * view, and play returns without starting.
     */
    private boolean checkNetworkAndConfirm() {
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            ToastUtil.showToast(getContext(), (CharSequence) "网络连接出错！");
        } else {
            if (NetworkUtil.isMobileNetwork(getContext())) {
                ToastUtil.showConfirmDialog(getContext(), "网络连接提醒:", "您现在使用的是运营商网络，继续观看可能会被运营商收取流量费用",
                        new NetworkWarningListener(this), new int[0]);
            } else return true;
        }
        return false;
    }

    public void release(){
        mMJPlayer.releasePlayer();
    }
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 10 with non-null data reaches the player; every other result is
        // ignored.
        if(requestCode==10){
            if(data!=null){
                mMJPlayer.setActivityResult(data);
            }
        }
    }

    void initViews(AttributeSet attrs){
        // Inflating with this as root attaches the layout as children and returns this, so
        // ButterKnife finds the bound ids under the widget itself.
        ButterKnife.bind(this, LayoutInflater.from(getContext()).inflate(R.layout.myvr_video_view, this));
    }

    public void setVideoInfo(String url, String title){
        this.url = url;
        this.title = title;
    }

    public void onPause(){
        mMJPlayer.pausePlayerAndReport();
    }

    public void stop() {
        mMJPlayer.destroyPlayer();
    }

    public int getPlayStatus(){
        return mMJPlayer.getPlayStatus();
    }

    @OnClick(R.id.play)
    public void play(){
        if(checkNetworkAndConfirm()){
            startPlay();
        }
    }

    public void setCover(String src){
        // A null source becomes the empty string. The options show the bg_def_big color while
        // loading, on failure and for an empty uri.
        String url = src == null ? "" : src;
        com.nostra13.universalimageloader.core.DisplayImageOptions options = ImageOptionsFactory.builder()
                .showImageOnLoading(R.color.bg_def_big)
                .showImageOnFail(R.color.bg_def_big)
                .showImageForEmptyUri(R.color.bg_def_big)
                .build();
        ImageLoader.display(url, mDefImg, options, null, null);
    }

    /**
     * Unlike setVideoInfo, this clears any title set earlier, so the player later receives a null
     * title.
     */
    public void setUrl(String url){
        this.url = url;
        this.title = null;
    }

}
