/*
 * Binds the RTMP video view, live-subscribe panel and brief text of a BookLiveDetailFragment from
 * the source by id, and nulls all three fields on unbind so the fragment stops holding the views.
 */
package cn.pelnevik.www.covermedia.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.ui.view.LiveSubscribeView;
import cn.pelnevik.www.covermedia.ui.widget.media.video.rtmpplayer.RtmpVideoView;

public class BookLiveDetailFragment$$ViewBinder<T extends BookLiveDetailFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup throws if its id is missing from the layout; the quoted name only labels
        // that error, and castView converts the view to the field's type.
        view = finder.findRequiredView(source, R.id.video_view, "field 'mVideoView'");
        target.mVideoView = finder.castView(view, R.id.video_view, "field 'mVideoView'");
        view = finder.findRequiredView(source, R.id.live_subscribed_view, "field 'mLiveSubscribeView'");
        target.mLiveSubscribeView = finder.castView(view, R.id.live_subscribed_view, "field 'mLiveSubscribeView'");
        view = finder.findRequiredView(source, R.id.live_brief, "field 'mBriefTextView'");
        target.mBriefTextView = finder.castView(view, R.id.live_brief, "field 'mBriefTextView'");
    }

    @Override
    public void unbind(T target) {
        target.mVideoView = null;
        target.mLiveSubscribeView = null;
        target.mBriefTextView = null;
    }
}
