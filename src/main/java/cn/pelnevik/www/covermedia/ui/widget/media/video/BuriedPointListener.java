/*
 * Turns a start tap on the player's cover into a RecordManager record under NEWS_MAIN with action
 * VIDEO_PLAY, adding the news id when one was given; blank taps are accepted but record nothing.
 */
package cn.pelnevik.www.covermedia.ui.widget.media.video;

import java.util.HashMap;

import cn.pelnevik.www.covermedia.record.RecordManager;

/**
 * Records player taps. The objects are the ones given to VideoPlayer.setUp; objects[1] is the
 * news id.
 */
public class BuriedPointListener {

    /** The user started the video from its cover. */
    public void onClickStartThumb(String url, Object... objects) {
        HashMap<String, Object> params = new HashMap<>();
        // The length guard means a setUp with only a title, or with no objects, still records,
        // just without a newsId.
        if (objects.length > 1) {
            params.put("newsId", objects[1]);
        }
        RecordManager.record(RecordManager.Where.NEWS_MAIN, RecordManager.Action.VIDEO_PLAY, params);
    }

    /** A tap on the playing video in full screen; not recorded. */
    public void onClickBlankFullscreen(String url, Object... objects) {
    }

    /** A tap on the playing video; not recorded. */
    public void onClickBlank(String url, Object... objects) {
    }
}
