package cn.pelnevik.www.covermedia.ui.widget.media.video.rtmpplayer;

import android.view.View;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * render 对外接口
 */
public interface RenderView {

    /**
     * 获得 View
     */
    View getView();

    /**
     * 判定是否有效
     */
    boolean isAvailable();

    /**
     * 设置 aspect ratio
     */
    void setAspectRatio(int aspectRatio);

    /**
     * 设置视图尺寸
     */
    void setVideoSize(int videoWidth, int videoHeight);

    /**
     * 设置视图sar
     */
    void setVideoSampleAspectRatio(int videoSarNum, int videoSarDen);

    /**
     * 设置旋转方向
     * @param degree 旋转角度
     */
    void setVideoRotation(int degree);

    /**
     * 绑定回调
     */
    void addRenderCallback(RenderCallback callback);

    /**
     * 解除回调
     */
    void removeRenderCallback(RenderCallback callback);

    /**
     * Surface lifecycle callbacks. RtmpVideoView ignores any callback whose holder belongs to a
     * render view that is not the current one.
     */
    interface RenderCallback {

        /**
         * width and height are the size of the new surface.
         */
        void onSurfaceCreated(RenderHolder holder, int width, int height);

        /**
         * Invoked when either the surface's format, width, or height have
         * changed.
         *
         * @param format The new format of the surface.
         * @param width The new width of the surface.
         * @param height The new height of the surface.
         */
        void onSurfaceChanged(RenderHolder holder, int format, int width, int height);

        /**
         * Invoked when the surface of the render view is about to be destroyed.
         *
         * @param holder the view's holder of surface.
         */
        void onSurfaceDestroyed(RenderHolder holder);
    }

    /**
     * Binds a render view's surface to a player. getRenderView lets a callback check which view
     * the surface belongs to.
     */
    interface RenderHolder {
        void bindToPlayer(IMediaPlayer mp);

        RenderView getRenderView();
    }
}
