/*
 * Shows one news article as a single ListView: an article header with web view, title, source,
 * time, banner, related news and subscription module, then a comment-title header, the latest
 * comments from commentList, and a blank footer. initView wires the comment menu, comment adapter,
 * bottom bar and scroll listener, builds the headers and then calls loadNewsDetail. A
 * NewsDetailEvent later supplies newsDetail, and renderNewsContent fills the header from it.
 * Collect, comment and praise state live in the inherited dynamicInfo and are pushed to the bottom
 * bar and share view through onDynamicInfoLoaded. Comment and topic events are applied only when
 * their news or subject id matches the current one.
 */
package cn.pelnevik.www.covermedia.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.webkit.WebSettings;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.callback.Validator;
import cn.pelnevik.www.covermedia.data.entity.Comment;
import cn.pelnevik.www.covermedia.data.entity.CommentList;
import cn.pelnevik.www.covermedia.data.entity.HttpResponseEntity;
import cn.pelnevik.www.covermedia.data.entity.NewsDetail;
import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;
import cn.pelnevik.www.covermedia.event.ChannelModifyEvent;
import cn.pelnevik.www.covermedia.event.CommentEvent;
import cn.pelnevik.www.covermedia.event.NewsDetailEvent;
import cn.pelnevik.www.covermedia.event.TextSizeChangeEvent;
import cn.pelnevik.www.covermedia.event.ThumbEvent;
import cn.pelnevik.www.covermedia.event.TopicEvent;
import cn.pelnevik.www.covermedia.login.LoginCallback;
import cn.pelnevik.www.covermedia.login.LoginManager;
import cn.pelnevik.www.covermedia.record.RecordManager;
import cn.pelnevik.www.covermedia.record.RecordManager.Action;
import cn.pelnevik.www.covermedia.record.RecordManager.Where;
import cn.pelnevik.www.covermedia.ui.action.NewsActionHelper;
import cn.pelnevik.www.covermedia.ui.action.NewsActions;
import cn.pelnevik.www.covermedia.ui.activity.ImageGalleryActivity;
import cn.pelnevik.www.covermedia.ui.activity.SubChannelActivity;
import cn.pelnevik.www.covermedia.ui.adapter.CommentAdapter;
import cn.pelnevik.www.covermedia.ui.adapter.NewsCommentAdapter;
import cn.pelnevik.www.covermedia.ui.adapter.RelatedChanelAdapter;
import cn.pelnevik.www.covermedia.ui.adapter.RelatedNewsAdapter;
import cn.pelnevik.www.covermedia.ui.view.CommentBottomBar;
import cn.pelnevik.www.covermedia.ui.view.SubscribeViewHolder;
import cn.pelnevik.www.covermedia.ui.widget2.CommentMenuPop;
import cn.pelnevik.www.covermedia.ui.widget2.DetailMoreMenuPop;
import cn.pelnevik.www.covermedia.ui.widget2.LinearLayoutListView;
import cn.pelnevik.www.covermedia.ui.widget2.TitleTextView;
import cn.pelnevik.www.covermedia.ui.widget.coverwebview.CoverWebView;
import cn.pelnevik.www.covermedia.util.DateUtil;
import cn.pelnevik.www.covermedia.util.ListUtils;
import cn.pelnevik.www.covermedia.util.LogUtil;
import cn.pelnevik.www.covermedia.util.NightModeUtil;
import cn.pelnevik.www.covermedia.util.TextSizeUtil;
import cn.pelnevik.www.covermedia.util.ToastUtil;
import melneren.com.melneren.image.ImageLoader;

import java.util.HashMap;

public class GenericDetailFragment extends BaseNewsDetailFragment {

    // 可见条目数，首条不可见时记为2
    protected int scrollPosition = -1;
    /**
     * May be null; the ChannelModifyEvent handler checks it before pushing the updated newsDetail
     * into it.
     */
    protected RelatedChanelAdapter relatedChannelAdapter;

    /**
     * List positions run as follows: 0 is the article header, 1 is the comment title, and comments
     * follow. This is why setSelection(1) jumps to the comments section.
     */
    @Bind(R.id.listview)
    ListView mListView;

    // header部分
    CoverWebView webView;
    /**
     * Hidden in initHeaderViews and shown by renderNewsContent only for an article with a top
     * image whose kind is not 4. Its visibility also decides which back-button icon the scroll
     * listener uses.
     */
    ImageView bannerView;
    TextView titleView;
    TextView sourceView;
    TextView timeView;
    LinearLayout contentContainer;
    RelativeLayout mainContentLayout;
    View dividerView;

    /**
     * The list commentAdapter displays. The CommentEvent handlers replace it, a first locally sent
     * comment creates it, and item clicks read it by position, so it must stay the same list the
     * adapter holds.
     */
    CommentList commentList;
    /**
     * Created in initView before initHeaderViews installs it; the send validator and the comment
     * event handlers use it without a null check.
     */
    NewsCommentAdapter commentAdapter;

    @Bind(R.id.comment_bar)
    CommentBottomBar mBottomBar;
    @Bind(R.id.root)
    View mRoot;

    /**
     * One compose dialog serves both new comments and replies. Its extra data holds the Comment
     * being replied to, or null for a top-level comment, and commentSubmitListener reads it when
     * sending.
     */
    CommentMenuPop commentMenu;
    Validator commentSubmitListener;
    DetailMoreMenuPop moreMenuPop;

    /**
     * Found by id in initView and may be absent from the layout, so it is null-checked before use.
     */
    View backButton;

    LinearLayoutListView relatedNewsListView;
    View commentDividerView;
    View headerView;
    TitleTextView commentTitleView;
    TextView subChannelView;
    CommentBottomBar.CommentActionListener commentBarListener;
    /**
     * Inflated at most once; refreshSubscribeView caches the resulting SubscribeViewHolder in the
     * stub's tag.
     */
    ViewStub subscribeStub;

    RelatedNewsAdapter<NewsListItemEntity> relatedNewsAdapter;


    @Override
    protected int getLayoutId() {
        return R.layout.frag_news_detail;
    }

    /**
     * Opens the gallery with all article image URLs and the tapped index, then replaces the
     * activity transition with a fade. overridePendingTransition only takes effect when called
     * right after startActivity.
     */
    protected void openImageGallery(int clickPosition) {

        Intent i = new Intent(activity, ImageGalleryActivity.class);
        i.putExtra("DATA", imageUrls);
        i.putExtra("POS", clickPosition);
        activity.startActivity(i);

        activity.overridePendingTransition(R.anim.fadein, R.anim.fadeout);

    }

    /**
     * Setup order matters here. The menus and comment adapter must exist before initHeaderViews
     * installs commentAdapter on the list, and loadNewsDetail runs last, once every view
     * renderNewsContent touches exists.
     */
    @Override
    public void initView(View rootView) {

        backButton = rootView.findViewById(R.id.detail_back);
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }

        moreMenuPop = new DetailMoreMenuPop(activity);
        moreMenuPop.setAnchorView(activity.getWindow().getDecorView());
        moreMenuPop.setThemeSwitchChecked(NightModeUtil.isNightMode(activity));

        commentMenu = new CommentMenuPop(getFragmentManager());
        // Runs when the compose dialog sends text. It returns false only when launchLogin returns
        // false; every other path returns true, including empty text, a self-reply and a posted
        // comment.
        commentSubmitListener = new Validator() {
            @Override
            public boolean isValid(final String comment) {

                // 记录
                try {
                    // Any exception while recording is swallowed, so recording never stops the
                    // send.
                    HashMap<String, Object> extras = new HashMap<>();
                    int type = 0;
                    extras.put("type", type);
                    extras.put("newsId", newsItem.getNews_id());
                    RecordManager.record(getWhere(), Action.COMMENT, extras);
                } catch (Exception ignored) {
                }

                if (!LoginManager.getInstance().launchLogin(getContext())) {
                    return false;
                }

                // Empty or whitespace-only text such as "   " is rejected with a toast, and the
                // list scrolls to the comment title at position 1.
                if (TextUtils.isEmpty(comment) || TextUtils.isEmpty(comment.trim())) {
                    ToastUtil.showToast(getContext(), getString(R.string.comment_not_empty));
                    mListView.setSelection(1);
                    return true;
                }

                // The comment is built locally from the logged-in user's data. reply_id starts as
                // the current time in milliseconds, a provisional id that is also handed to the
                // callback and replaced by the server's id on success.
                final Comment c = new Comment(true);


                c.content = comment;
                c.nickname = LoginManager.getInstance().getLoginResult().nickname;
                c.happen_time = System.currentTimeMillis();
                c.user_id = LoginManager.getInstance().getLoginResult().user_id;
                c.reply_id = System.currentTimeMillis();
                c.avatar = LoginManager.getInstance().getLoginResult().avatar;

                Object extraData = commentMenu.getExtraData();

                NewsActions.CommentCallback<Comment> callback = new NewsActions.CommentCallback<Comment>(getContext(), c.reply_id) {
                    @Override
                    public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, String strResp, HttpResponseEntity<Comment> response) {
                        // On a response with an object, the comment takes the server's reply_id. A
                        // server first_id of -1 makes the comment head its own thread. Example:
                        // reply_id 900 with first_id -1 gives first_id 900, while first_id 42
                        // stays 42. local is reset only after both ids are final.
                        if (response != null && response.getObject() != null) {
                            Comment comment1 = response.getObject();
                            c.reply_id = comment1.reply_id;
                            if (comment1.first_id == -1) {
                                c.first_id = c.reply_id;
                            } else {
                                c.first_id = comment1.first_id;
                            }
                            c.local = false;
                        }
                        super.onSuccess(statusCode, headers, strResp, response);
                    }
                };
                // A Comment in the menu's extra data makes this a reply: the new comment copies
                // the target's nickname, user id and thread first_id, and is posted with postReply
                // against the target's reply_id. Otherwise it is a top-level comment sent with
                // postComment, and it heads its own thread.
                if (extraData instanceof Comment) {
                    c.reply_nickname = ((Comment) extraData).nickname;
                    c.reply_user_id = ((Comment) extraData).user_id;
                    c.first_id = ((Comment) extraData).first_id;

                    // A reply to one's own comment is refused before any request is sent and
                    // before the list is touched.
                    if (c.reply_user_id == c.user_id) {
                        ToastUtil.showToast(getContext(), "不能自己评论自己");
                        return true;
                    }
                    c.first_id = ((Comment) extraData).first_id;
                    NewsActions.getInstance().postReply(newsDetail.news_id, comment, ((Comment) extraData).reply_id
                            , c.reply_user_id, c.first_id, callback);
                } else {
                    c.first_id = c.reply_id;
                    NewsActions.getInstance().postComment(newsDetail.news_id, comment, callback);
                }

                // The comment is shown at once, without waiting for the request. A missing list is
                // created and handed to the adapter, the comment is pushed and the list trimmed
                // with trimLength(6). The reply count is then incremented locally and pushed to
                // the bar by onDynamicInfoLoaded.
                if (commentList == null) {
                    commentList = new CommentList();
                    commentAdapter.setComments(commentList);
                }
                commentList.push(c);
                commentList.trimLength(6);
                commentAdapter.notifyDataSetChanged();
                dynamicInfo.reply_count++;

                onDynamicInfoLoaded();
                mListView.setSelection(1);
                return true;
            }
        };
        commentMenu.setSendListener(commentSubmitListener);

        commentAdapter = new NewsCommentAdapter(activity);

        // The adapter's dismiss hook opens the compose dialog through showCommentMenu, which keeps
        // the current reply target.
        commentAdapter.setListener(new CommentAdapter.DismissListener() {
            @Override
            public void dismiss() {
                showCommentMenu();
            }
        });
        commentAdapter.setActionListener(new CommentAdapter.OnCommentActionListener() {
            // The analytics record with type 2 runs first. Tapping the logged-in user's own
            // comment only shows a toast; any other comment becomes the reply target, and the
            // dialog opens.
            @Override
            public void onItemClick(int position) {
                Comment c = commentList.get(position);

                try {
                    HashMap<String, Object> extra = new HashMap<>();
                    int type = 2;
                    extra.put("type", type);
                    extra.put("newsId", newsItem.getNews_id());
                    extra.put("replyId", c.reply_id);
                    RecordManager.record(getWhere(), Action.COMMENT, extra);
                } catch (Exception ignored) {
                }

                // isLoggedIn is checked first, so getLoginResult is read only for a logged-in
                // user.
                if (LoginManager.getInstance().isLoggedIn() && c.user_id == LoginManager.getInstance().getLoginResult().user_id) {
                    ToastUtil.showToast(getContext(), getString(R.string.can_not_reply_self));
                } else {
                    if (c != null) {
                        commentMenu.setExtraData(c);
                    }
                    commentMenu.showDialog();
                }
            }

            @Override
            public void onItemDelete(int position) {
                if (commentList != null) {
                    dynamicInfo.reply_count = (int) commentList.total;
                    onDynamicInfoLoaded();
                }
            }
        });
        // Reads newsItem, so newsItem must already be set when initView runs.
        commentAdapter.setNewsId(this.newsItem.getNews_id());


        commentBarListener = new CommentBottomBar.CommentActionListener() {
            @Override
            public void onRightControlClick() {
                openComment();
            }

            @Override
            public void onLeftControlClick() {

                try {
                    HashMap<String, Object> extra = new HashMap<>();
                    int type = 1;// 点击了写评论
                    extra.put("type", type);
                    extra.put("newsId", newsItem.getNews_id());
                    RecordManager.record(getWhere(), Action.COMMENT, extra);
                } catch (Exception ignored) {
                }


                if (!LoginManager.getInstance().launchLogin(activity)) {
                    return;
                }
                if (newsDetail != null) {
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
                // Needs a loaded detail. The toggle runs in the LoginCallback: it flips
                // is_collect, sends the new state through NewsActionHelper.collect, updates the
                // bar, and records FAVOR_NEWS with the new on flag.
                if (newsDetail == null) {
                    return;
                }
                if (LoginManager.getInstance().launchLoginWithCallback(activity, new LoginCallback() {
                    @Override
                    public void onLoggedIn() {
                        dynamicInfo.is_collect = !dynamicInfo.is_collect;
                        NewsActionHelper.collect(newsDetail, dynamicInfo.is_collect);

                        // View.post queues the bar update on the UI thread, whatever thread
                        // onLoggedIn runs on.
                        mBottomBar.post(new Runnable() {
                            @Override
                            public void run() {
                                mBottomBar.setCollect(dynamicInfo.is_collect);
                                mBottomBar.invalidate();
                            }
                        });

                        // 记录
                        HashMap<String, Object> extras = new HashMap<>();
                        extras.put("newsId", newsDetail.news_id);
                        extras.put("on", dynamicInfo.is_collect);
                        RecordManager.record(getWhere(), Action.FAVOR_NEWS, extras);
                    }
                })) {
                }
            }
        };

        mBottomBar.setCommentListener(commentBarListener);

        mListView.setOnScrollListener(new ListView.OnScrollListener() {//ListView的滑动监听器
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                scrollPosition = visibleItemCount;
                if (firstVisibleItem > 0) {
                    scrollPosition = 2;
                }
                // With no visible banner, the back icon follows the header's window position: a
                // top of -10 px (above -5) picks the scrolled icon, and 0 restores the normal one.
                // A visible banner always forces the scrolled icon in the next check.
                if (mainContentLayout != null && backButton != null && (bannerView == null || bannerView.getVisibility() != View.VISIBLE)) {
                    int loc[] = new int[2];
                    headerView.getLocationInWindow(loc);
                    if (loc[1] < -5) {
                        backButton.setBackgroundResource(R.mipmap.detail_back_scroll);
                    } else {
                        backButton.setBackgroundResource(R.mipmap.detail_back);
                    }
                }
                if (bannerView != null && bannerView.getVisibility() == View.VISIBLE) {
                    backButton.setBackgroundResource(R.mipmap.detail_back_scroll);
                }

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 拿到上滑到底零界点并且滑动状态为停止的时候进行记录
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && scrollPosition > 1) {
                    RecordManager.record(Where.NEWS_DETAIL, Action.SCROLL_BOTTOM);
                }


                // 1 is AbsListView's SCROLL_STATE_TOUCH_SCROLL, so this records when a finger drag
                // starts; any recording error is swallowed.
                if (scrollState == 1) {
                    try {
                        HashMap<String, Object> extras = new HashMap<>();
                        int type = 5;
                        extras.put("type", type);
                        extras.put("newsId", newsItem.getNews_id());
                        RecordManager.record(Where.PAGE_MAIN, Action.SCROLL_NEW, extras);
                    } catch (Exception ignored) {
                    }
                }
            }
        });

        initHeaderViews();
        loadNewsDetail();
    }

    @Override
    public void onRefreshData() {
        super.onRefreshData();
        moreMenuPop.applyTheme();

        webView.applyNightMode();
        if (commentAdapter != null) {
            commentAdapter.notifyDataSetChanged();
        }
        if (NightModeUtil.isNightMode(getContext())) {
            mRoot.setBackgroundColor(getResources().getColor(R.color.detail_bg_night));
            sourceView.setTextColor(getResources().getColor(R.color.b4_night));
            titleView.setTextColor(getResources().getColor(R.color.b1_night));
            timeView.setTextColor(getResources().getColor(R.color.b4_night));
            dividerView.setBackgroundColor(getResources().getColor(R.color.g4_night));
            commentDividerView.setBackgroundColor(getResources().getColor(R.color.g2_night));
            contentContainer.setBackgroundColor(getResources().getColor(R.color.detail_bg_night));
        } else {
            mRoot.setBackgroundColor(getResources().getColor(R.color.detail_bg_day));
            sourceView.setTextColor(getResources().getColor(R.color.b4_day));
            titleView.setTextColor(getResources().getColor(R.color.b1_day));
            timeView.setTextColor(getResources().getColor(R.color.b4_day));
            dividerView.setBackgroundColor(getResources().getColor(R.color.g4_day));
            commentDividerView.setBackgroundColor(getResources().getColor(R.color.g2_day));
            contentContainer.setBackgroundColor(getResources().getColor(R.color.detail_bg_day));
        }
    }

    @Override
    protected void onDynamicInfoLoaded() {
        if (mBottomBar != null) {
            mBottomBar.setCollect(dynamicInfo.is_collect);
            mBottomBar.setCommentNumber(dynamicInfo.collect_count);
            mBottomBar.setCommentNumber(dynamicInfo.reply_count);
        }
        if (shareView != null) {
            shareView.setThumb(dynamicInfo.is_praise);
            shareView.setThumbNum(dynamicInfo.praise_count);
        }

        refreshSubscribeView();
    }

    protected void initHeaderViews() {

        // Clearing the adapter first lets addHeaderView run; before API 19, a ListView throws if a
        // header is added after an adapter is set.
        mListView.setAdapter(null);

        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT);

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with no parent, so the AbsListView.LayoutParams set below are the only params
        // the list sees for this header.
        headerView = inflater.inflate(R.layout.vw_news_detail_webview, null);

        webView = ButterKnife.findById(headerView, R.id.webview);

        subscribeStub = ButterKnife.findById(headerView, R.id.subscribe_module);

        // 初始聚焦
        webView.requestFocus();

        bannerView = ButterKnife.findById(headerView, R.id.banner);
        titleView = ButterKnife.findById(headerView, R.id.news_title);
        sourceView = ButterKnife.findById(headerView, R.id.source);
        timeView = ButterKnife.findById(headerView, R.id.time);
        contentContainer = ButterKnife.findById(headerView, R.id.container);
        mainContentLayout = ButterKnife.findById(headerView, R.id.main_content);

        // Title and source come from the list item, so the header has text before the detail
        // arrives; renderNewsContent overwrites them.
        titleView.setText(newsItem.getNews_title());
        sourceView.setText(newsItem.getSource());

        dividerView = ButterKnife.findById(headerView, R.id.divider);

        // shareView is inherited. Its actions go to shareMenuAdapter, and onDynamicInfoLoaded and
        // refreshPraise fill its thumb state.
        shareView = ButterKnife.findById(headerView, R.id.social_view);
        shareView.setActionListener(shareMenuAdapter);

        subChannelView = ButterKnife.findById(headerView, R.id.sub_channel);

        headerView.setLayoutParams(layoutParams);

        // Must follow the webView lookup above, since applyTextSize uses webView.
        applyTextSize();

        // Starts in the no-banner layout with zero margins and no background; renderNewsContent
        // switches the layout once the detail shows whether there is a top image.
        bannerView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) mainContentLayout.getLayoutParams();
        imageParams.topMargin = 0;
        imageParams.leftMargin = 0;
        imageParams.rightMargin = 0;
        mainContentLayout.setBackgroundResource(0);
        mListView.addHeaderView(headerView, null, false);

        // Footers are kept apart from headers, so adding the footer before addCommentHeader leaves
        // the comment title at position 1.
        addFooterSpace();


        addCommentHeader();
        mListView.setAdapter(commentAdapter);
    }


    /**
     * Returns at once when no detail has loaded, which the NewsDetailEvent handler depends on for
     * failed loads. contentContainer is emptied first so repeated renders don't stack related-news
     * blocks.
     */
    protected void renderNewsContent() {

        if (newsDetail == null || mListView == null) {
            return;
        }


        bindSecondChannel();

        timeView.setText(DateUtil.formatMillis(newsDetail.happen_time, "yyyy-MM-dd HH:mm"));

        contentContainer.removeAllViews();

        mListView.setAdapter(null);

        mBottomBar.setCollect(dynamicInfo.is_collect);

        if (!TextUtils.isEmpty(newsDetail.news_title)) {
            titleView.setText(newsDetail.news_title);
        }
        sourceView.setText(newsDetail.source);
        if (!TextUtils.isEmpty(newsDetail.content)) {

            // The banner is used only when img_top is non-empty and kind is not 4; otherwise the
            // content sits at the normal top margin with no side margins. Example: kind 4 with an
            // image still takes the no-banner branch.
            if (TextUtils.isEmpty(newsDetail.img_top) || newsDetail.kind == 4) {
                bannerView.setVisibility(View.GONE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mainContentLayout.getLayoutParams();
                params.topMargin = getResources().getDimensionPixelSize(R.dimen.newsdetail_normal_top);
                params.leftMargin = 0;
                params.rightMargin = 0;
                mainContentLayout.setBackgroundResource(0);
            } else {
                bannerView.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mainContentLayout.getLayoutParams();
                params.topMargin = getResources().getDimensionPixelSize(R.dimen.vw_new_detail_pic_top);
                params.rightMargin = getResources().getDimensionPixelSize(R.dimen.news_detail_webview_margin);
                params.leftMargin = getResources().getDimensionPixelSize(R.dimen.news_detail_webview_margin);
                ImageLoader.display(newsDetail.img_top, bannerView, R.drawable.default_detail_image);
            }
            mBottomBar.setCommentNumber(dynamicInfo.reply_count);

            // The page is built from the theme's html_style attribute text, then the article HTML,
            // then closing div and body tags, and is loaded as UTF-8 HTML with an empty base URL.
            TypedValue typedValue = new TypedValue();
            getContext().getTheme().resolveAttribute(R.attr.html_style, typedValue, true);
            StringBuffer sb = new StringBuffer(typedValue.coerceToString()).append(newsDetail.content).append("</div></body>");
            webView.loadDataWithBaseURL("", sb.toString(), "text/html", "utf-8", null);

            if (!TextUtils.isEmpty(newsDetail.imgs_url)) {
                // imgs_url is split on semicolons: "a.jpg;b.jpg" gives URLs at indexes 0 and 1,
                // which image clicks index into. A click at position 2 fails the bounds check
                // below and is ignored.
                imageUrls = newsDetail.imgs_url.split(";");

                webView.loadImages(imageUrls);
            }

            //设置点击图片监听
            webView.setListener(new CoverWebView.ImageItemListener() {
                @Override
                public void onClick(int position) {
                    if (imageUrls != null && position < imageUrls.length) {
                        openImageGallery(position);
                    }
                }
            });
        }

        // 相关新闻
        if (relatedNews != null && relatedNews.list.size() > 0) {
            // Related news is added only for a non-empty list, after removeAllViews above, so it
            // appears once per render.
            onRelatedNewsLoaded();
        }

        mBottomBar.setCommentNumber(dynamicInfo.reply_count);

        // Setting the adapter again after clearing it makes the list rebuild every row.
        mListView.setAdapter(commentAdapter);

    }

    @Override
    public Where getWhere() {
        return Where.NEWS_DETAIL;
    }

    /**
     * Does nothing until dynamicInfo carries sub_info. ViewStub.inflate works only once because
     * the stub then leaves the hierarchy, so the holder is kept in the stub's tag and rebound on
     * later calls.
     */
    public void refreshSubscribeView() {
        if (dynamicInfo == null || dynamicInfo.sub_info == null || subscribeStub == null) {
            return;
        }

        SubscribeViewHolder holder = (SubscribeViewHolder) subscribeStub.getTag();
        if (holder == null) {
            holder = new SubscribeViewHolder(subscribeStub.inflate());
            subscribeStub.setTag(holder);
        }

        holder.bindData(getContext(), dynamicInfo.sub_info);
    }


    /**
     * Only the first entry of second_channels is used, both for the label and for the channel sent
     * to SubChannelActivity. An empty name makes the label INVISIBLE, which keeps its space, and
     * an empty list leaves the view unchanged. newsDetail must be non-null, as renderNewsContent
     * ensures.
     */
    protected void bindSecondChannel() {

        if (!ListUtils.isListEmpty(newsDetail.second_channels)) {
            subChannelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 启动二级频道
                    Intent channelIntent = new Intent(activity, SubChannelActivity.class);
                    channelIntent.putExtra("bundle_channel_entity", newsDetail.second_channels.get(0));
                    startActivity(channelIntent);
                }
            });

            String secondChannelName = newsDetail.second_channels.get(0).channel;

            if (TextUtils.isEmpty(secondChannelName)) {
                subChannelView.setVisibility(View.INVISIBLE);
            } else {
                subChannelView.setText(secondChannelName);
                subChannelView.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    protected void onRelatedNewsLoaded() {

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        params.topMargin = getResources().getDimensionPixelSize(R.dimen.related_top);
        relatedNewsListView = new LinearLayoutListView(getContext());
        relatedNewsListView.setLayoutParams(params);
        relatedNewsListView.setPadding(
                getResources().getDimensionPixelSize(R.dimen.relatenews_padding_left_right), 0,
                getResources().getDimensionPixelSize(R.dimen.relatenews_padding_left_right),
                getResources().getDimensionPixelSize(R.dimen.relatenews_padding_bottom)
        );
        // The title is the list widget's own header view, padded below by the same related_top
        // spacing used as the block's top margin.
        TitleTextView title = relatedNewsListView.getHeaderView();

        title.setTitle(getString(R.string.related_news));
        title.setLogo(getResources().getDrawable(R.mipmap.detail_recommend_news));

        title.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.related_top));

        relatedNewsAdapter = new RelatedNewsAdapter<>(activity);
        relatedNewsAdapter.setItems(relatedNews.list);
        relatedNewsListView.setAdapter(relatedNewsAdapter);

        contentContainer.addView(relatedNewsListView);
        LayoutInflater.from(activity).inflate(R.layout.vw_divider, contentContainer);
        contentContainer.invalidate();
    }


    // 加载评论头部
    protected void addCommentHeader() {

        // 评论的分隔线
        commentDividerView = LayoutInflater.from(activity).inflate(R.layout.vw_divider, contentContainer);
        // Uses the same side and related_top padding dimensions as the related-news title. Being
        // added after the article header puts it at list position 1.
        commentTitleView = new TitleTextView(activity, 1);
        commentTitleView.setLogo(getResources().getDrawable(R.mipmap.comment_logo));
        commentTitleView.setTitle(getString(R.string.lastest_comment));
        commentTitleView.setPadding(getResources().getDimensionPixelSize(R.dimen.relatenews_padding_left_right),
                getResources().getDimensionPixelSize(R.dimen.related_top),
                getResources().getDimensionPixelSize(R.dimen.relatenews_padding_left_right),
                getResources().getDimensionPixelSize(R.dimen.related_top)
        );

        mListView.addHeaderView(commentTitleView, null, false);
        mListView.setAdapter(commentAdapter);

    }

    /**
     * Called from the ThumbEvent handler; it updates the share view's thumb as onDynamicInfoLoaded
     * does, without touching the bottom bar.
     */
    protected void refreshPraise() {

        if (shareView != null) {
            shareView.setThumb(dynamicInfo.is_praise);
            shareView.setThumbNum(dynamicInfo.praise_count);
        }
    }

    /**
     * Maps the stored setting to a WebSettings size: 1 gives SMALLER, 3 gives LARGER, and any
     * other value, such as 0 or 2, gives NORMAL. webView must be non-null.
     */
    public void applyTextSize() {
        int textSize = TextSizeUtil.getTextSize(activity);
        switch (textSize) {
            case 1:
                webView.setTextSize(WebSettings.TextSize.SMALLER);
                break;
            case 3:
                webView.setTextSize(WebSettings.TextSize.LARGER);
                break;
            default:
                webView.setTextSize(WebSettings.TextSize.NORMAL);
                break;
        }
    }

    /**
     * Appends a blank, unselectable footer of height bottom_height, adding that much scroll room
     * after the last comment.
     */
    public void addFooterSpace() {
        View view = new View(getContext());
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.bottom_height));
        view.setLayoutParams(params);
        mListView.addFooterView(view, null, false);

    }

    @Override
    public void onDestroyView() {
        // The web view is detached and destroyed before the base teardown, then nulled so later
        // events such as TextSizeChangeEvent skip it. ButterKnife.unbind runs last and clears the
        // three bound fields.
        if (webView != null) {
            ViewParent parent = webView.getParent();
            //保证view从ViewGroup中移除后再销毁
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
        ButterKnife.unbind(this);
    }


    /**
     * Replaces the first related channel equal to event.data with the event's object and passes
     * the updated detail to relatedChannelAdapter, triggering a load. Only that first match
     * changes, and nothing happens without related channels.
     */
    public void onEvent(ChannelModifyEvent event) {
        LogUtil.logInfo(event.msg);

        if (newsDetail == null || newsDetail.related_channel == null) {
            return;
        }

        for (int i = 0; i < newsDetail.related_channel.size(); i++) {
            if (newsDetail.related_channel.get(i).equals(event.data)) {
                newsDetail.related_channel.set(i, event.data);
                if (relatedChannelAdapter != null) {
                    relatedChannelAdapter.setNewsDetail(newsDetail);
                    relatedChannelAdapter.triggerLoadMore();
                }
                return;
            }
        }

    }

    /**
     * Acts on two event codes, and only for the current news id. Code 6 replaces the list, applies
     * trimLength(6) and norm, then sets the adapter again. Code 101 takes get5Parent of the data,
     * or keeps the old list when the data is null, and syncs reply_count from the total before
     * refreshing the bar.
     */
    public void onEvent(CommentEvent event) {
        LogUtil.logInfo(event.msg);
        int eventCode = event.event_code;
        if (eventCode == 6) {

            if (event.news_id == newsItem.getNews_id()) {
                commentList = event.data;
                if (commentList != null) {
                    commentList.trimLength(6);
                    commentList.norm();
                }
                commentAdapter.setComments(commentList);
                mListView.setAdapter(commentAdapter);
            }
        } else if (eventCode == 101) {
            if (event.news_id == newsItem.getNews_id()) {
                if (event.data != null) {
                    commentList = event.data.get5Parent();
                }
                commentAdapter.setComments(commentList);
                commentAdapter.notifyDataSetChanged();
                if (commentList != null && dynamicInfo != null) {
                    dynamicInfo.reply_count = (int) commentList.total;
                }
                onDynamicInfoLoaded();
            }
        }

    }


    @Override
    public void onEvent(NewsDetailEvent event) {
        LogUtil.logInfo(event.msg);

        loadingView.hideEmptyView();
        loadingView.getContentView().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingView.hideProgress();
            }
        }, 300);

        int eventCode = event.event_code;
        if (eventCode == 6) {
            if (event.data == null) {
                return;
            }
            if (newsItem.getNews_id() != ((NewsDetail) event.data).news_id) {
                return;
            }
            newsDetail = event.data;
        } else if (newsDetail == null) {
            if (!TextUtils.isEmpty(event.msg)) {
                loadingView.showEmptyHint(event.msg);
            } else {
                loadingView.showNetworkStatus();
            }
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                LogUtil.logInfo("id" + newsItem.getNews_id());
                if (!activity.isFinishing()) {
                    renderNewsContent();
                }
            }
        });
    }


    /**
     * Only applies while the web view exists, between initHeaderViews and onDestroyView.
     */
    public void onEvent(TextSizeChangeEvent event) {

        if (webView != null) {
            applyTextSize();
        }
    }


    /**
     * Refreshes praise only once a detail has loaded; the values come from dynamicInfo.
     */
    public void onEvent(ThumbEvent event) {
        if (newsDetail != null) {
            refreshPraise();
        }
    }

    /**
     * Replaces sub_info only when the event's subject_id matches the current one, then rebinds the
     * holder cached in the stub's tag by refreshSubscribeView.
     */
    public void onEvent(TopicEvent event) {
        NewsListItemEntity newEntity = event.getData();

        if (newEntity != null) {
            if (dynamicInfo != null && dynamicInfo.sub_info != null) {
                if (dynamicInfo.sub_info.getSubject_id() == newEntity.getSubject_id()) {
                    dynamicInfo.sub_info = newEntity;
                    // 刷新
                    SubscribeViewHolder holder = (SubscribeViewHolder) subscribeStub.getTag();
                    holder.bindData(getContext(), dynamicInfo.sub_info);
                }
            }
        }
    }

    // 展示评论菜单
    private void showCommentMenu() {
        // 发评论检测是否登录
        if (!LoginManager.getInstance().launchLogin(activity)) {
            return;
        }
        // Unlike the write-comment control, this keeps the menu's extra data, so a reply target
        // set earlier stays in place when the dialog opens.
        if (newsDetail != null) {
            if (newsDetail.can_comment) {
                commentMenu.showDialog();
            } else {
                ToastUtil.showToast(getContext(), R.string.cannot_comment);
            }
        }

    }


    /**
     * Recording in the more menu is switched off before the base pause and on before the base
     * resume, so it is enabled only while the fragment is resumed.
     */
    @Override
    public void onPause() {
        moreMenuPop.setRecordEnabled(false);
        super.onPause();
    }

    @Override
    public void onResume() {
        moreMenuPop.setRecordEnabled(true);
        super.onResume();
    }
}
