/*
 * Shows the detail page for a VR news item, laid out like the video detail page but with a VR
 * player view bound from the fragment layout. initHeaderViews builds the list header and stores
 * its views in inherited fields. renderNewsContent fills those views from newsDetail and starts
 * the VR view, so it depends on initHeaderViews having run first. The VR view is started in one of
 * two modes, chosen by whether the detail has a video URL. Pause, resume, configuration changes
 * and view destruction are forwarded to it.
 */
package cn.pelnevik.www.covermedia.ui.fragment;

import android.content.res.Configuration;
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
import cn.pelnevik.www.covermedia.ui.view.SocialShareView;
import cn.pelnevik.www.covermedia.ui.widget.coverwebview.CoverWebView;
import cn.pelnevik.www.covermedia.ui.widget.media.video.rtmpplayer.CoverBasePlayer;
import cn.pelnevik.www.covermedia.ui.widget.media.video.rtmpplayer.CoverVrPlayerView;
import cn.pelnevik.www.covermedia.util.DateUtil;

public class VrVideoDetailFragment extends GenericDetailFragment {

    /**
     * Set by the view binder from R.id.vr_view and cleared both by its unbind and by
     * onDestroyView.
     */
    @Bind(R.id.vr_view)
    CoverVrPlayerView mVrView;
    @Override
    protected int getLayoutId() {
        // This layout must contain R.id.vr_view, which the binder requires.
        return R.layout.frag_vr_video_news_detail;
    }

    @Override
    protected void initHeaderViews() {
        // The adapter is cleared before addHeaderView, which older ListView versions reject after
        // setAdapter; it is set again at the end.
        mListView.setAdapter(null);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        // Uses the same header layout as the video page; it is inflated without a parent, so it
        // receives the AbsListView params built above.
        View view = headerView = LayoutInflater.from(activity).inflate(R.layout.vw_news_video_detail_webview, null);
        webView = (CoverWebView) ButterKnife.findById(view, R.id.webview);
        subscribeStub = (ViewStub) ButterKnife.findById(view, R.id.subscribe_module);
        titleView = (TextView) ButterKnife.findById(view, R.id.news_title);
        sourceView = (TextView) ButterKnife.findById(view, R.id.source);
        timeView = (TextView) ButterKnife.findById(view, R.id.time);
        contentContainer = (LinearLayout) ButterKnife.findById(view, R.id.container);
        mainContentLayout = (RelativeLayout) ButterKnife.findById(view, R.id.main_content);
        dividerView = ButterKnife.findById(view, R.id.divider);
        subChannelView = (TextView) ButterKnife.findById(view, R.id.sub_channel);
        // Item values are shown until renderNewsContent replaces them with non-empty detail
        // values.
        titleView.setText(newsItem.getNews_title());
        sourceView.setText(newsItem.getSource());
        shareView = (SocialShareView) ButterKnife.findById(view, R.id.social_view);
        shareView.setActionListener(shareMenuAdapter);
        view.setLayoutParams(params);
        applyTextSize();
        // Unlike the video page, no player view is made visible here; only the content block's
        // margins and background are cleared so it sits flush.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mainContentLayout.getLayoutParams();
        lp.topMargin = 0;
        lp.leftMargin = 0;
        lp.rightMargin = 0;
        mainContentLayout.setBackgroundResource(0);
        // The header is not selectable; the footer and comment header follow before the comment
        // adapter is set.
        mListView.addHeaderView(view, null, false);
        addFooterSpace();
        addCommentHeader();
        mListView.setAdapter(commentAdapter);
    }

    @Override
    protected void renderNewsContent() {
        // Does nothing until the detail is loaded and the list exists.
        if (newsDetail == null || mListView == null) {
            return;
        }

        // Removes the related list and divider left by an earlier render so they are not
        // duplicated; unlike the video page, newsItem.video_url is not updated.
        contentContainer.removeAllViews();
        mListView.setAdapter(null);
        bindSecondChannel();
        // With no video URL, the VR view is started with false and given the detail's image URL.
        // Otherwise it is started with true and given the video URL, with a four-entry option
        // array that lacks img_video.
        if(TextUtils.isEmpty(newsDetail.video_url)) {
            mVrView.startVr(getActivity(), false);
            ((CoverBasePlayer) mVrView).initVideo(newsDetail.img_url, new Object[]{
                    newsItem.getLabel() == 6, 10001, false,
                    newsDetail.news_title, newsDetail.img_video
            });
        }else{
            mVrView.startVr(getActivity(), true);
            ((CoverBasePlayer) mVrView).initVideo(newsDetail.video_url, new Object[]{
                    newsItem.getLabel() == 6, 10000, false,
                    newsDetail.news_title
            });
        }
        refreshPraise();
        // The event time is formatted to minute precision; the title and source below change only
        // for non-empty detail values.
        timeView.setText(DateUtil.formatMillis(newsDetail.happen_time, "yyyy-MM-dd HH:mm"));
        if (!TextUtils.isEmpty(newsDetail.news_title))
        {
            titleView.setText(newsDetail.news_title);
        }
        if (!TextUtils.isEmpty(newsDetail.source)) {
            sourceView.setText(newsDetail.source);
        }
        // The HTML body, image list and click handling are set only when the content is non-empty.
        if(!TextUtils.isEmpty(newsDetail.content)) {
            RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) mainContentLayout.getLayoutParams();
            lp2.topMargin = 0;
            lp2.leftMargin = 0;
            lp2.rightMargin = 0;
            mainContentLayout.setBackgroundResource(0);
            mBottomBar.setCommentNumber(dynamicInfo.reply_count);
            TypedValue typedValue = new TypedValue();
            getContext().getTheme().resolveAttribute(R.attr.html_style, typedValue, true);
            // The theme's html_style string prefixes the content, which the appended div and body
            // tags close.
            StringBuffer sb = new StringBuffer(typedValue.coerceToString());
            sb.append(newsDetail.content);
            sb.append("</div></body>");
            webView.loadDataWithBaseURL("", sb.toString(), "text/html", "utf-8", null);
            if (!TextUtils.isEmpty(newsDetail.imgs_url)) {
                // Splits on ';', so "a;b" gives indices 0 and 1 for the click listener.
                imageUrls = newsDetail.imgs_url.split(";");
                webView.loadImages(imageUrls);
            }
            webView.setListener(new CoverWebView.ImageItemListener() {
                @Override
                public void onClick(int index) {
                    // Indexes past the parsed URLs, or clicks made before any URLs were parsed, do
                    // nothing.
                    if (imageUrls == null || index >= imageUrls.length) {
                        return;
                    }
                    openImageGallery(index);
                }
            });
        }
        // The comment count and collect state are set whether or not there is content; replies for
        // this news id are then requested from 0L.
        mBottomBar.setCommentNumber(dynamicInfo.reply_count);
        mBottomBar.setCollect(dynamicInfo.is_collect);
        mListView.setAdapter(commentAdapter);
        NewsActions.getInstance().loadReplies(newsDetail.news_id, 0L, 6);
    }

    @Override
    public RecordManager.Where getWhere() {
        // Same record location as the video page.
        return RecordManager.Where.VIDEO_FULL;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After a configuration change, the VR view, if still present, is resumed with the current
        // context.
        if(mVrView != null){
            mVrView.resumeVr(getContext());
        }
    }

    @Override
    public void onDestroyView() {
        // The VR view is released before the reference is dropped. Dropping it makes onPause and
        // onResume skip the view.
        if(mVrView != null){
            mVrView.releaseVr();
            mVrView = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // The base class pauses first, then the VR view; onResume also calls the base class before
        // resuming the view.
        super.onPause();
        if (mVrView != null) {
            mVrView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mVrView != null) {
            mVrView.resume();
        }
    }
}
