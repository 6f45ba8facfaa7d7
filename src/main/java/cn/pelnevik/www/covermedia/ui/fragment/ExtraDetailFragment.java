/*
 * Shows a news item as a web page at the top of a list, with a related-news container, a comment
 * title, the latest comments and a bottom spacer below it. initView builds the popups, the comment
 * send validator, the comment adapter and the bottom-bar listener, then calls initListView and
 * loadNewsDetail. A loaded news detail arrives in onEvent(NewsDetailEvent), which runs loadContent
 * on the UI thread to open the page and request six replies. Reply lists come back through
 * onEvent(CommentEvent). A sent comment is shown in the list at once, and its IDs are updated when
 * the server answers.
 */
package cn.pelnevik.www.covermedia.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import cz.msebera.android.httpclient.Header;
import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.callback.Validator;
import cn.pelnevik.www.covermedia.data.entity.Comment;
import cn.pelnevik.www.covermedia.data.entity.CommentList;
import cn.pelnevik.www.covermedia.data.entity.HttpResponseEntity;
import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;
import cn.pelnevik.www.covermedia.event.ChannelModifyEvent;
import cn.pelnevik.www.covermedia.event.CommentEvent;
import cn.pelnevik.www.covermedia.event.NewsDetailEvent;
import cn.pelnevik.www.covermedia.event.TextSizeChangeEvent;
import cn.pelnevik.www.covermedia.event.ThumbEvent;
import cn.pelnevik.www.covermedia.login.LoginCallback;
import cn.pelnevik.www.covermedia.login.LoginManager;
import cn.pelnevik.www.covermedia.record.RecordManager;
import cn.pelnevik.www.covermedia.ui.action.NewsActionHelper;
import cn.pelnevik.www.covermedia.ui.action.NewsActions;
import cn.pelnevik.www.covermedia.ui.adapter.CommentAdapter;
import cn.pelnevik.www.covermedia.ui.adapter.NewsCommentAdapter;
import cn.pelnevik.www.covermedia.ui.adapter.RelatedChanelAdapter;
import cn.pelnevik.www.covermedia.ui.adapter.RelatedNewsAdapter;
import cn.pelnevik.www.covermedia.ui.view.CommentBottomBar;
import cn.pelnevik.www.covermedia.ui.widget2.CommentMenuPop;
import cn.pelnevik.www.covermedia.ui.widget2.DetailMoreMenuPop;
import cn.pelnevik.www.covermedia.ui.widget2.LinearLayoutListView;
import cn.pelnevik.www.covermedia.ui.widget2.TitleTextView;
import cn.pelnevik.www.covermedia.ui.widget.webview.SafeWebView;
import cn.pelnevik.www.covermedia.util.LogUtil;
import cn.pelnevik.www.covermedia.util.NightModeUtil;
import cn.pelnevik.www.covermedia.util.TextSizeUtil;
import cn.pelnevik.www.covermedia.util.ToastUtil;

import java.util.HashMap;

public class ExtraDetailFragment extends BaseNewsDetailFragment {

    @Bind(R.id.listview)
    ListView mListView;
    @Bind(R.id.comment_bar)
    CommentBottomBar mBottomBar;
    @Bind(R.id.root)
    View mRoot;
    @Bind(R.id.detail_back)
    View mBack;
    DetailMoreMenuPop moreMenu;
    CommentMenuPop commentMenu;
    /**
     * Installed as commentMenu's send listener, so it runs each time the comment dialog submits
     * text.
     */
    Validator commentSubmitListener;

    /**
     * Created in initListView and destroyed in onDestroyView. applyTextSize and loadContent
     * dereference it, so they must run between those two points.
     */
    SafeWebView webView;

    /**
     * These three views and headerContainer all come from the web-view header in initListView, and
     * onRefreshData recolours them.
     */
    RelativeLayout mainContent;
    LinearLayout headerContainer;
    View mainDivider;

    //评论
    CommentList comments;

    TitleTextView commentTitle;


    /**
     * Created in initView after the validator that uses it. The validator only runs on a later
     * send, so by then the field is set.
     */
    NewsCommentAdapter commentAdapter;


    View bottomDivider;

    /**
     * Replaced with a new adapter on every onRelatedNewsLoaded call.
     */
    private RelatedNewsAdapter<NewsListItemEntity> relatedNewsAdapter;

    LinearLayoutListView relatedNewsList;

    /**
     * Passed as the location argument to RecordManager.record for this screen's comment and
     * collect events.
     */
    @Override
    public RecordManager.Where getWhere() {
        return RecordManager.Where.NEWS_DETAIL;
    }

    /**
     * commentAdapter is built before initListView, because initListView installs that adapter on
     * the list.
     */
    @Override
    public void initView(View view) {

        if (mBack != null) {
            mBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the back view closes the hosting activity.
                    getActivity().finish();
                }
            });
        }

        moreMenu = new DetailMoreMenuPop(activity);
        // The popup is anchored to the window's decor view, and its theme switch starts out
        // matching the current night mode.
        moreMenu.setAnchorView(activity.getWindow().getDecorView());
        moreMenu.setThemeSwitchChecked(NightModeUtil.isNightMode((Context) activity));

        commentMenu = new CommentMenuPop(getFragmentManager());

        // Returns false only when launchLogin reports false. Empty text, a reply to oneself and a
        // successful send each return true once they have been handled.
        commentSubmitListener = new Validator() {
            @Override
            public boolean isValid(String text) {

                // Records a type-0 comment event. Any exception while building or sending the
                // record is ignored, so the send still goes ahead.
                try {
                    HashMap<String,Object> map = new HashMap<String, Object>();
                    map.put("type",0);
                    map.put("newsId",newsItem.getNews_id());
                    RecordManager.record(getWhere(), RecordManager.Action.COMMENT,map);
                } catch (Exception e) {
                }

                if (!LoginManager.getInstance().launchLogin(getContext())) {
                    return false;
                }
                // Whitespace-only text counts as empty. List position 1 is the comment title,
                // because the web-view header is position 0, so setSelection(1) scrolls there.
                if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) {
                    ToastUtil.showToast(getContext(), getString(R.string.comment_not_empty));
                    mListView.setSelection(1);
                    return true;
                }
                // Comment(true) builds a placeholder. Its reply_id is the current time in
                // milliseconds until the server replies, and that same value is passed to the
                // CommentCallback constructor.
                final Comment comment = new Comment(true);
                comment.content = text;
                comment.nickname = LoginManager.getInstance().getLoginResult().nickname;
                comment.happen_time = System.currentTimeMillis();
                comment.user_id = LoginManager.getInstance().getLoginResult().user_id;
                comment.reply_id = System.currentTimeMillis();
                comment.avatar = LoginManager.getInstance().getLoginResult().avatar;

                Object extra = commentMenu.getExtraData();

                // On success the placeholder takes the server's reply_id. A server first_id of -1
                // is replaced by the comment's own reply_id, the same rule used for top-level
                // comments below. local is cleared before the base callback handles the response.
                NewsActions.CommentCallback<Comment> commentCallback = new NewsActions.CommentCallback<Comment>(getContext(), comment.reply_id) {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString,
                                          HttpResponseEntity<Comment> response) {
                        if (response != null && response.getObject() != null) {
                            Comment serviceComment = response.getObject();
                            comment.reply_id = serviceComment.reply_id;
                            if (serviceComment.first_id == -1) {
                                comment.first_id = comment.reply_id;
                            } else {
                                comment.first_id = serviceComment.first_id;
                            }

                            comment.local = false;
                        }
                        super.onSuccess(statusCode, headers, responseString, response);
                    }
                };
                // A Comment in the menu's extra data makes this a reply. The comment copies that
                // target's nickname, user ID and first_id, is refused if the target user is the
                // sender, and is posted with the target's reply_id.
                if (extra instanceof Comment) {
                    comment.reply_nickname = ((Comment) extra).nickname;
                    comment.reply_user_id = ((Comment) extra).user_id;
                    comment.first_id = ((Comment) extra).first_id;
                    if (comment.reply_user_id == comment.user_id) {
                        ToastUtil.showToast(getContext(),"不能自己评论自己");
                        return true;
                    }
                    comment.first_id = ((Comment) extra).first_id;
                    NewsActions.getInstance().postReply(newsDetail.news_id, text, ((Comment) extra).reply_id,
                            comment.reply_user_id, comment.first_id, commentCallback);
                } else {
                    // A top-level comment is its own thread root, so first_id equals its reply_id,
                    // which is still the timestamp at this point.
                    comment.first_id = comment.reply_id;
                    NewsActions.getInstance().postComment(newsDetail.news_id, text, commentCallback);
                }

                // If no reply list has been loaded yet, a new one is created and given to the
                // adapter so that pushed comments appear.
                if (comments == null) {
                    comments = new CommentList();
                    commentAdapter.setComments((comments));
                }
                // The list is trimmed with trimLength(6), the same count loadContent requests.
                // reply_count is then increased locally and the bar refreshed, without waiting for
                // the server's answer.
                comments.push(comment);
                comments.trimLength(6);
                commentAdapter.notifyDataSetChanged();
                dynamicInfo.reply_count++;
                onDynamicInfoLoaded();
                mListView.setSelection(1);
                return true;
            }
        };

        commentMenu.setSendListener(commentSubmitListener);

        commentAdapter = new NewsCommentAdapter(activity);
        commentAdapter.setActionListener(new CommentAdapter.OnCommentActionListener() {
            @Override
            public void onItemClick(int position) {
                // Records a type-2 event, refuses replies to the user's own comment when logged
                // in, then opens the dialog with the tapped comment as the reply target.
                final Comment comment = comments.get(position);
                try {
                    HashMap<String,Object> map = new HashMap<String, Object>();
                    map.put("type",2);
                    map.put("newsId",newsItem.getNews_id());
                    map.put("replyId",comment.reply_id);
                    RecordManager.record(getWhere(), RecordManager.Action.COMMENT,map);
                } catch (Exception e) {
                }
                if (LoginManager.getInstance().isLoggedIn() && (comment.user_id == LoginManager.getInstance().getLoginResult().user_id)) {
                    ToastUtil.showToast(getContext(),getString(R.string.can_not_reply_self));
                    return;
                }
                if (comment != null) {
                    commentMenu.setExtraData(comment);
                }
                commentMenu.showDialog();
            }

            @Override
            public void onItemDelete(int position) {
                if (comments != null) {
                    // After a delete, the shown count is taken from comments.total rather than
                    // lowered by one locally.
                    dynamicInfo.reply_count = (int) comments.total;
                    onDynamicInfoLoaded();
                }
            }
        });
        commentAdapter.setListener(new CommentAdapter.DismissListener() {
            @Override
            public void dismiss() {
                // Reopens the comment dialog through checkAndShowCommentMenu, which checks login
                // and can_comment again.
                checkAndShowCommentMenu();
            }
        });
        // Dereferences newsItem, so newsItem must be set before initView runs.
        commentAdapter.setNewsId(newsItem.getNews_id());


        bottomBarListener = new CommentBottomBar.CommentActionListener() {
            @Override
            public void onRightControlClick() {
                // The right control opens the comments.
                openComment();
            }

            @Override
            public void onLeftControlClick() {
                try {
                    HashMap<String,Object> map = new HashMap<String, Object>();
                    map.put("type",1);
                    map.put("newsId",newsItem.getNews_id());
                    RecordManager.record(getWhere(), RecordManager.Action.COMMENT,map);
                } catch (Exception e) {
                }
                // Acts only once a detail is loaded and the user is logged in. The server's
                // can_comment flag chooses between a new top-level comment, whose reply target is
                // cleared, and a toast.
                if(newsDetail != null && LoginManager.getInstance().launchLogin(activity)) {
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
                // shareMenu is supplied by the base class.
                shareMenu.show();
            }

            @Override
            public void onCollectClick() {
                if (newsDetail == null) {
                    return;
                }
                // The collect toggle runs inside the login callback, so it happens only for a
                // logged-in user. The local flag is flipped first, and that new value is sent with
                // collect and recorded.
                if (LoginManager.getInstance().launchLoginWithCallback(activity, new LoginCallback() {
                    @Override
                    public void onLoggedIn() {
                        dynamicInfo.is_collect = !dynamicInfo.is_collect;
                        NewsActionHelper.collect(newsDetail, dynamicInfo.is_collect);
                        // mBottomBar.post runs the bar update on the UI thread.
                        mBottomBar.post(new Runnable() {
                            @Override
                            public void run() {
                                mBottomBar.setCollect(dynamicInfo.is_collect);
                                mBottomBar.invalidate();
                            }
                        });
                        HashMap<String,Object> map = new HashMap<String, Object>();
                        map.put("newsId",newsDetail.news_id);
                        map.put("on",dynamicInfo.is_collect);
                        RecordManager.record(getWhere(), RecordManager.Action.FAVOR_NEWS, map);
                    }
                })) {
                }
            }
        };


        mBottomBar.setCommentListener(bottomBarListener);

        initListView();
        loadNewsDetail();
    }

    CommentBottomBar.CommentActionListener bottomBarListener;

    /**
     * Keeps whatever reply target commentMenu already holds, whereas onLeftControlClick clears it
     * first.
     */
    private void checkAndShowCommentMenu() {
        if (LoginManager.getInstance().launchLogin(activity)) {
            if (newsDetail.can_comment) {
                commentMenu.showDialog();
            } else {
                ToastUtil.showToast(getContext(), R.string.cannot_comment);
            }
        }
    }

    /**
     * Reapplies day or night colours to the root, dividers and headerContainer after a theme refresh.
     */
    @Override
    public void onRefreshData() {
        // super runs first. moreMenu always exists after initView, but commentAdapter is
        // null-checked.
        super.onRefreshData();
        moreMenu.applyTheme();
        if (commentAdapter != null) {
            commentAdapter.notifyDataSetChanged();
        }
        if (NightModeUtil.isNightMode(getContext())) {
            mRoot.setBackgroundColor(getResources().getColor(R.color.detail_bg_night));
            mainDivider.setBackgroundColor(getResources().getColor(R.color.g4_night));
            bottomDivider.setBackgroundColor(getResources().getColor(R.color.g2_night));
            headerContainer.setBackgroundColor(getResources().getColor(R.color.detail_bg_night));
        } else {
            mRoot.setBackgroundColor(getResources().getColor(R.color.detail_bg_day));
            mainDivider.setBackgroundColor(getResources().getColor(R.color.g4_day));
            bottomDivider.setBackgroundColor(getResources().getColor(R.color.g2_day));
            headerContainer.setBackgroundColor(getResources().getColor(R.color.detail_bg_day));
        }
    }

    @Override
    protected void onDynamicInfoLoaded() {
        // The second setCommentNumber call overrides the first, so the bar ends up showing
        // reply_count. Each view is skipped if it is absent.
        if (mBottomBar != null) {
            mBottomBar.setCollect(dynamicInfo.is_collect);
            mBottomBar.setCommentNumber(dynamicInfo.collect_count);
            mBottomBar.setCommentNumber(dynamicInfo.reply_count);
        }
        if (shareView != null) {
            shareView.setThumb(dynamicInfo.is_praise);
            shareView.setThumbNum(dynamicInfo.praise_count);
        }
    }

    /**
     * Set in onScroll to the number of visible items, or to 2 once the first visible item is past
     * the top header. Any value above 1 makes an idle stop record SCROLL_BOTTOM. For example,
     * first item 0 with one item visible gives 1, so nothing is recorded; first item 3 gives 2, so
     * it is.
     */
    int scrollPosition = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.frag_news_detail;
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void initListView() {
        // The adapter is cleared while headers and a footer are added, because older ListView
        // versions reject addHeaderView once an adapter is set.
        mListView.setAdapter(null);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE &&
                        scrollPosition > 1) {
                    RecordManager.record(RecordManager.Where.NEWS_DETAIL,
                            RecordManager.Action.SCROLL_BOTTOM);
                }
                // Each start of a touch scroll records a type-5 SCROLL_NEW event under PAGE_MAIN,
                // and any failure is ignored.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    try {
                        HashMap<String,Object> map = new HashMap<String, Object>();
                        map.put("type",5);
                        map.put("newsId",newsItem.getNews_id());
                        RecordManager.record(RecordManager.Where.PAGE_MAIN, RecordManager.Action.SCROLL_NEW,map);
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                scrollPosition = visibleItemCount;
                if (firstVisibleItem > 0) {
                    scrollPosition = 2;
                }
                if (mainContent != null && mBack != null) {
                    int[] locations = new int[2];
                    if (locations[1] < -5) {
                        mBack.setBackgroundResource(R.mipmap.detail_back_scroll);
                    } else {
                        mBack.setBackgroundResource(R.mipmap.detail_back);
                    }
                }
            }
        });

        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT);
        // Inflated with no parent, so AbsListView layout params are set on it explicitly below, as
        // a list header requires.
        View webViewHeader = ((LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.vw_news_detail_extra_webview, null);

            webView = ButterKnife.findById(webViewHeader,R.id.webview);
            // DOM storage, database storage and JavaScript are switched on for the loaded page.
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setDatabaseEnabled(true);
            webView.getSettings().setJavaScriptEnabled(true);

        headerContainer = ButterKnife.findById(webViewHeader, R.id.container);
        mainContent = ButterKnife.findById(webViewHeader, R.id.main_content);
        mainDivider = ButterKnife.findById(webViewHeader, R.id.divider);

        // shareView and shareMenuAdapter belong to the base class. The share view lives inside
        // this header.
        shareView = ButterKnife.findById(webViewHeader, R.id.social_view);
        shareView.setActionListener(shareMenuAdapter);
        webViewHeader.setLayoutParams(params);

        // Must come after webView has been assigned above.
        applyTextSize();

        // Removes the main content's top and side margins and its background so the page fills the
        // width.
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) mainContent.getLayoutParams();
        rlp.topMargin = 0;
        rlp.leftMargin = 0;
        rlp.rightMargin = 0;
        mainContent.setBackgroundResource(0);
        // Added as the first, non-selectable header, so it takes list position 0.
        mListView.addHeaderView(webViewHeader, null, false);

        // Adds a footer of bottom_height pixels after the last comment row.
        addFooterSpacer();
        // The comment title becomes header position 1, which the setSelection(1) calls rely on.
        addCommentHeader();
        mListView.setAdapter((commentAdapter));
    }

    /**
     * Returns at once until both the news detail and the list exist. headerContainer is emptied, so
     * related news added earlier is removed on every load.
     */
    protected void loadContent() {
        if (newsDetail == null || mListView == null) {
            return;
        }
        headerContainer.removeAllViews();
        // The adapter is detached here and set again after the page load starts.
        mListView.setAdapter(null);
        mBottomBar.setCollect(dynamicInfo.is_collect);
        // The page at external_url is loaded when one is present, otherwise a fixed fallback
        // address.
        if(!TextUtils.isEmpty(newsDetail.external_url)) {
            mBottomBar.setCommentNumber(dynamicInfo.reply_count);
            webView.loadUrl(newsDetail.external_url);
        } else {
            webView.loadUrl("http://news.example");
        }
        mBottomBar.setCommentNumber(dynamicInfo.reply_count);
        mListView.setAdapter((commentAdapter));
        // Asks for the first 6 replies starting from 0. The reply lists arrive in
        // onEvent(CommentEvent).
        NewsActions.getInstance().loadReplies(newsDetail.news_id, 0L, 6);
    }

    protected void addCommentHeader() {
        // When a root is given, inflate attaches the divider to headerContainer and returns headerContainer
        // itself, so bottomDivider refers to headerContainer.
        bottomDivider = LayoutInflater.from(activity).inflate(R.layout.vw_divider, headerContainer);
        commentTitle = new TitleTextView(activity, 1);
        // The section title for the latest comments.
        commentTitle.setTitle(getString(R.string.lastest_comment));
        commentTitle.setPadding(getResources().getDimensionPixelSize(R.dimen.relatenews_padding_left_right),
                getResources().getDimensionPixelSize(R.dimen.related_top),
                getResources().getDimensionPixelSize(R.dimen.relatenews_padding_left_right),
                getResources().getDimensionPixelSize(R.dimen.related_top));

        // The title is added as a non-selectable header, and the adapter is then set again.
        mListView.addHeaderView(commentTitle, null, false);
        mListView.setAdapter((commentAdapter));
    }

    /**
     * 刷新赞操作
     */
    protected void refreshPraise() {
        // Skipped when the share view has not been created yet.
        if (shareView != null) {
            shareView.setThumb(dynamicInfo.is_praise);
            shareView.setThumbNum(dynamicInfo.praise_count);
        }
    }

    /**
     * onEvent(ChannelModifyEvent) only uses this adapter when it is non-null.
     */
    protected RelatedChanelAdapter relatedChannelAdapter;

    /**
     * Builds the related-news block with a title and logo, then appends it and a divider to
     * headerContainer.
     */
    @Override
    protected void onRelatedNewsLoaded() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = getResources().getDimensionPixelSize(R.dimen.related_top);
        // A new list view is built on each call, and relatedNews (from the base class) provides
        // the items.
        relatedNewsList = new LinearLayoutListView(getContext());
        relatedNewsList.setLayoutParams(params);
        relatedNewsList.setPadding(getResources().getDimensionPixelSize(
                R.dimen.relatenews_padding_left_right),
                0,
                getResources().getDimensionPixelSize(
                        R.dimen.relatenews_padding_left_right),
                getResources()
                        .getDimensionPixelSize(
                                R.dimen.relatenews_padding_bottom));
        TitleTextView titleTextView = relatedNewsList.getHeaderView();
        titleTextView.setTitle(getString(R.string.related_news));
        titleTextView.setLogo(getResources().getDrawable(R.mipmap.detail_recommend_news));
        titleTextView.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.related_top));
        relatedNewsAdapter = new RelatedNewsAdapter<>(activity);
        relatedNewsAdapter.setItems(relatedNews.list);
        relatedNewsList.setAdapter(relatedNewsAdapter);
        headerContainer.addView(relatedNewsList);
        // Inflating with headerContainer as the root appends a divider below the related-news
        // block.
        LayoutInflater.from(activity).inflate(R.layout.vw_divider, headerContainer);
        headerContainer.invalidate();
    }

    /**
     * Maps the stored text-size setting: 1 gives SMALLER, 3 gives LARGER, and any other value (for
     * example 2) gives NORMAL.
     */
    public void applyTextSize() {
        switch (TextSizeUtil.getTextSize(activity)) {
            case 1:
                webView.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
                break;
            case 3:
                webView.getSettings().setTextSize(WebSettings.TextSize.LARGER);
                break;
            default:
                webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        }
    }

    public void addFooterSpacer() {
        // Blank view used only to add height at the end of the list. It is not selectable.
        View view = new View(getContext());
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.bottom_height)));
        mListView.addFooterView(view, null, false);
    }

    @Override
    public void onDestroyView() {
        // The WebView is destroyed before super.onDestroyView. Nulling the field makes
        // onEvent(TextSizeChangeEvent) skip text-size changes afterwards.
        webView.destroy();
        webView = null;
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Swaps the first related channel equal to e.data for e.data, then hands the detail to the
     * channel adapter and reloads it. Only that first match is handled.
     */
    public void onEvent(ChannelModifyEvent e) {
        LogUtil.logInfo(e.msg);
        if (newsDetail == null || newsDetail.related_channel == null) {
            return;
        }
        for (int i = 0; i < newsDetail.related_channel.size(); i++) {
            if (newsDetail.related_channel.get(i).equals(e.data)) {
                newsDetail.related_channel.set(i, e.data);
                if (relatedChannelAdapter != null) {
                    relatedChannelAdapter.setNewsDetail(newsDetail);
                    relatedChannelAdapter.triggerLoadMore();
                }
                return;
            }
        }
    }

    public void onEvent(CommentEvent e) {
        LogUtil.logInfo(e.msg);
        // Code 6 carries a reply list for this news item. The list is trimmed to 6, normalised
        // with norm, and the adapter is installed on the list again.
        if (e.event_code == 6) {
            if (e.news_id == newsItem.getNews_id()) {
                comments = e.data;
                if (comments != null) {
                    comments.trimLength(6);
                    comments.norm();
                }
                commentAdapter.setComments(comments);
                mListView.setAdapter(commentAdapter);
            }
        } else if (e.event_code == 101) {
            if (e.news_id == newsItem.getNews_id()) {
                comments = e.data;
                if (e.data != null) {
                    comments = e.data.get5Parent();
                }
                commentAdapter.setComments(comments);
                if (comments != null && dynamicInfo !=null) {//避免异常
                    dynamicInfo.reply_count = (int) comments.total;
                }
                commentAdapter.notifyDataSetChanged();
                onDynamicInfoLoaded();
            }
        }
    }

    @Override
    public void onEvent(NewsDetailEvent e) {
        LogUtil.logInfo(e.msg);
        // The progress indicator is hidden 300 ms later, whatever the event carries.
        loadingView.showDefaultProgress();
        loadingView.getContentView().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingView.hideProgress();
            }
        }, 300L);
        Message msg = Message.obtain();
        msg.what = 1;
        // Code 6 keeps the detail only if its news_id matches the shown item. Any other code shows
        // the message or the network status, but only while no detail is loaded yet.
        if (e.event_code == 6) {
            if (e.data == null || newsItem.getNews_id() != e.data.news_id) {
                return;
            }
            newsDetail = e.data;
        } else if (newsDetail == null) {
            if (!TextUtils.isEmpty(e.msg)) {
                loadingView.showEmptyHint(e.msg);
            } else {
                loadingView.showNetworkStatus();
            }
        }
        // loadContent runs for every event that is not returned from early. It does nothing while
        // newsDetail is still null.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.logInfo("id" + newsItem.getNews_id());
                if (!activity.isFinishing()) {
                    loadContent();
                }
            }
        });
    }

    public void onEvent(TextSizeChangeEvent e) {
        // webView is null after onDestroyView, so size changes after that point are ignored.
        if (webView != null) {
            applyTextSize();
        }
    }

    /**
     * 刷新赞操作
     */
    public void onEvent(ThumbEvent e) {
        // Ignored until a news detail has been loaded.
        if (newsDetail == null) {
            return;
        }
        refreshPraise();
    }

    @Override
    public void onPause() {
        // The more menu's recording is turned off while the fragment is paused and back on in
        // onResume.
        moreMenu.setRecordEnabled(false);
        super.onPause();
    }

    @Override
    public void onResume() {
        moreMenu.setRecordEnabled(true);
        super.onResume();
    }
}
