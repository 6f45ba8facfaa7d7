/*
 * Shows the detail page for a video news item: a player view bound from the fragment layout, above
 * a list whose header holds the title, source, time, a web view for the article body and a
 * container for related news, with comments as list rows. initHeaderViews builds that header and
 * stores its views in inherited fields. renderNewsContent then fills those views from newsDetail,
 * starts the player with the detail's video URL and requests replies, so it relies on
 * initHeaderViews having run first. onRelatedNewsLoaded appends a related-news list to the same
 * container, and the lifecycle methods forward pause, resume and release to the player.
 */
package cn.pelnevik.www.covermedia.ui.fragment;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.record.RecordManager;
import cn.pelnevik.www.covermedia.ui.action.NewsActions;
import cn.pelnevik.www.covermedia.ui.adapter.RelatedNewsAdapter;
import cn.pelnevik.www.covermedia.ui.view.SocialShareView;
import cn.pelnevik.www.covermedia.ui.widget2.LinearLayoutListView;
import cn.pelnevik.www.covermedia.ui.widget2.TitleTextView;
import cn.pelnevik.www.covermedia.ui.widget.coverwebview.CoverWebView;
import cn.pelnevik.www.covermedia.ui.widget.media.video.rtmpplayer.CoverBasePlayer;
import cn.pelnevik.www.covermedia.ui.widget.media.video.rtmpplayer.RtmpVideoView;
import cn.pelnevik.www.covermedia.util.DateUtil;

/**
 * Desc: 视频类型资讯详情页。
 */

 public class VideoDetailFragment extends GenericDetailFragment {

    /**
     * Set by the view binder from R.id.videoPlayer and cleared by its unbind; onDestroyView also
     * releases the player and nulls this field.
     */
    @Bind(R.id.videoPlayer)
    RtmpVideoView mVideoPlayer;

    @Override
    protected int getLayoutId() {
        // This layout must contain R.id.videoPlayer, because the binder treats that view as
        // required.
        return R.layout.frag_video_news_detail;
    }

    @Override
    protected void initHeaderViews() {
        // On older Android versions ListView rejects addHeaderView once an adapter is set, so the
        // adapter is removed here and set again after the header is added.
        mListView.setAdapter(null);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        // Inflated without a parent, so the root's layout params from XML are dropped; the
        // AbsListView params built above are set on it before it goes into the list.
        View view = headerView = LayoutInflater.from(activity).inflate(R.layout.vw_news_video_detail_webview, null);
        webView = (CoverWebView) ButterKnife.findById(view, R.id.webview);
        subscribeStub = (ViewStub) ButterKnife.findById(view, R.id.subscribe_module);
        titleView = (TextView) ButterKnife.findById(view, R.id.news_title);
        sourceView = (TextView) ButterKnife.findById(view, R.id.source);
        timeView = (TextView) ButterKnife.findById(view, R.id.time);
        contentContainer = (LinearLayout) ButterKnife.findById(view, R.id.container);
        mainContentLayout = (RelativeLayout) ButterKnife.findById(view, R.id.main_content);
        dividerView = ButterKnife.findById(view, R.id.divider);
        // Filled from the list item so the header shows text before the detail arrives;
        // renderNewsContent replaces these only with non-empty detail values.
        titleView.setText(newsItem.getNews_title());
        sourceView.setText(newsItem.getSource());
        shareView = (SocialShareView) ButterKnife.findById(view, R.id.social_view);
        shareView.setActionListener(shareMenuAdapter);
        subChannelView = (TextView) ButterKnife.findById(view, R.id.sub_channel);
        view.setLayoutParams(params);
        applyTextSize();

        mVideoPlayer.setVisibility(View.VISIBLE);
        // Zero margins and no background make the main content block sit flush with the list
        // edges.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mainContentLayout.getLayoutParams();
        lp.topMargin = 0;
        lp.leftMargin = 0;
        lp.rightMargin = 0;
        mainContentLayout.setBackgroundResource(0);
        // The false flag makes the header not selectable as a list item.
        mListView.addHeaderView(view, null, false);
        addFooterSpace();
        // The footer space and comment header are added before the comment adapter is set, for the
        // same reason the adapter was cleared above.
        addCommentHeader();
        mListView.setAdapter(commentAdapter);
    }

    @Override
    protected void renderNewsContent() {
        // Does nothing until the detail has loaded and the list exists; the code below assumes
        // dynamicInfo and the header views are already set.
        if (newsDetail == null || mListView == null) {
            return;
        }

        if (newsItem != null) {
            // Copies the detail's video URL onto the list item, so code holding newsItem sees the
            // URL from the detail.
            newsItem.video_url = newsDetail.video_url;
        }

        // Clears children added by an earlier render or by onRelatedNewsLoaded, so a second call
        // does not duplicate them.
        contentContainer.removeAllViews();
        mListView.setAdapter(null);
        bindSecondChannel();
        refreshPraise();
        // Formats the event time to minute precision.
        timeView.setText(DateUtil.formatMillis(newsDetail.happen_time, "yyyy-MM-dd HH:mm"));
        // Non-empty detail values override the item's title and source set in initHeaderViews;
        // empty ones leave those as they were.
        if (!TextUtils.isEmpty(newsDetail.news_title))
        {
            titleView.setText(newsDetail.news_title);
        }
        if (!TextUtils.isEmpty(newsDetail.source)) {
            sourceView.setText(newsDetail.source);
        }
        ((CoverBasePlayer)mVideoPlayer).initVideo(newsDetail.video_url, new Object[]{
                newsItem.getLabel() == 6, 10003,
                false, newsDetail.news_title, newsDetail.img_video});
        // The web body, the image list and the click handling are set only when the detail has
        // content; otherwise the web view stays empty.
        if(!TextUtils.isEmpty(newsDetail.content)) {
            RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) mainContentLayout.getLayoutParams();
            lp2.topMargin = 0;
            lp2.leftMargin = 0;
            lp2.rightMargin = 0;
            mainContentLayout.setBackgroundResource(0);
            mBottomBar.setCommentNumber(dynamicInfo.reply_count);
            TypedValue typedValue = new TypedValue();
            // The theme's html_style string becomes the HTML prefix, and the closing div and body
            // tags appended below pair with it around the content.
            getContext().getTheme().resolveAttribute(R.attr.html_style, typedValue, true);
            StringBuffer sb = new StringBuffer(typedValue.coerceToString());
            sb.append(newsDetail.content);
            sb.append("</div></body>");
            webView.loadDataWithBaseURL("", sb.toString(), "text/html", "utf-8", null);
            if (!TextUtils.isEmpty(newsDetail.imgs_url)) {
                // For example "a.jpg;b.jpg" yields two URLs at index 0 and 1; the field is what
                // the click listener below reads.
                imageUrls = newsDetail.imgs_url.split(";");
                webView.loadImages(imageUrls);
            }
            webView.setListener(new CoverWebView.ImageItemListener() {
                @Override
                public void onClick(int index) {
                    // Clicks on an index past the known URLs, or made before any URLs were parsed,
                    // are ignored; with two URLs, index 2 returns here.
                    if (imageUrls == null || index >= imageUrls.length) {
                        return;
                    }
                    openImageGallery(index);
                }
            });
        }
        // Set again outside the content branch, so the comment count and collect state show even
        // when the detail has no content.
        mBottomBar.setCommentNumber(dynamicInfo.reply_count);
        mBottomBar.setCollect(dynamicInfo.is_collect);
        mListView.setAdapter(commentAdapter);
        // Requests replies for this news id, starting from 0L.
        NewsActions.getInstance().loadReplies(newsDetail.news_id, 0L, 6);
    }

    @Override
    public RecordManager.Where getWhere() {
        // Records this page under the VIDEO_FULL location, the same one the VR page uses.
        return RecordManager.Where.VIDEO_FULL;
    }

    @Override
    protected void onRelatedNewsLoaded()
    {
        // Builds a full-width related-news list with a top margin, side and bottom padding, a
        // titled header and an adapter over relatedNews.list, then appends it and a divider to the
        // header's container.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
        LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = getResources().getDimensionPixelSize(R.dimen.related_top);
        relatedNewsListView = new LinearLayoutListView(getContext());
        relatedNewsListView.setLayoutParams(params);
        relatedNewsListView.setPadding(getResources().getDimensionPixelSize(R.dimen.relatenews_padding_left_right), 
                0, 
                getResources().getDimensionPixelSize(R.dimen.relatenews_padding_left_right), 
                getResources().getDimensionPixelSize(R.dimen.relatenews_padding_bottom));

        TitleTextView headerView = relatedNewsListView.getHeaderView();
        headerView.setTitle(getString(R.string.related_news));
        headerView.setLogo(getResources().getDrawable(R.mipmap.detail_recommend_news));
        headerView.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.related_top));
        
        relatedNewsAdapter = new RelatedNewsAdapter<>(activity, true);
        relatedNewsAdapter.setItems(relatedNews.list);
        relatedNewsListView.setAdapter(relatedNewsAdapter);
        contentContainer.addView(relatedNewsListView);
        // Passing the container as root attaches the inflated divider as its last child, below the
        // related list.
        LayoutInflater.from(activity).inflate(R.layout.vw_divider, contentContainer);
        contentContainer.invalidate();
    }

     @Override
     public void onDestroyView() {
         // Releases the player before dropping it; once the field is null, onPause and onResume
         // skip the player.
         if (mVideoPlayer != null) {
             mVideoPlayer.release();
             mVideoPlayer = null;
         }
         super.onDestroyView();
     }

     @Override
     public void onPause() {
         // Playback is paused after the base class pauses; onResume likewise resumes the player
         // after the base class resumes.
         super.onPause();
         if (mVideoPlayer != null) {
             mVideoPlayer.pause();
         }
     }

     @Override
     public void onResume() {
         super.onResume();
         if (mVideoPlayer != null) {
             mVideoPlayer.resume();
         }
     }
 }
