/*
 * Live-updating news detail screen built on BaseNewsDetailFragment. initView rejects a missing
 * newsItem, wires the subscribe view and the comment bar, then loadNewsDetail requests the detail,
 * dynamic info and replies. The detail event builds a SocketListener for non-live items and the
 * comment event loads the chat; both raise eventCount, and whichever comes second connects the
 * socket. Incoming socket text goes through onMessage, which sends card events to
 * broadcastFragment and comment events to chatFragment through handler, and end, video and
 * online-count events to overridable hooks. onDestroy cancels the start countdown and shuts the
 * socket down.
 */
package cn.pelnevik.www.covermedia.ui.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;

import okhttp3.Request;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.callback.Validator;
import cn.pelnevik.www.covermedia.data.entity.CardEntity;
import cn.pelnevik.www.covermedia.data.entity.Comment;
import cn.pelnevik.www.covermedia.data.entity.CommentList;
import cn.pelnevik.www.covermedia.data.entity.HttpResponseEntity;
import cn.pelnevik.www.covermedia.data.entity.LiveEndedEntity;
import cn.pelnevik.www.covermedia.data.entity.NewsDetail;
import cn.pelnevik.www.covermedia.data.entity.OnlineCountEntity;
import cn.pelnevik.www.covermedia.data.entity.VideoNotifyEntity;
import cn.pelnevik.www.covermedia.data.entity.WebSocketEntity;
import cn.pelnevik.www.covermedia.event.CommentEvent;
import cn.pelnevik.www.covermedia.event.NewsDetailEvent;
import cn.pelnevik.www.covermedia.login.LoginCallback;
import cn.pelnevik.www.covermedia.login.LoginManager;
import cn.pelnevik.www.covermedia.record.RecordManager;
import cn.pelnevik.www.covermedia.service.SocketListener;
import cn.pelnevik.www.covermedia.ui.action.NewsActionHelper;
import cn.pelnevik.www.covermedia.ui.action.NewsActions;
import cn.pelnevik.www.covermedia.ui.view.CommentBottomBar;
import cn.pelnevik.www.covermedia.ui.view.LiveSubscribeView;
import cn.pelnevik.www.covermedia.ui.widget2.CommentMenuPop;
import cn.pelnevik.www.covermedia.util.LogUtil;
import cn.pelnevik.www.covermedia.util.ToastUtil;

import java.util.HashMap;

import org.json.JSONObject;

public abstract class WebSocketDetailFragment extends BaseNewsDetailFragment implements SocketListener.MessageCallback {
    /**
     * One parser shared by every socket message type in onMessage.
     */
    com.google.gson.Gson gson = new com.google.gson.Gson();
    Request request;
    /**
     * Created from newsDetail.websocket_url on a non-live detail load; otherwise it stays null,
     * which onDestroy checks before shutdown.
     */
    SocketListener webSocketClient;
    /**
     * Receivers of socket events; each dispatch checks them for null before use.
     */
    ChatFragment chatFragment;
    BroadcastFragment broadcastFragment;
    CommentMenuPop commentMenuPop;
    @Bind(R.id.subscribe_view)
    LiveSubscribeView mSubscribeView;
    @Bind(R.id.bottom_bar)
    CommentBottomBar mBottomBar;
    // Counts socket creation and comment loads; the socket connects once both have happened
    private int eventCount = 0;
    /**
     * Set by an end or finish socket event, or when the loaded detail is a live type; while true,
     * a submitted comment is added to chatFragment at once.
     */
    protected boolean ended = false;
    Validator commentSubmitListener;
    CommentBottomBar.CommentActionListener commentBarListener;
    /**
     * Counts down to newsDetail.open_date; replaced on each detail load and cancelled in
     * onDestroy.
     */
    CountDownTimer countDownTimer;

    /**
     * Runs on the UI thread after each matching detail load, prepending that detail's sections.
     */
    private void refreshSections() {
        if (broadcastFragment != null) broadcastFragment.prependCards(newsDetail.sections);
    }

    @Override
    public void initView(View view) {
        // Every later step reads newsItem, so a missing entity finishes the activity before any
        // listener or load is set up.
        if (newsItem == null) {
            ToastUtil.showToast(activity, "无效新闻ID！");
            activity.finish();
            return;
        }
        // Flags 20 and 21 show the subscribe view; once the detail arrives, onEvent applies the
        // same rule to newsDetail.flag.
        if (newsItem.getFlag() == 21 || newsItem.getFlag() == 20) {
            mSubscribeView.setVisibility(View.VISIBLE);
        } else {
            mSubscribeView.setVisibility(View.GONE);
        }
        mSubscribeView.setEventListener(new LiveSubscribeView.LiveEventListener() {
            @Override
            public void onSubscribe() {
                mSubscribeView.subscribeLive(newsItem, loadingView);
            }
            @Override
            public void onShare() {
                // shareMenu may not exist yet, so the share tap is ignored until it does.
                if (shareMenu != null) {
                    shareMenu.show();
                }
            }
        });
        initCommentBar();
        loadNewsDetail();
    }

    /**
     * Hook for ONLINE_COUNT messages; the default ignores them.
     */
    protected void onOnlineCount(final WebSocketEntity<OnlineCountEntity> onlineCountEntity) {

    }

    /**
     * Reads event_type first, then parses the full text again with the TypeToken for that type; an
     * unknown or missing type matches no case and leaves task null, so nothing happens. Card and
     * comment events are deferred into a Runnable posted to handler, while end, video-url and
     * online-count events run their hooks on the calling thread. Any parse or dispatch exception
     * is printed and the message dropped.
     */
    @Override
    public void onMessage(final String text) {
        try {
            JSONObject jsonObject = new JSONObject(text);
            String event_type = jsonObject.optString("event_type");
            Runnable task = null;
            switch (event_type) {
                case "UPDATE":
                case "REMOVE":
                case "DELETE":
                case "APPEND":
                case "RESTORE":
                    // The anonymous TypeToken subclass keeps the generic argument, so Gson builds
                    // CardEntity payloads inside WebSocketEntity.
                    final WebSocketEntity<CardEntity> socketEntity = gson.fromJson(text, new com.google.gson.reflect.TypeToken<WebSocketEntity<CardEntity>>() {}.getType());
                    task = new Runnable() {
                        @Override
                        public void run() {
                            if (broadcastFragment != null) {
                                broadcastFragment.handleSocketEvent(socketEntity);
                            }
                        }
                    };
                    break;
                case "NEW_COMMENT":
                    final WebSocketEntity<CommentList> commentEntity = gson.fromJson(text, new com.google.gson.reflect.TypeToken<WebSocketEntity<CommentList>>() {}.getType());
                    task = new Runnable() {
                        @Override
                        public void run() {
                            if (chatFragment != null) {
                                chatFragment.handleSocketEvent(commentEntity);
                            }
                        }
                    };
                    break;
                case "VIDEO_ENDED":
                case "FINISHED":
                    WebSocketEntity<LiveEndedEntity> endEntity = gson.fromJson(text, new com.google.gson.reflect.TypeToken<WebSocketEntity<LiveEndedEntity>>() {}.getType());
                    // onLiveEnded runs before ended is set, so an override still sees the previous
                    // value.
                    onLiveEnded(endEntity);
                    ended = true;
                    break;
                case "VIDEO_URL":
                    WebSocketEntity<VideoNotifyEntity> videoEntity = gson.fromJson(text, new com.google.gson.reflect.TypeToken<WebSocketEntity<VideoNotifyEntity>>() {}.getType());
                    onVideoNotify(videoEntity);
                    break;
                case "ONLINE_COUNT":
                    onOnlineCount(gson.fromJson(text, new com.google.gson.reflect.TypeToken<WebSocketEntity<OnlineCountEntity>>() {}.getType()));
                    break;
            }
            // Without a handler the deferred task is discarded.
            if (handler != null && task != null) {
                handler.post(task);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void onLiveEnded(WebSocketEntity<LiveEndedEntity> onlineCountEntity) {
    }

    protected void onVideoNotify(WebSocketEntity<VideoNotifyEntity> videoEntity) {

    }

    @Override
    protected void onDynamicInfoLoaded() {
        if (dynamicInfo != null) {
            mBottomBar.setCollect(dynamicInfo.is_collect);
            mSubscribeView.setSubscribed(dynamicInfo.is_booked);
            newsItem.setIs_booked(dynamicInfo.is_booked);
        }
    }

    /**
     * Hides the bar's right control, creates the comment popup and installs two listeners: the
     * validator the popup calls on send, and the bar's action listener.
     */
    public void initCommentBar() {
        mBottomBar.getRightControl().setVisibility(View.GONE);
        commentMenuPop = new CommentMenuPop(getFragmentManager());
        // Returns false only when launchLogin returns false; every other path, including the
        // empty-text and self-reply toasts, returns true.
        commentSubmitListener = new Validator() {
            @Override
            public boolean isValid(String text) {
                // Any exception while building or recording the analytics event is swallowed, so
                // it cannot block the submission.
                try {
                    HashMap<String, Object> extras = new HashMap<>();
                    extras.put("type", 0);
                    extras.put("newsId", newsItem.getNews_id());
                    RecordManager.record(getWhere(), RecordManager.Action.COMMENT, extras);
                } catch (Exception e) {
                }
                if (!LoginManager.getInstance().launchLogin(getContext())) {
                    return false;
                }
                // Text must hold something besides whitespace; e.g. "   " trims to empty and only
                // shows the comment_not_empty toast.
                if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(text.trim())) {
                    // The comment is built locally with the current time as a temporary reply_id,
                    // which is also passed to the callback.
                    final Comment comment = new Comment(true);
                    comment.content = text;
                    comment.nickname = LoginManager.getInstance().getLoginResult().nickname;
                    comment.happen_time = System.currentTimeMillis();
                    comment.user_id = LoginManager.getInstance().getLoginResult().user_id;
                    comment.reply_id = System.currentTimeMillis();
                    comment.avatar = LoginManager.getInstance().getLoginResult().avatar;
                    Object extra = commentMenuPop.getExtraData();
                    NewsActions.CommentCallback<Comment> callback = new NewsActions.CommentCallback<Comment>(getContext(), comment.reply_id) {
                        @Override
                        public void onSuccess(int i, cz.msebera.android.httpclient.Header[] headers, String s, HttpResponseEntity<Comment> entity) {
                            // On success the server's reply_id replaces the temporary one; a
                            // first_id of -1 in the response makes the comment its own first_id,
                            // e.g. reply_id 57 with first_id -1 gives first_id 57, otherwise the
                            // server's first_id is kept.
                            if (entity != null && entity.getObject() != null) {
                                Comment reply = entity.getObject();
                                comment.reply_id = reply.reply_id;
                                if (reply.first_id == -1) {
                                    comment.first_id = comment.reply_id;
                                } else {
                                    comment.first_id = reply.first_id;
                                }
                                comment.local = false;
                            }
                            super.onSuccess(i, headers, s, entity);
                        }
                    };
                    // A Comment extra from the popup makes this a reply to that comment, copying
                    // its author and first_id; any other extra posts a top-level comment.
                    if (extra instanceof Comment) {
                        comment.reply_nickname = ((Comment) extra).nickname;
                        comment.reply_user_id = ((Comment) extra).user_id;
                        comment.first_id = ((Comment) extra).first_id;
                        // Replying to one's own comment is refused with a toast, and nothing is
                        // posted.
                        if (comment.reply_user_id == comment.user_id) {
                            ToastUtil.showToast(getContext(), "不能自己评论自己");
                            return true;
                        }
                        comment.first_id = ((Comment) extra).first_id;
                        NewsActions.getInstance().postReply(newsDetail.news_id, text, ((Comment) extra).reply_id, comment.reply_user_id, comment.first_id, callback);
                    } else {
                        // A top-level comment starts as its own first_id, using the temporary id
                        // until onSuccess overwrites it.
                        comment.first_id = comment.reply_id;
                        NewsActions.getInstance().postComment(newsDetail.news_id, text, callback);
                    }
                    // Only once the live has ended is the comment shown locally right away;
                    // otherwise nothing here adds it to chatFragment.
                    if (ended && chatFragment != null) {
                        chatFragment.addComment(comment);
                    }
                } else {
                    ToastUtil.showToast(getContext(), getString(R.string.comment_not_empty));
                }
                return true;
            }
        };
        commentMenuPop.setSendListener(commentSubmitListener);
        commentBarListener = new CommentBottomBar.CommentActionListener() {
            @Override
            public void onRightControlClick() {
                openComment();
            }

            // Checks run in order: record the tap, require login, require a loaded detail, then
            // require can_comment; the popup opens with a null extra so the send posts a top-level
            // comment.
            @Override
            public void onLeftControlClick() {
                try {
                    HashMap<String, Object> extras = new HashMap<>();
                    extras.put("type", 1);
                    extras.put("newsId", newsItem.getNews_id());
                    RecordManager.record(getWhere(), RecordManager.Action.COMMENT, extras);
                } catch (Exception e) {
                }
                if (!LoginManager.getInstance().launchLogin(activity)) {
                    return;
                }
                if (newsDetail == null) {
                    return;
                }
                if (!newsDetail.can_comment) {
                    ToastUtil.showToast(getContext(), R.string.cannot_comment);
                    return;
                }
                commentMenuPop.setExtraData(null);
                commentMenuPop.showDialog();
            }

            @Override
            public void onShareClick() {
                shareMenu.show();
            }

            // Without a loaded detail the tap is ignored; the toggle itself happens only in
            // onLoggedIn.
            @Override
            public void onCollectClick() {
                if (newsDetail == null) {
                    return;
                }
                if (!LoginManager.getInstance().launchLoginWithCallback(activity, new LoginCallback() {
                    @Override
                    public void onLoggedIn() {
                        // Flips the stored flag first, so the server call, the bar and the
                        // FAVOR_NEWS record all use the new value.
                        dynamicInfo.is_collect = !dynamicInfo.is_collect;
                        NewsActionHelper.collect(newsDetail, dynamicInfo.is_collect);
                        // The bar update is posted through mBottomBar, so it runs from the view's
                        // message queue whatever thread delivers the callback.
                        mBottomBar.post(new Runnable() {
                            @Override
                            public void run() {
                                mBottomBar.setCollect(dynamicInfo.is_collect);
                                mBottomBar.invalidate();
                            }
                        });
                        HashMap<String, Object> extras = new HashMap<>();
                        extras.put("newsId", newsDetail.news_id);
                        extras.put("on", dynamicInfo.is_collect);
                        RecordManager.record(getWhere(), RecordManager.Action.FAVOR_NEWS, extras);
                    }
                })) {
                    return;
                }
            }
        };
        mBottomBar.setCommentListener(commentBarListener);
    }


    /**
     * These checks and getRecordCode read newsDetail, so they need a loaded detail.
     */
    protected boolean isVideoType() {
        return newsDetail.flag == 9 || newsDetail.flag == 7 || newsDetail.flag == 8;
    }

    protected boolean isLiveType() {
        return newsDetail.flag == 24 || newsDetail.flag == 22 || newsDetail.flag == 23;
    }

    /**
     * Maps flags 7 to 9 to 10002 and 22 to 24 to 10004; every other flag, e.g. 20, gives 10005.
     */
    protected int getRecordCode() {
        switch (newsDetail.flag) {
            case 7:
            case 8:
            case 9:
                return 10002;
            case 22:
            case 23:
            case 24:
                return 10004;
            default:
                return 10005;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the inherited useLocalCache flag before any view or load is created.
        useLocalCache = false;
    }

    @Override
    public void onDestroy() {
        // Cancelling the timer stops later onTick and onFinish calls from reaching mSubscribeView
        // after destroy.
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (webSocketClient != null) {
            webSocketClient.shutdown();
        }
    }

    /**
     * Handles only event_code 6 for this news item; it loads and scrolls the chat and counts as
     * one of the two events needed before connect.
     */
    public void onEvent(CommentEvent event) {
        LogUtil.logInfo(event.msg);
        if (event.event_code == 6 && event.news_id == newsItem.getNews_id()) {
            CommentList entity = event.data;
            eventCount++;
            if (chatFragment != null) {
                chatFragment.loadComments(entity);
                chatFragment.scrollToBottom();
            }
            if (eventCount > 1) {
                try {
                    // Any exception from connect is logged, not thrown.
                    webSocketClient.connect();
                } catch (Exception e) {
                    LogUtil.logInfo("链接失败");
                }
            }
        }
    }

    @Override
    public void onEvent(NewsDetailEvent event) {
        // The empty view is hidden at once and the progress 300 ms later, whatever event_code
        // arrives.
        loadingView.hideEmptyView();
        loadingView.getContentView().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingView.hideProgress();
            }
        }, 300l);
        // Only a code-6 event with data for this same news id replaces newsDetail.
        if (event.event_code == 6 && event.data != null && newsItem.getNews_id() == ((NewsDetail) event.data).news_id) {
            newsDetail = (NewsDetail) event.data;
            if (newsDetail.flag == 21 || newsDetail.flag == 20) {
                mSubscribeView.setVisibility(View.VISIBLE);
            } else {
                mSubscribeView.setVisibility(View.GONE);
            }
            // A non-live item gets a socket and counts one event; a live type gets none, is marked
            // ended so sent comments show locally, and resets the count to 0.
            if (!isLiveType()) {
                try {
                    request = new Request.Builder().url(newsDetail.websocket_url).build();
                    webSocketClient = new SocketListener(request);
                    webSocketClient.setMessageCallback(this);
                    eventCount++;
                } catch (Exception e) {
                    // A bad or missing websocket_url throws from the builder; the error is toasted
                    // and the count is not raised.
                    ToastUtil.showToast(activity, "Websocket初始化链接错误");
                }
            } else {
                ended = true;
                eventCount = 0;
            }
            // E.g. comments loaded first make the count 1, and this detail raises it to 2, so the
            // socket connects here.
            if (eventCount > 1) {
                try {
                    webSocketClient.connect();
                } catch (Exception e) {
                    LogUtil.logInfo("链接失败");
                }
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Skips the section refresh once the activity is finishing.
                    if (activity.isFinishing()) {
                        return;
                    } else {
                        refreshSections();
                    }
                }
            });
            if (newsDetail.flag == 21 || newsDetail.flag == 20) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // open_date is compared with the epoch-millisecond clock; e.g. 150000 ms left
                // shows 2 minutes by integer division (150000 / 60 / 1000). A past open date gives
                // a negative remain, so no text or timer is set.
                long remain = newsDetail.open_date - System.currentTimeMillis();
                if (remain >= 0) {
                    mSubscribeView.setContent(remain / 60 / 1000 + "分钟后开始直播");
                    // Ticks once per minute to rewrite the minutes text, then hides the subscribe
                    // view when the time runs out.
                    countDownTimer = new CountDownTimer(remain, 60 * 1000) {
                        @Override
                        public void onTick(long l) {
                            if (mSubscribeView != null) {
                                mSubscribeView.setContent(l / 60 / 1000 + "分钟后开始直播");
                            }
                        }
                        @Override
                        public void onFinish() {
                            mSubscribeView.setVisibility(View.GONE);
                        }
                    };
                    countDownTimer.start();
                }
            }
        }
    }

    @Override
    public void loadNewsDetail() {
        loadingView.showDefaultProgress();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NewsActions.getInstance().loadDetail("" + newsItem.getNews_id(), activity, 0);
            }
        });
        NewsActions.getInstance().loadDynamic(newsItem.getNews_id(), dynamicInfoCallback);
        NewsActions.getInstance().loadReplies(newsItem.getNews_id(), 0, 500);
    }
}
