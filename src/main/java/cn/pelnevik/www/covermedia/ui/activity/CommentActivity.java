/*
 * Shows a paged comment list for one news item and lets the user post comments or replies.
 * initViews reads the news id, builds one shared response handler that appends each page and moves
 * the reply-id cursor, and starts the first load. The list's load-more listener and the overlay's
 * retry reuse that same handler. Posting goes through the comment menu's validator, which adds a
 * local comment at once and later swaps in the server's ids. On destroy the collected list is
 * posted on EventBus.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.text.TextUtils;
import android.view.View;

import cz.msebera.android.httpclient.Header;

import butterknife.Bind;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.callback.Validator;
import cn.pelnevik.www.covermedia.data.entity.Comment;
import cn.pelnevik.www.covermedia.data.entity.CommentList;
import cn.pelnevik.www.covermedia.data.entity.HttpResponseEntity;
import cn.pelnevik.www.covermedia.data.http.JsonResponseHandler;
import cn.pelnevik.www.covermedia.event.CommentEvent;
import cn.pelnevik.www.covermedia.login.LoginManager;
import cn.pelnevik.www.covermedia.record.RecordManager;
import cn.pelnevik.www.covermedia.ui.action.NewsActions;
import cn.pelnevik.www.covermedia.ui.adapter.CommentAdapter;
import cn.pelnevik.www.covermedia.ui.view.CommentBottomBar;
import cn.pelnevik.www.covermedia.ui.widget2.CommentMenuPop;
import cn.pelnevik.www.covermedia.ui.widget2.CoverListView;
import cn.pelnevik.www.covermedia.ui.widget2.LoadingOverlay;
import cn.pelnevik.www.covermedia.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class CommentActivity extends BaseActivity {
    @Bind(R.id.listview)
    CoverListView mListview;
    @Bind(R.id.comment_bar)
    CommentBottomBar mCommentBar;
    View contentView;
    CommentBottomBar.CommentActionListener commentBarListener;
    CommentList commentList;
    CommentAdapter commentAdapter;
    CommentMenuPop commentMenu;
    Validator commentSubmitListener;
    /**
     * Paging cursor: the reply_id of the last comment in the newest non-empty page, sent with each
     * request. It starts at 0 and is reset to 0 while the list stays empty.
     */
    protected long lastReplyId = 0;
    /**
     * -1 marks a missing NEWS_ID extra, which makes initViews close the activity.
     */
    protected long newsId = -1;
    /**
     * Total used to decide whether more pages exist; it starts from REPLY_COUNT and is replaced by
     * the server total once the list has entries.
     */
    protected long replyCount = 0;
    private LoadingOverlay pageLoader;
    /**
     * Counts only comments received from the server, not ones posted locally, so comments added on
     * the spot never stop paging early.
     */
    private long serverLoadedCount = 0;

    JsonResponseHandler<CommentList> commentCallback;

    @Override
    protected int getLayoutId() {
        return R.layout.act_comment;
    }

    @Override
    protected void initViews() {
        setTitle("");

        newsId = getIntent().getLongExtra("NEWS_ID", -1);
        replyCount = getIntent().getIntExtra("REPLY_COUNT", 0);

        if (newsId == -1) {
            finish();
            return;
        }

        // The content view serves as the list's empty view; tapping it opens the comment dialog
        // for a top-level comment.
        contentView = findViewById(R.id.content);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommentDialog();
            }
        });
        // Retry hides the empty view and the inner layout, shows progress, and repeats the load
        // from the current lastReplyId, so pages already shown are not fetched again.
        pageLoader = new LoadingOverlay(this) {
            @Override
            public void onRetry() {
                pageLoader.hideEmptyView();
                View layout = contentView.findViewById(R.id.layout);
                if (layout != null)
                    layout.setVisibility(View.GONE);
                pageLoader.showDefaultProgress();
                NewsActions.getInstance().loadRepliesWithCallback(newsId, lastReplyId, 15, commentCallback);
            }
        };
        mListview.setEmptyView(contentView);

        commentCallback = new JsonResponseHandler<CommentList>(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response, HttpResponseEntity<CommentList> entity) {
                if (entity.getObject() instanceof CommentList) {
                    CommentList currentPage = entity.getObject();
                    if (currentPage != null) {
                        // The cursor moves only when the page has items; an empty page keeps the
                        // previous lastReplyId.
                        if (currentPage.list != null && currentPage.list.size() > 0) {
                            Comment lastComment = currentPage.list.get(currentPage.size() - 1);
                            lastReplyId = lastComment.reply_id;
                        }
                        currentPage.norm();
                        commentList.addAll(currentPage.list);
                        // Example: with replyCount 40 and pages of 15, loads bring this count to
                        // 15, 30 and then 40; at 40 the check in onLoadMore fails and paging
                        // stops.
                        serverLoadedCount += currentPage.size();
                        commentList.total = currentPage.total;
                        // replyCount takes the server total only when the list is non-empty; with
                        // nothing loaded, the cursor goes back to 0 for the next request.
                        if (commentList.size() > 0) {
                            replyCount = commentList.total; // reset total comment count
                        } else {
                            lastReplyId = 0;
                        }

                        commentAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String response, HttpResponseEntity<CommentList> entity) {
                pageLoader.showNetworkStatus();
            }

            // Runs after success or failure, clearing the list's loading flag and the progress
            // overlay; any exception from these calls is swallowed.
            @Override
            public void onFinish() {
                try {
                    mListview.setLoading(false);
                    pageLoader.hideProgress();
                } catch (Exception e) {
                    // ignore
                }
            }
        };

        // 添加 comment list
        commentList = new CommentList();

        mListview.setLoadMoreListener(new CoverListView.LoadMoreListener() {
            @Override
            public void onLoadMore() {

                // 已加载数量少于评论总数时才加载下一页
                if (serverLoadedCount < replyCount) {
                    // The loading flag set here is cleared again in the shared handler's onFinish.
                    mListview.setLoading(true);
                    NewsActions.getInstance().loadRepliesWithCallback(newsId, lastReplyId, 15, commentCallback);
                }

            }
        });

        commentAdapter = new CommentAdapter(this);
        commentAdapter.setActionListener(new CommentAdapter.OnCommentActionListener() {
            @Override
            public void onItemClick(int position) {
                Comment comment;
                comment = commentList.get(position);
                try {
                    // Records an item click with type 2, the news id and the reply id; any
                    // exception is ignored so that recording cannot stop the menu from opening.
                    HashMap<String, Object> data = new HashMap<>();
                    data.put("type", 2);
                    data.put("newsId", newsId);
                    data.put("replyId", comment.reply_id);
                    RecordManager.record(getWhere(), RecordManager.Action.COMMENT, data);
                } catch (Exception ignored) {
                }

                //不能回复自己
                if (LoginManager.getInstance().isLoggedIn() && comment.user_id == LoginManager.getInstance().getLoginResult().user_id) {
                    ToastUtil.showToast(CommentActivity.this, getString(R.string.can_not_reply_self));
                } else {
                    if (comment != null) {
                        // Storing the tapped comment as extra data makes the next submission a
                        // reply to it; showCommentDialog clears it for top-level comments.
                        commentMenu.setExtraData(comment);
                    }
                    commentMenu.showDialog();
                }
            }

            @Override
            public void onItemDelete(int position) {

            }
        });
        commentAdapter.setComments(commentList);
        mListview.setAdapter(commentAdapter);
        contentView.setVisibility(View.GONE);
        // 设置 Comment Menu
        commentMenu = new CommentMenuPop(getSupportFragmentManager());

        // 设置底边栏
        commentBarListener = new CommentBottomBar.CommentActionListener() {
            @Override
            public void onRightControlClick() {
            }

            @Override
            public void onLeftControlClick() {
                showCommentDialog();
            }

            @Override
            public void onShareClick() {

            }

            @Override
            public void onCollectClick() {

            }
        };

        //构建提交
        commentSubmitListener = new Validator() {
            @Override
            public boolean isValid(String content) {

                // Returns false only when launchLogin returns false. Every other path returns
                // true, including empty input and the self-reply case.
                if (!LoginManager.getInstance().launchLogin(CommentActivity.this))
                    return false;

                if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(content.trim())) {
                    // The local comment gets the current time as a temporary reply_id, and the
                    // CommentCallback is built with that id; onSuccess below overwrites it with
                    // the server's id and clears the local flag.
                    final Comment comment = new Comment(true);
                    comment.content = content;
                    comment.nickname = LoginManager.getInstance().getLoginResult().nickname;
                    comment.happen_time = System.currentTimeMillis();
                    comment.user_id = LoginManager.getInstance().getLoginResult().user_id;
                    comment.reply_id = System.currentTimeMillis();
                    comment.avatar = LoginManager.getInstance().getLoginResult().avatar;

                    Object extraData = commentMenu.getExtraData();
                    NewsActions.CommentCallback<Comment> callback = new NewsActions.CommentCallback<Comment>(CommentActivity.this, comment.reply_id) {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String response, HttpResponseEntity<Comment> entity) {
                            if (entity != null && entity.getObject() != null) {
                                Comment newComment = entity.getObject();
                                comment.reply_id = newComment.reply_id;
                                // A server first_id of -1 is treated like a top-level comment, so
                                // the comment points at its own reply_id; otherwise it joins the
                                // thread the server returned.
                                if (newComment.first_id == -1) {
                                    comment.first_id = comment.reply_id;
                                } else {
                                    comment.first_id = newComment.first_id;
                                }
                                comment.local = false;
                            }

                            super.onSuccess(statusCode, headers, response, entity);
                        }
                    };


                    // With a stored parent comment this is a reply: it inherits the parent's
                    // first_id and sends the parent's reply_id and user id. Without one it is a
                    // top-level comment whose first_id is its own temporary id.
                    if (extraData instanceof Comment) {
                        comment.reply_nickname = ((Comment) extraData).nickname;
                        comment.reply_user_id = ((Comment) extraData).user_id;

                        // Replying to one's own comment is stopped here as well, returning true
                        // without posting or adding anything.
                        if (comment.reply_user_id == comment.user_id) {
                            ToastUtil.showToast(CommentActivity.this, "不能自己评论自己");
                            return true;
                        }

                        comment.first_id = ((Comment) extraData).first_id;
                        NewsActions.getInstance().postReply(newsId, content, ((Comment) extraData).reply_id, comment.reply_user_id, comment.first_id, callback);
                    } else {
                        comment.first_id = comment.reply_id;
                        NewsActions.getInstance().postComment(newsId, content, callback);
                    }

                    // The comment is appended before the server answers, so it appears at once;
                    // serverLoadedCount is left unchanged.
                    commentList.add(comment);
                    commentAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showToast(CommentActivity.this, getString(R.string.comment_not_empty));
                }

                // Records type 0 with the news id whether or not the content was empty.
                try {
                    HashMap<String, Object> data = new HashMap<>();
                    data.put("type", 0);
                    data.put("newsId", newsId);
                    RecordManager.record(getWhere(), RecordManager.Action.COMMENT, data);
                } catch (Exception ignored) {
                }

                return true;
            }
        };

        commentMenu.setSendListener(commentSubmitListener);

        pageLoader.showDefaultProgress();

        mCommentBar.setCommentListener(commentBarListener);
        NewsActions.getInstance().loadRepliesWithCallback(newsId, lastReplyId, 15, commentCallback);
    }

    @Override
    public RecordManager.Where getWhere() {
        return RecordManager.Where.COMMENT;
    }

    /**
     * Records type 1, and only when launchLogin returns true it clears any reply target and opens
     * the menu, so this dialog always starts as a top-level comment.
     */
    private void showCommentDialog() {

        try {
            HashMap<String, Object> data = new HashMap<>();
            data.put("type", 1);
            data.put("newsId", newsId);
            RecordManager.record(getWhere(), RecordManager.Action.COMMENT, data);
        } catch (Exception ignored) {
        }

        if (LoginManager.getInstance().launchLogin(this)) {

            commentMenu.setExtraData(null);
            commentMenu.showDialog();
        }
    }

    /**
     * Posts event code 101 with the news id and the whole list, including comments posted here, to
     * the default EventBus.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        CommentEvent commentEvent = new CommentEvent();
        commentEvent.news_id = newsId;
        commentEvent.event_code = 101;
        commentEvent.data = commentList;
        EventBus.getDefault().post(commentEvent);
    }
}
