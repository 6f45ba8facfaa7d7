/*
 * Displays a news gallery: a pager of pictures with a shared title, a page indicator, a per-page
 * description, and a bottom bar for commenting, collecting and sharing. initView wires the comment
 * popup, the bottom-bar and page-change listeners and the pager adapter, then calls
 * loadNewsDetail. The result comes back as a NewsDetailEvent, whose handler stores newsDetail and
 * fills the pager through showDetail on the UI thread. CommentEvent and onDynamicInfoLoaded keep
 * the bottom bar's comment count and collect state in step with dynamicInfo, which the comment and
 * collect handlers also change locally.
 */
package cn.pelnevik.www.covermedia.ui.fragment;

import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.callback.Validator;
import cn.pelnevik.www.covermedia.data.entity.Comment;
import cn.pelnevik.www.covermedia.data.entity.CommentList;
import cn.pelnevik.www.covermedia.data.entity.DynamicInfo;
import cn.pelnevik.www.covermedia.data.entity.NewsDetail;
import cn.pelnevik.www.covermedia.event.CommentEvent;
import cn.pelnevik.www.covermedia.event.NewsDetailEvent;
import cn.pelnevik.www.covermedia.login.LoginCallback;
import cn.pelnevik.www.covermedia.login.LoginManager;
import cn.pelnevik.www.covermedia.record.RecordManager;
import cn.pelnevik.www.covermedia.ui.action.NewsActionHelper;
import cn.pelnevik.www.covermedia.ui.action.NewsActions;
import cn.pelnevik.www.covermedia.ui.adapter.PicPagerAdapter;
import cn.pelnevik.www.covermedia.ui.view.CommentBottomBar;
import cn.pelnevik.www.covermedia.ui.widget2.CommentMenuPop;
import cn.pelnevik.www.covermedia.ui.widget2.CoverToolBarLayout;
import cn.pelnevik.www.covermedia.ui.widget2.DragLayout;
import cn.pelnevik.www.covermedia.util.LogUtil;
import cn.pelnevik.www.covermedia.util.ToastUtil;

import java.util.HashMap;

public class GalleryDetailFragment extends BaseNewsDetailFragment {
    @Bind(R.id.viewPager)
    ViewPager mViewPager;
    @Bind(R.id.bottom_bar)
    CommentBottomBar mBottomBar;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.dscPageNumber)
    TextView mDscPageNumber;
    @Bind(R.id.text)
    TextView mText;
    @Bind(R.id.layout)
    DragLayout mDragLayout;
    @Bind(R.id.gallery_toolbar)
    CoverToolBarLayout mToolBarLayout;

    CommentBottomBar.CommentActionListener bottomBarListener;
    PicPagerAdapter pagerAdapter;
    private int currentPage = 0;
    /**
     * Starts at Integer.MIN_VALUE so the first Math.max takes the drag layout's height. After that
     * it only grows, so heights of 300 then 200 keep 300 and the layout's minimum never drops when
     * a page with a shorter description is selected.
     */
    private int minimumHeight = Integer.MIN_VALUE;

    /**
     * Send handler for commentMenu. When the popup's extra data is a Comment it posts a reply to
     * that comment; otherwise it posts a top-level comment on the news.
     */
    Validator commentListener;
    CommentMenuPop commentMenu;
    private NewsActions.CommentCallback commentCallback;

    private int pageIndex = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.frag_gallery_detail_fragment;
    }

    @Override
    public void initView(View view) {
        mToolBarLayout.setTitleBarBackgroundColor(getResources().getColor(R.color.transparent));
        commentMenu = new CommentMenuPop(activity.getSupportFragmentManager(), true);
        commentCallback = new NewsActions.CommentCallback(getContext());
        // 评论回调
        commentListener = new Validator() {
            @Override
            public boolean isValid(String content) {
                if (newsDetail != null) {
                    Object extra = commentMenu.getExtraData();
                    if (extra instanceof Comment) {
                        NewsActions.getInstance().postReply(newsDetail.news_id, content,
                                ((Comment) extra).reply_id, ((Comment) extra).reply_user_id,
                                ((Comment) extra).first_id, commentCallback);
                    } else {
                        NewsActions.getInstance().postComment(newsDetail.news_id, content, commentCallback);
                    }

                    // The count is raised and shown as soon as the post is started, without
                    // waiting for commentCallback.
                    dynamicInfo.reply_count++;
                    mBottomBar.setCommentNumber(dynamicInfo.reply_count);
                }
                // Any exception while recording, for instance from a null newsItem, is swallowed,
                // so analytics never stops the comment flow.
                try {
                    HashMap<String, Object> args = new HashMap<>();
                    args.put("type", 0);
                    args.put("newsId", newsItem.getNews_id());
                    RecordManager.record(getWhere(), RecordManager.Action.COMMENT, args);
                } catch (Exception ex) {
                }
                return true;
            }
        };

        commentMenu.setSendListener(commentListener);
        bottomBarListener = new CommentBottomBar.CommentActionListener() {
            @Override
            public void onRightControlClick() {
                openComment();
            }

            @Override
            public void onLeftControlClick() {
                // The tap is recorded with type 1 before the checks below, so it is counted even
                // when the dialog does not open.
                try {
                    HashMap<String, Object> args = new HashMap<>();
                    args.put("type", 1);
                    args.put("newsId", newsItem.getNews_id());
                    RecordManager.record(getWhere(), RecordManager.Action.COMMENT, args);
                } catch (Exception ex) {
                }
                if (newsDetail == null) return;
                // The dialog opens only when launchLogin returns true and the news allows
                // comments. Clearing the extra data makes the next send a top-level comment rather
                // than a reply.
                if (LoginManager.getInstance().launchLogin(activity)) {
                    if (newsDetail.can_comment) {
                        commentMenu.setExtraData(null);
                        commentMenu.showDialog();
                    } else {
                        ToastUtil.showToast(getContext(), R.string.cannot_comment);
                    }
                }
            }

            @Override
            public void onShareClick() {
                shareMenu.show();
            }

            @Override
            public void onCollectClick() {
                if (newsDetail == null) return;
                // The toggle lives in the LoginCallback, so it runs only when onLoggedIn is
                // called.
                if (!LoginManager.getInstance().launchLoginWithCallback(activity, new LoginCallback() {
                    @Override
                    public void onLoggedIn() {
                        // The flag is flipped first and the new value is used everywhere after it.
                        // For example, false becomes true, then collect(newsDetail, true) runs and
                        // a FAVOR_NEWS record is written with on=true.
                        dynamicInfo.is_collect = !dynamicInfo.is_collect;
                        NewsActionHelper.collect(newsDetail, dynamicInfo.is_collect);
                        mBottomBar.post(new Runnable() {
                            @Override
                            public void run() {
                                mBottomBar.setCollect(dynamicInfo.is_collect);
                                mBottomBar.invalidate();
                            }
                        });
                        HashMap<String, Object> args = new HashMap<>();
                        args.put("newsId", newsDetail.news_id);
                        args.put("on", dynamicInfo.is_collect);
                        RecordManager.record(getWhere(), RecordManager.Action.FAVOR_NEWS, args);
                    }
                })) {
                }
            }
        };
        mBottomBar.setCommentListener(bottomBarListener);
        pagerAdapter = new PicPagerAdapter(getFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {


            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int position) {

                // The activity's swipe flag is true only while page 0 is selected and false on
                // every later page.
                activity.swipeEnabled = (position == 0);
                if (pagerAdapter != null) {
                    mDragLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            minimumHeight = Math.max(minimumHeight, mDragLayout.getMaxHeight());
                            mDragLayout.setMinimumHeight(minimumHeight);
                            LogUtil.logInfoWithTag("HEIGHT", "" + minimumHeight);
                            mTitle.setText(pagerAdapter.getTitle());
                            mDscPageNumber.setText(buildPageIndicator(position, pagerAdapter.getCount()));
                            mText.setText(pagerAdapter.getDescription(position));
                        }
                    });
                }
            }
        });
        // Called last because the loaded detail reaches showDetail, which does nothing unless
        // pagerAdapter has already been created above.
        loadNewsDetail();
    }

    /**
     * Fills the pager from a loaded detail. imgs_url is split on ';', so "a.jpg;b.jpg" gives two
     * URLs, while an empty or null value leaves imageUrls null. The adapter then gets the content
     * text as descriptions plus the title. Nothing happens before initView creates pagerAdapter.
     */
    public void showDetail(NewsDetail newsDetail) {
        if (pagerAdapter != null) {
            String[] imageUrls = null;
            if (!TextUtils.isEmpty(newsDetail.imgs_url)) {
                imageUrls = newsDetail.imgs_url.split(";");
            }
            this.imageUrls = imageUrls;
            pagerAdapter.setImagesWithDescriptions(newsDetail.content, imageUrls);
            pagerAdapter.setTitle(newsDetail.news_title);

            mBottomBar.setCommentNumber(dynamicInfo.reply_count);
            mBottomBar.setCollect(dynamicInfo.is_collect);

            // The adapter is told about the new data before setCurrentItem, so the pager knows the
            // new page count when it moves to currentPage.
            pagerAdapter.notifyDataSetChanged();
            mViewPager.setCurrentItem(currentPage);
            mTitle.setText(pagerAdapter.getTitle());
            mDscPageNumber.setText(buildPageIndicator(currentPage, pagerAdapter.getCount()));
            mText.setText(pagerAdapter.getDescription(currentPage));
        }
    }

    @Override
    protected void onDynamicInfoLoaded() {
        // mBottomBar is null before binding and again after onDestroyView unbinds the views, so
        // the update is skipped at those times.
        if (mBottomBar != null) {
            mBottomBar.setCommentNumber(dynamicInfo.reply_count);
            mBottomBar.setCollect(dynamicInfo.is_collect);
        }
    }

    @Override
    public RecordManager.Where getWhere() {
        return RecordManager.Where.NEWS_DETAIL;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    public void onEvent(CommentEvent event) {
        // Only event code 101 for this fragment's news is handled. A missing DynamicInfo is
        // created first, then the reply count is replaced by the list's total, cast to int.
        if (event.event_code == 101 && event.news_id == newsItem.getNews_id()) {
            if (dynamicInfo == null) {
                dynamicInfo = new DynamicInfo();
            }
            if (event.data != null && dynamicInfo != null) {
                dynamicInfo.reply_count = (int) ((CommentList) event.data).total;
            }
            onDynamicInfoLoaded();
        }
    }

    @Override
    public void onEvent(final NewsDetailEvent event) {
        loadingView.hideProgress();
        loadingView.hideEmptyView();
        if (event.event_code == 6) {
            if (event.data != null) {
                newsDetail = event.data;
                // showDetail touches views, so it goes through runOnUiThread, which runs it at
                // once on the UI thread and queues it when called from any other thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showDetail(event.data);
                    }
                });
            }
        } else {
            if (newsDetail != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showDetail(newsDetail);
                    }
                });
            } else {
                if (!TextUtils.isEmpty(event.msg)) {
                    loadingView.showEmptyHint(event.msg);
                } else {
                    loadingView.showNetworkStatus();
                }
            }
        }
    }
}
