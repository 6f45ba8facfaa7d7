/*
 * Records usage events into a local database and uploads them in batches. record stores a Where
 * and Action pair as their enum ordinals, plus an optional map serialized to JSON, on the
 * background executor. uploadRecords reads all stored records on that executor, then hands a
 * non-empty list to the main thread. There uploadToServer posts it to the "track" endpoint and
 * clears the table once the server reports success. A static canUpload flag keeps a second upload
 * from being sent while one request is running.
 */
package cn.pelnevik.www.covermedia.record;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.pelnevik.www.covermedia.core.BackgroundExecutor;
import cn.pelnevik.www.covermedia.data.entity.HttpResponseEntity;
import cn.pelnevik.www.covermedia.data.entity.RecordItemEntity;
import cn.pelnevik.www.covermedia.data.http.JsonResponseHandler;
import cn.pelnevik.www.covermedia.util.DbManager;
import cn.pelnevik.www.covermedia.util.ListUtils;
import cn.pelnevik.www.covermedia.util.HttpManager;
import cn.pelnevik.www.covermedia.util.LogUtil;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class RecordManager {

    /**
     * Exceptions from scheduling the task are swallowed, so a failed schedule just means nothing
     * is uploaded this time.
     */
    public static void uploadRecords(final Context context) {
        try {
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    final List<RecordItemEntity> records = loadRecords();
                    // An empty list ends the task here, so no request is made.
                    if (!ListUtils.isListEmpty(records)) {
                        // Posts back to the main looper so the HTTP request is started from the
                        // main thread rather than from the executor thread.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                uploadToServer(context, records);
                            }
                        });
                    }
                }
            });
        } catch (Exception ignored) {
        }
    }

    /**
     * Shorthand for recording with no extra data, which stores an empty string in its place.
     */
    public static void record(Where where, Action action) {
        record(where, action, null);
    }

    public static void record(Where where, final Action action, final Map hashMap) {
        // A null action records nothing, but Action.NONE is not filtered and is stored as ordinal
        // 0 like any other value.
        if (action == null) {
            return;
        }
        try {
            // A null where is recorded as Where.APP, ordinal 0.
            final Where target = where == null ? Where.APP : where;
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // Codes are ordinals; for example, Where.APP with Action.ENTER is stored as 0
                    // and 2. The insert runs off the calling thread, so the caller never waits on
                    // the database.
                    DbManager.getInstance().insertRecord(target.ordinal(), action.ordinal(), toJson(hashMap));
                }
            });
        } catch (Exception e) {
            // Only a failure to schedule the task is caught here; exceptions thrown later by the
            // insert itself happen on the executor thread and never reach this catch.
            LogUtil.logInfo("记录埋点失败!");
        }
    }

    private static String toJson(Map hashMap) {
        // A null map becomes an empty string, not the JSON literal null; a map with key id and
        // Integer value 5 becomes {"id":5}.
        return hashMap != null ? new Gson().toJson(hashMap) : "";
    }

    /**
     * Starts true. It is cleared when an upload request starts and set back when that request
     * succeeds or fails, so while it is false uploadToServer returns without sending.
     */
    private static AtomicBoolean canUpload = new AtomicBoolean(true);

    private static void uploadToServer(final Context context, final List<RecordItemEntity> list) {
        if (!canUpload.get()) {
            return;
        }
        // The whole record list goes under the single key list, so one request carries every
        // stored record at once.
        HashMap map = new HashMap();
        map.put("list", list);
        HttpManager.getInstance().postRequest(context, "track", map, new JsonResponseHandler(context) {

            @Override
            public void onStart() {
                // The gate closes only when the response handler reports that the request has
                // started.
                canUpload.set(false);
            }

            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, String rawJsonResponse, HttpResponseEntity response) {
                try {
                    BackgroundExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            // Deletes the stored records on the executor thread after the server
                            // accepted the upload, so a failed upload keeps its records for the
                            // next attempt.
                            clearRecords();
                        }
                    });
                } catch (Exception ignored) {
                } finally {
                    // Runs even if scheduling the clear throws, so the gate always reopens after a
                    // success.
                    canUpload.set(true);
                }
            }

            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, Throwable throwable, String rawJsonData, HttpResponseEntity errorResponse) {
                // Reopens the gate without clearing anything, leaving the records to be sent again
                // by a later uploadRecords call.
                canUpload.set(true);
            }
        });
    }

    private static List<RecordItemEntity> loadRecords() {
        return DbManager.getInstance().getRecords();
    }

    private static void clearRecords() {
        DbManager.getInstance().clearRecords();
    }

    // 枚举的声明一定要按顺序，记录时使用的是 ordinal！！！
    public enum Action {

        // 场景
        NONE,//不记录
        AD,//广告
        ENTER,//进入app
        EXIT,//退出app

        // 事件
        CLICK_SUBSCRIBE,//点击收藏
        REFRESH,//刷新
        MORE,//加载更多
        VIDEO_PLAY,//视频播放
        VIDEO_FULL,//全屏播放
        SCROLL_BOTTOM,//滚动到底部
        FAVOURITE,//收藏
        CLICK_SEARCH,//点击搜索内容
        CLICK_COMMENT,//点击评论
        SHARE,//分享
        CLICK_NEWS_RELATIVE,//点击相关新闻
        CLICK_NEWS,//点击新闻
        SCROLL,//上下滑动
        SEARCH,//搜索
        SET_TEXT_SIZE,//设置正文字体
        VERSION_CHECK,//版本检测
        CLEAR_CACHE,//清除缓存
        SET_PUSH,//设置推送消息
        SET_NIGHT,//设置日夜模式
        MODIFY_AVATAR,//修改头像
        MODIFY_NICKNAME,//修改昵称
        MODIFY_GENDER,//修改性别
        BIND_PHONE,//绑定手机
        MODIFY_PASSWORD,//修改密码
        REGISTER,//注册
        PASSWORD_FORGET,//忘记密码
        CODE,//获取验证码
        AGREEMENT,//点击协议
        PASSWORD_SHOW,//密码显示
        LOGIN_THIRD,//第三方登录/绑定/解绑
        LOG_OUT,//退出登录
        MODIFY_AGE,// 修改年龄
        PRAISE,//点赞
        CLICK_EDIT,//点击编辑新闻标签
        CLICK_ADD_ITEM,//点击添加新闻标签
        CLICK_DELETE_ITEM,//点击删除新闻标签
        DRAG_ITEM,//拖动新闻标签
        ENTER_BACKGROUND,//进入后台
        CLICK_SEE_MORE,//点击查看更多文章
        CLICK_SHARE_SUBJECT,//点击分享专题页
        CLICK_DELETE_NEWS,//点击删除某一新闻
        SWIPE_RIGHT_TO_EXIT,//右划退出详情页
        CLICK_CHANNEL_SUBSCRIBE,//点击频道里的订阅按钮
        CLICK_ATTENTION,//点击开屏页关注
        CLICK_CUSTOM_COVER,//点击每日封面自定义
        CLICK_CUSTOM_BEGIN,//点击每日封面自定义开始自定义
        CLICK_CUSTOM_COMPLETE,//点击每日封面自定义完成自定义
        READ_TIME,//阅读时间
        CLICK_CHANGE,//点击换一换
        CLICK_GUESS_FAVOURITE_LABEL,//点击看猜你喜欢页面标签
        CLICK_GUESS_FAVOURITE_ITEM,//点击看猜你喜欢页面条目
        CLICK_GUESS_FAVOURITE_SUBSCRIBE_BUTTON,//点击看猜你喜欢页面条目收藏
        CLICK_MY_SUBSCRIPTION_LABEL,  // 点击封面管理页面标签
        CLICK_MY_SUBSCRIPTION_ITEM,  // 点击封面管理页面条目
        CLICK_MY_SUBSCRIPTION_SUBJECT_NAME,  // 点击封面管理页面条目
        CLICK_AD_IN_FLASH,//点击闪屏页广告
        CLICK_COVER_IN_SEARCH,//点击搜索页封面条目
        SUBSCRIBE_COVER,//订阅封面
        CLICK_SUBSCRIBE_MORE,//点击更多栏目
        CLICK_COVER_GROUP, // 点击我的专题条目
        NEWS_DETAIL_ROUTE,
        CLICK_COMMENT_REPLY,     // 评论回复
        CLICK_DELETE_REPLY,     // 删除回复
        CLICK_EMOTION_SWITCH,   // 表情切换
        CLICK_COMMENT_PRAISE,   // 评论点赞
        CLICK_EMOTION, // 点击表情
        CLICK_REPLY_IN_MY_MESSAGE,//点击我的消息之回复页评论人头像或名字
        CLICK_REPLY_REGION,//点击我的消息之回复页文字进入评论页
        CLICK_GO_TO_NEWS_DETAIL_REGION,//点击我的消息之回复页新闻标题进入评论页
        CLICK_GO_TO_URL_REGION,//点击我的消息之回复页系统通知中的链接
        PAGE_SWITCH_IN_MY_MESSAGE,  // 点击我的消息页面标签
        CLICK_CHANNEL_IN_CHANNEL_SET_VIEW,  // 点击频道中的子频道
        IOS_VIDEO_FULLSCREEN,  // iOS新闻详情页点击全屏按钮
        IOS_VIDEO_CLOSE,  // iOS新闻详情页点击视频关闭按钮
        PICTURE_IN_PICTURE_SCROLL,   // 点击图集头部轮播
        TOPIC_ROUTE,//（主题）专辑详情道路
        COVER_ROUTE,//（封面）专栏详情道路
        ENTER_APP_ROUTE,//启动app道路
        ENTER_DAILY_NEWS_ROUTE,//新闻快讯道路

        // Page Action
        PAGE_ENTER,     // 页面进入
        PAGE_EXIT,      // 页面退出

        // Event Action
        FAVOR_NEWS,     // 喜欢新闻
        COMMENT,        // 评论
        SET_MODIFY,     // 设置/修改 (设置昵称头像、手机绑定、二次密码)
        REFRESH_NEWS,   // 刷新新闻
        DELETE_NEWS,    // 删除新闻
        SUBSCRIBE,      // 订阅封面
        SEARCH_NEW,     // 搜索新闻
        SCROLL_NEW,     // 滑动新闻
        CHANNEL_SWITCH, // 切换频道
        TIME_USE,       // 页面使用时长
        /**
         * CLICK_EVENT is last, at ordinal 95; new values belong after it so that existing codes
         * stay unchanged.
         */
        CLICK_EVENT;    // 点击事件
    }

    /**
     * Also persisted by ordinal in record, so the same ordering rule applies: APP is 0, and
     * PAGE_MINE, the last, is 51.
     */
    public enum Where {
        APP,
        BASIC,
        NEWS_FLASH,
        NEWS_SPECIAL,
        MINE,
        TAB_COVER,
        TAB_DISCOVER,
        TAB_MINE,
        NEWS_DETAIL,
        COMMENT,
        NEWS_TOPIC,
        BANNER,//横幅(推荐页的Banner)
        NEWS_DISCOVER,//新闻更多
        SEARCH,
        SEARCH_RESULT,//搜索结果
        NEWS_FAVOURITE,//读书笔记
        NEWS_HISTORY,//历史新闻
        FEEDBACK,//反馈
        SET,//设置
        ABOUT,//关于我们
        PROFILE,//个人中心
        LOGIN,
        REGISTER,
        SPLASH,
        AD,
        CHANNEL_SET,// 频道设置页
        VIDEO_FULL,// 全屏播放
        DRAWER,        // 抽屉内页面
        DAILY_NEWS,    // 新闻快讯模块
        NEWS_MAIN,     // 新闻快讯模块下页面
        NEWS_SUBJECT,  // 新闻专题
        SUB_CHANNEL,
        TOPIC_CENTER,//（推荐页下的）话题列表
        LABEL_PAGE,  // 标签列表页
        PUSH_SET,  // 推送设置
        DAILY_NEWS_CUSTOM,  // 每日要闻封面定制
        MY_SUBSCRIPTION_PAGE,  // 我的封面列表
        TOPIC_PAGE_IN_MY_SUBSCRIPTION,  // 我的专题列表
        COVER_PAGE_IN_MY_SUBSCRIPTION,  // 我的封面列表
        COVER_PAGE,  // 封面详情
        WIKI_PAGE,  // 百科详情
        COVER_CHANNEL,  //封面下的定制新闻(封面详情)
        COVER_GROUP_PAGE,  // 专题详情
        COMMENT_PAGE_IN_MY_MESSAGE,  // 评论
        PRAISE_PAGE_IN_MY_MESSAGE,  // 点赞
        NOTIFICATION_PAGE_IN_MY_MESSAGE,  // 通知
        MY_MESSAGE,  // 我的消息
        ACTIVITY_CENTER, // 活动详情
        PAGE_MAIN,  // 主页
        PAGE_LIVE,  // 直播页
        PAGE_COVER,  // 封面页
        PAGE_MINE,  // 我的页
    }

    /**
     * Not taken by record, which stores only Where and Action values.
     */
    public enum TextSize {
        S,
        M,
        L,
    }

    public enum Platform {
        WeiXin,
        WeiBo,
        QQ,
        PYQ,
        QQZone,
    }

    /**
     * 分享类型
     */
    public enum ShareType {
        NEWS,     // 分享新闻
        SUBJECT,  // 分享专题
        PAPER,    // 分享报纸
        ACTIVITY, // 分享活动
    }

    /**
     * Ordinals follow declaration order, from DAILY_NEWS at 0 through SERIES_RECOMMEND at 29.
     */
    public enum NewsDetailRoute {
        DAILY_NEWS,
        PUSH,
        NEWS_LIST,
        NEWS_RELATIVE,
        MY_MESSAGE,
        NEWS_HISTORY,
        SEARCH_LIST,
        MY_SUBSCRIBE, //!< 我的订阅里的文章
        TOPIC_LIST_IN_NEWS, //!< 新闻中专题的文章
        SUBJECT_LIST, //!< 专题封面里的文章
        TOPIC_LIST, //!< 专题列表里的文章
        COVER_LIST, //!< 专栏封面里的文章
        BANNER_IN_RECOMMEND, //!< 推荐里轮播广告页面的文章
        NEWS_FAVOURITE, //!< 收藏的文章
        PUSH_SET, //!< 推送设置里的文章
        GUESS_YOU_LIKE, // 猜你喜欢
        SUBSCRIBE_CENTER,  // 订阅中心
        NEWS_DETAIL,  // 文章详情
        COVER_MANAGE_PAGE,  // 封面管理
        TOPIC_ALL_IN_CENTER,  // 专题库
        COVER_RECOMMEND_IN_CENTER,  // 推荐封面Tab下
        LAUNCH_NORMAL, // 普通启动
        LAUNCH_PUSH, // 点击推送启动
        DRAWER, // 侧滑
        TAB_LIVE, //  tab 直播
        TAB_COVER, // tab 封面
        BANNER_IN_LIVE, // 直播页面的 banner
        BANNER_IN_COVER, // 封面页面的 banner
        CHANNEL_QM, // 封面页下的子频道
        SERIES_RECOMMEND, // 封面栏目下的定制新闻
    }
}
