/*
 * Shows a scheduled live broadcast: a video view set up with the item's title and img_video, a
 * brief, a start-time text and a panel for subscribing and sharing. initView wires the panel and
 * calls loadNewsDetail. onEvent handles each NewsDetailEvent on the UI thread and fills the views
 * from newsDetail. onDynamicInfoLoaded copies the booked flag to both the panel and newsItem.
 */
package cn.pelnevik.www.covermedia.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.data.entity.NewsDetail;
import cn.pelnevik.www.covermedia.event.NewsDetailEvent;
import cn.pelnevik.www.covermedia.ui.view.LiveSubscribeView;
import cn.pelnevik.www.covermedia.ui.widget.media.video.rtmpplayer.CoverBasePlayer;
import cn.pelnevik.www.covermedia.ui.widget.media.video.rtmpplayer.RtmpVideoView;
import cn.pelnevik.www.covermedia.util.DateUtil;

public class BookLiveDetailFragment extends BaseNewsDetailFragment {

    @Bind(R.id.video_view)
    RtmpVideoView mVideoView;
    @Bind(R.id.live_subscribed_view)
    LiveSubscribeView mLiveSubscribeView;
    @Bind(R.id.live_brief)
    TextView mBriefTextView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_book_live_detail;
    }

    @Override
    public void initView(View view) {
        // Subscribing is handed to the panel with the current item and loading view; sharing opens
        // the inherited menu only when it is non-null.
        mLiveSubscribeView.setEventListener(new LiveSubscribeView.LiveEventListener() {
            @Override
            public void onSubscribe() {
                mLiveSubscribeView.subscribeLive(newsItem, loadingView);
            }

            @Override
            public void onShare() {
                if (shareMenu != null) {
                    shareMenu.show();
                }
            }
        });
        loadNewsDetail();
    }

    @Override
    protected void onDynamicInfoLoaded() {
        // The panel and newsItem get the same is_booked value, so they stay in step.
        mLiveSubscribeView.setSubscribed(dynamicInfo.is_booked);
        newsItem.setIs_booked(dynamicInfo.is_booked);
    }

    @Override
    public void onEvent(final NewsDetailEvent event) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingView.hideProgress();
                // Code 6 replaces newsDetail only when its data is non-null and its news_id
                // matches the current item's; a mismatch returns after hiding progress and leaves
                // the rest of the screen unchanged.
                if (event.event_code == 6) {
                    if (((NewsDetailEvent) event).data == null || newsItem.getNews_id() != ((NewsDetail) ((NewsDetailEvent) event).data).news_id) {
                        return;
                    }
                    newsDetail = (NewsDetail) ((NewsDetailEvent) event).data;
                }
                // With no detail, event.msg is shown as a hint, or the network status when msg is
                // empty; an event with another code redraws an earlier detail if one is held.
                if (newsDetail == null) {
                    if (!TextUtils.isEmpty(event.msg)) {
                        loadingView.showEmptyHint(event.msg);
                    } else {
                        loadingView.showNetworkStatus();
                    }
                } else {
                    loadingView.hideEmptyView();
                    ((CoverBasePlayer) mVideoView).initVideo(null, new Object[]{false, 10005, false, newsDetail.news_title, newsDetail.img_video});
                    mBriefTextView.setText(newsDetail.brief);
                    // The start text fills the string resource with open_date formatted as
                    // relative time.
                    mLiveSubscribeView.setContent(getString(R.string.text_hours_to_start, DateUtil.formatRelativeTime(newsDetail.open_date)));
                }
            }
        });
    }
}
