/*
 * Shows a VR image article. A 16:9 image player sits above a list whose header holds the title,
 * source, time and HTML body, followed by comments. `initHeaderViews` inflates and wires the
 * header and attaches the comment adapter. `renderNewsContent` fills the header from `newsDetail`,
 * loads the image and body, then requests replies. The image player follows the fragment's pause,
 * resume and destroy steps.
 */
package cn.pelnevik.www.covermedia.ui.fragment;

import android.graphics.Point;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.record.RecordManager;
import cn.pelnevik.www.covermedia.ui.action.NewsActions;
import cn.pelnevik.www.covermedia.ui.widget2.LinearLayoutListView;
import cn.pelnevik.www.covermedia.util.DateUtil;

import com.mj.sdk.playsdk.view.MJImagePlayView;

/**
 * VR 图片
 */

public class VrImageDetailFragment extends GenericDetailFragment {

    @Bind(R.id.fragment_vr_image_detail_view)
    MJImagePlayView mImgView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_vr_image_detail;
    }

    @Override
    protected void initHeaderViews() {
        Point screenWith = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(screenWith);

        // Height is width times 9 / 16 in integer math, so a 1080-pixel-wide screen gives 607.
        mImgView.getLayoutParams().height = screenWith.x * 9 / 16;

        // The adapter is removed while the header is added. `commentAdapter` is set again last,
        // after the header, footer space and comment header.
        mListView.setAdapter(null);

        AbsListView.LayoutParams headerViewParams = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        headerView = LayoutInflater.from(activity).inflate(
                R.layout.include_news_normal_header, null);
        webView = ButterKnife.findById(headerView, R.id.web_view);
        titleView = (TextView) ButterKnife.findById(headerView, R.id.news_normal_header_title);
        sourceView = (TextView) ButterKnife.findById(headerView, R.id.news_normal_header_source);
        timeView = (TextView) ButterKnife.findById(headerView, R.id.news_normal_header_time);
        contentContainer = (LinearLayout) ButterKnife.findById(headerView, R.id.news_normal_header_content);
        mainContentLayout = (RelativeLayout) ButterKnife.findById(headerView, R.id.news_normal_header_content_layout);
        dividerView = ButterKnife.findById(headerView, R.id.view_split);
        relatedNewsListView = (LinearLayoutListView) ButterKnife.findById(headerView, R.id.news_normal_header_related);
        // Title and source start from the list item; `renderNewsContent` replaces them once the
        // detail arrives.
        titleView.setText(newsItem.getNews_title());
        sourceView.setText(newsItem.getSource());
        shareView = ButterKnife.findById(headerView, R.id.comment_control_view);
        shareView.setActionListener(shareMenuAdapter);
        View adsView = ButterKnife.findById(headerView, R.id.news_normal_header_ads_view);
        adsView.setVisibility(View.GONE);
        headerView.setLayoutParams(headerViewParams);

        applyTextSize();

        // Zeroing the margins and removing the background lets the content block span the header's
        // full width.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mainContentLayout.getLayoutParams();
        params.topMargin = 0;
        params.leftMargin = 0;
        params.rightMargin = 0;
        mainContentLayout.setBackgroundResource(0);

        // Passing false makes the header row not selectable.
        mListView.addHeaderView(headerView, null, false);

        addFooterSpace();
        addCommentHeader();

        mListView.setAdapter(commentAdapter);
    }

    @Override
    protected void renderNewsContent() {
        // Nothing renders until both the detail and the list exist.
        if (newsDetail != null && mListView != null) {
            //清除之前数据
            contentContainer.removeAllViews();

            mListView.setAdapter(null);

            // The VR image is loaded from `img_url` into the player bound above the list.
            mImgView.loadImage(newsDetail.img_url, "image");

            refreshPraise();

            timeView.setText(DateUtil.formatMillis(newsDetail.happen_time, "yyyy-MM-dd HH:mm"));
            // Empty detail fields keep the list item's title and source set in `initHeaderViews`.
            if (!TextUtils.isEmpty(newsDetail.news_title))
                titleView.setText(newsDetail.news_title);
            if (!TextUtils.isEmpty(newsDetail.source))
                sourceView.setText(newsDetail.source);

            if (!TextUtils.isEmpty(newsDetail.content)) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mainContentLayout.getLayoutParams();
                params.topMargin = 0;
                params.leftMargin = 0;
                params.rightMargin = 0;
                mainContentLayout.setBackgroundResource(0);

                mBottomBar.setCommentNumber(dynamicInfo.reply_count);

                TypedValue typedValue = new TypedValue();
                // 添加css样式
                getContext().getTheme().resolveAttribute(R.attr.style_webview, typedValue, true);

                // The theme's `style_webview` attribute, converted to a string, is the start of
                // the page. The article content and a closing body tag follow it.
                StringBuffer stringBuffer = new StringBuffer(typedValue.coerceToString())
                        .append(newsDetail.content)
                        .append("</body>");

                webView.loadDataWithBaseURL("", stringBuffer.toString(), "text/html", "utf-8", null);

                if (!TextUtils.isEmpty(newsDetail.imgs_url)) {
                    // The `imgs_url` string is split on semicolons, so `a.jpg;b.jpg` yields two
                    // urls for the web view.
                    imageUrls = newsDetail.imgs_url.split(";");
                    webView.loadImages(imageUrls);
                }
                webView.setListener(new HeaderWebViewListener(this));
            }

            // The comment count and collect state are set even when the content is empty.
            mBottomBar.setCommentNumber(dynamicInfo.reply_count);
            mBottomBar.setCollect(dynamicInfo.is_collect);
            mListView.setAdapter(commentAdapter);

            // Replies for this news id are requested with arguments 0L and 15.
            NewsActions.getInstance().loadReplies(newsDetail.news_id, 0L, 15);
        }

    }

    @Override
    public RecordManager.Where getWhere() {
        return RecordManager.Where.VIDEO_FULL;
    }

    @Override
    public void onDestroyView() {
        // The image player is stopped and dropped before the parent tears down the rest of the
        // view.
        if (null != mImgView) {
            mImgView.onStop();
            mImgView = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs after the parent's `onPause` and keeps the image player's pause in step with the
        // fragment.
        mImgView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after the parent's `onResume` and resumes the image player.
        mImgView.onResume();
    }
}
