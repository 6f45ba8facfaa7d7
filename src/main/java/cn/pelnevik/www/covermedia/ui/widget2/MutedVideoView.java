/*
 * Plays video with the volume forced to zero and, on API 26 and up, without asking for audio
 * focus. It sizes itself to the full measure specs instead of the video's aspect ratio, so the
 * frame fills the view.
 */
package cn.pelnevik.www.covermedia.ui.widget2;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * VideoView that plays without sound, does not take audio focus and fills its whole area.
 */
public class MutedVideoView extends VideoView {

    public MutedVideoView(Context context) {
        this(context, null);
    }

    public MutedVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setAudioFocusRequest(AudioManager.AUDIOFOCUS_NONE);
        }
        // Passing null still installs the muting wrapper, so the video is silent even if no caller
        // ever sets a listener.
        setOnPreparedListener(null);
    }

    @Override
    public void setOnPreparedListener(final MediaPlayer.OnPreparedListener listener) {
        // Every listener is wrapped, so the volume is zeroed before the caller's own callback
        // runs.
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setVolume(0f, 0f);
                if (listener != null) {
                    listener.onPrepared(mp);
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize with a size of 0 takes the spec size for EXACTLY and AT_MOST, and returns
        // 0 for UNSPECIFIED.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }
}
