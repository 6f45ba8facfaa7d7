/*
 * Serializable pair of a video URL and its playback progress.
 */
package cn.pelnevik.www.covermedia.data.entity;

import java.io.Serializable;

/**
 * 视频项目Entity
 */

public class VideoItem implements Serializable {
    public String video_url;
    public long pos;//播放时间进度
}
