/*
 * Gathers news-related operations behind one lazily created instance. Static helpers open a news
 * item in either a subject screen or a detail screen, chosen by the item's flag, and can also
 * record the route taken. Instance methods post named actions through the shared HttpManager.
 * loadDetail, and loadReplies when no handler is given, turn the result into a NewsDetailEvent or
 * CommentEvent on EventBus, with event_code 6 for success and 5 for error. The other request
 * methods pass results to the caller's handler. A successful loadDetail hands the detail to
 * cacheDetail, which writes the JSON under the key that loadCachedDetail reads back.
 */
package cn.pelnevik.www.covermedia.ui.action;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cz.msebera.android.httpclient.Header;
import cn.pelnevik.www.covermedia.FMApplication;
import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.core.BackgroundExecutor;
import cn.pelnevik.www.covermedia.data.entity.ChannelEntity;
import cn.pelnevik.www.covermedia.data.entity.Comment;
import cn.pelnevik.www.covermedia.data.entity.CommentList;
import cn.pelnevik.www.covermedia.data.entity.DynamicInfo;
import cn.pelnevik.www.covermedia.data.entity.HttpResponseEntity;
import cn.pelnevik.www.covermedia.data.entity.NewsDetail;
import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;
import cn.pelnevik.www.covermedia.data.http.JsonResponseHandler;
import cn.pelnevik.www.covermedia.event.CommentEvent;
import cn.pelnevik.www.covermedia.event.NewsDetailEvent;
import cn.pelnevik.www.covermedia.record.RecordManager;
import cn.pelnevik.www.covermedia.ui.activity.NewsDetailActivity;
import cn.pelnevik.www.covermedia.ui.activity.NewsSubjectActivity;
import cn.pelnevik.www.covermedia.util.DiskCache;
import cn.pelnevik.www.covermedia.util.FileUtils;
import cn.pelnevik.www.covermedia.util.HttpManager;
import cn.pelnevik.www.covermedia.util.LogUtil;
import cn.pelnevik.www.covermedia.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewsActions {

    /**
     * One shared client used by every instance request method.
     */
    HttpManager requestClient = HttpManager.getInstance();

    private NewsActions() {

    }

    /**
     * Uses the holder idiom: INSTANCE is built when SingletonHolder is first initialised, which
     * happens on the first call here.
     */
    public static NewsActions getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static void open(Context context,NewsListItemEntity item) {
        // Always passes false, so no FLAG_ACTIVITY_NEW_TASK is added and the context must be able
        // to start an activity by itself.
        startNewsPage(context,item,false);
    }

    /**
     * Works like openRecorded but writes into the caller's map, so the caller's from, newsId,
     * channelId and channelType entries are overwritten. A null map is replaced with a new one.
     */
    public static void openRecordedWithMap(Context context,
                                           NewsListItemEntity item,
                                           RecordManager.NewsDetailRoute route,
                                           HashMap<String,Object> map,
                                           ChannelEntity... channels) {
        if (item != null) {
            // The route ordinal is stored on the item before opening so that the subject screen
            // receives it as bundle_from.
            item.setFromForTopicAndCover(route.ordinal());
            open(context,item);
            if (map == null) {
                map = new HashMap<>();
            }
            map.put("from",route.ordinal());
            map.put("newsId",item.getNews_id());
            // Only the first channel is recorded; any further varargs are ignored, and a null
            // first element adds no channel keys.
            if (channels != null && channels.length > 0) {
                ChannelEntity channel = channels[0];
                if (channel != null) {
                    map.put("channelId",channel.getChannel_id());
                    map.put("channelType",channel.getType());
                }
            }
            // The route is recorded even when the item's flag is -1 and no screen was opened.
            RecordManager.record(RecordManager.Where.APP,RecordManager.Action.NEWS_DETAIL_ROUTE,map);
        }
    }

    public static void openRecorded(Context context,
                              NewsListItemEntity item,
                              RecordManager.NewsDetailRoute route,
                              ChannelEntity ... channels) {
        if (item != null) {
            item.setFromForTopicAndCover(route.ordinal());
            open(context, item);
            HashMap<String,Object> map = new HashMap<>();
            map.put("from",route.ordinal());
            map.put("newsId",item.getNews_id());
            if (channels != null && channels.length > 0) {
                ChannelEntity channel = channels[0];
                if (channel != null) {
                    map.put("channelId",channel.getChannel_id());
                    map.put("channelType",channel.getType());
                }
            }
            RecordManager.record(RecordManager.Where.APP,RecordManager.Action.NEWS_DETAIL_ROUTE,map);
        }
    }

    public static void startNewsPage(Context context,
                                     NewsListItemEntity item,
                                     boolean startAsNewTask) {
        // A null context or item is only logged and nothing opens.
        if (context == null || item == null) {
            LogUtil.logInfo("NewsListItemEntity is null or Context is null");
        } else {
            // The saved layout state is cleared before the item is placed into the intent extras.
            item.setLayoutManagerParcelable(null);
            // Routing by flag. For example, flag 13 opens NewsSubjectActivity, flag 2 opens
            // NewsDetailActivity, and -1 opens nothing.
            switch (item.getFlag()) {
                case -1:
                    break;
                case 5:
                case 13:
                case 15:
                    Intent subjectIntent = new Intent(context,NewsSubjectActivity.class);
                    subjectIntent.putExtra("bundle_news_kind",item.getKind());
                    subjectIntent.putExtra("bundle_news_item",item);
                    subjectIntent.putExtra("bundle_from",item.getFromForTopicAndCover());
                    // On Android, starting an activity from a context that is not an Activity
                    // requires FLAG_ACTIVITY_NEW_TASK, and callers request it through
                    // startAsNewTask.
                    if (startAsNewTask) {
                        subjectIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(subjectIntent);
                    break;
                default:
                    Intent intent = new Intent(context,NewsDetailActivity.class);
                    intent.putExtra("data",item);
                    if (startAsNewTask) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                    break;
            }
        }
    }

    /**
     * Returns the cached detail for newsId, or null on a cache miss or on any failure.
     */
    public NewsDetail loadCachedDetail(String newsId) {
        NewsDetail detail = null;
        try {
            // Opens the cache with the same directory, version 0, one value per entry and a 4 *
            // 1024 * 1024 = 4,194,304 byte cap that cacheDetail uses, so both see the same
            // entries.
            DiskCache cache = DiskCache.open(FileUtils.getWebDir(FMApplication.getContext()),0,1,4 * 1024 * 1024);
            DiskCache.Snapshot snapshot = cache.get("cache" + newsId);
            cache.close();
            if (snapshot != null) {
                String response = snapshot.getString(0);
                // Parsed with the same shared gson instance that cacheDetail uses to serialise.
                detail = HttpResponseEntity.gson.fromJson(response,NewsDetail.class);
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        } catch (Error e) {
            LogUtil.logThrowable(e);
        }
        return detail;
    }

    /**
     * The request is sent and its result ignored; both callbacks are empty.
     */
    public void deleteReply(long commentId) {
        HashMap<String,Object> params = new HashMap<>();
        params.put("reply_id",commentId);
        requestClient.postRequest(FMApplication.getContext(), "delReply", params, new JsonResponseHandler<Object>(FMApplication.getContext()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString, HttpResponseEntity<Object> response) {

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString, HttpResponseEntity<Object> response) {

            }
        });
    }

    public void loadReplies(final long newsId,long lastOffset,int pageSize) {
        loadRepliesWithCallback(newsId,lastOffset,pageSize,null);
    }

    /**
     * lastOffset is sent as reply_id for paging. When handler is null, a default handler is built
     * that reports through CommentEvent.
     */
    public void loadRepliesWithCallback(final long newsId,long lastOffset,int pageSize,JsonResponseHandler handler) {
        HashMap<String,Object> params = new HashMap<>();
        params.put("news_id",newsId);
        params.put("reply_id",lastOffset);
        params.put("page_size",pageSize);
        if (handler == null) {
            handler = new JsonResponseHandler<CommentList>(FMApplication.getContext()) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString, HttpResponseEntity<CommentList> response) {
                    CommentEvent event = new CommentEvent();
                    // The handler assumes response is non-null. Status 0 gives event_code 6 with
                    // news_id and the CommentList. Any other status sets status_code 5 and the
                    // server message, and leaves event_code unset.
                    if (response.getStatus() == 0) {
                        event.news_id = newsId;
                        event.event_code = 6;
                        event.data = response.getObject();
                    } else {
                        event.status_code = 5;
                        event.msg = response.getMessage();
                    }
                    EventBus.getDefault().post(event);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString, HttpResponseEntity<CommentList> response) {
                    CommentEvent event = new CommentEvent();
                    // On transport failure the raw response text and the HTTP status code are
                    // carried in the event.
                    event.event_code = 5;
                    event.msg = responseString;
                    event.status_code = statusCode;
                    EventBus.getDefault().post(event);
                }
            };
        }
        requestClient.postRequest(FMApplication.getContext(), "getReplyList", params,handler);
    }

    public void loadDynamic(long newsId,JsonResponseHandler<DynamicInfo> responseHandler) {
        HashMap<String,Object> params = new HashMap<>();
        params.put("news_id",newsId);
        requestClient.postRequest(FMApplication.getContext(),"getDynamic",params,responseHandler);
    }

    /**
     * Uses the same reply action as postComment but adds the target reply id, first_id and
     * reply_user_id, which postComment leaves out.
     */
    public void postReply(long newsId, String content, long replyId,long replyUserId, long firstUserId,
                          CommentCallback handler) {
        HashMap<String,Object> params = new HashMap<>();
        params.put("news_id",newsId);
        params.put("content",content);
        params.put("reply_id",replyId);
        params.put("first_id",firstUserId);
        params.put("reply_user_id",replyUserId);
        requestClient.postRequest(FMApplication.getContext(), "reply", params, handler);
    }

    public void postComment(long newsId,String content,CommentCallback handler) {
        HashMap<String,Object> params = new HashMap<>();
        params.put("news_id",newsId);
        params.put("content",content);
        requestClient.postRequest(FMApplication.getContext(),"reply",params,handler);
    }

    /**
     * undo set to true withdraws an earlier praise; the result is ignored.
     */
    public void praiseReply(long commentId, boolean cancelPraise) {
        HashMap<String,Object> params = new HashMap<>();
        params.put("reply_id",commentId);
        params.put("undo",cancelPraise);
        requestClient.postRequest(FMApplication.getContext(), "praiseReply", params, new JsonResponseHandler<Object>(FMApplication.getContext()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString, HttpResponseEntity<Object> response) {

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString, HttpResponseEntity<Object> response) {

            }
        });
    }

    /**
     * The write runs on BackgroundExecutor, off the caller's thread; a null detail writes nothing.
     */
    public void cacheDetail(final NewsDetail detail) {
        if (detail != null) {
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        DiskCache cache = DiskCache.open(FileUtils.getWebDir(FMApplication.getContext()),0,1,4 * 1024 * 1024);
                        // The key is the literal prefix plus the id, so news_id 42 becomes
                        // "cache42", the same key loadCachedDetail builds.
                        DiskCache.Editor editor = cache.edit("cache" + detail.news_id);
                        String json = HttpResponseEntity.gson.toJson(detail);
                        OutputStream os = editor.newOutputStream(0);
                        os.write(json.getBytes("UTF-8"));
                        os.close();
                        // The entry is committed only after the stream closes. An exception
                        // anywhere before this skips commit, flush and close, and is only printed.
                        editor.commit();
                        cache.flush();
                        cache.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public void loadDetail(String newsId, final Context context,long ... updateTime) {
        HashMap<String,Object> params = new HashMap<>();
        params.put("news_id",newsId);
        // The timestamp is sent only when exactly one value is given. loadDetail(id, ctx) and
        // loadDetail(id, ctx, t1, t2) both send none.
        if (updateTime != null && updateTime.length == 1) {
            params.put("timestamp",updateTime[0]);
        }
        requestClient.postRequest(context, "getDetail",
                params, new JsonResponseHandler<NewsDetail>(context) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString,
                                  HttpResponseEntity<NewsDetail> response) {
                NewsDetailEvent event = new NewsDetailEvent();
                if (response.getStatus() == 0) {
                    event.event_code = 6;
                    event.data = response.getObject();
                    // A successful detail is queued for caching before the event is posted.
                    NewsActions.getInstance().cacheDetail(event.data);
                } else {
                    event.status_code = 5;
                    event.msg = response.getMessage();
                }
                EventBus.getDefault().post(event);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString,
                                  HttpResponseEntity<NewsDetail> response) {
                NewsDetailEvent event = new NewsDetailEvent();
                event.event_code = 5;
                // The failure message is a fixed resource string, not the server's response.
                event.msg = context.getString(R.string.http_server_die);
                event.status_code = statusCode;
                EventBus.getDefault().post(event);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    public void deleteChannel(HashMap<String,Object> params,JsonResponseHandler<Object> jsonResponseHandler) {
        requestClient.postRequest(FMApplication.getContext(),"delChannel",params,jsonResponseHandler);
    }

    /**
     * Returns null for a null or empty body. Otherwise it returns the inner text of each <p
     * ...>...</p> element in order, or an empty list when there is none.
     */
    public List<String> extractParagraphs(String body) {
        if (TextUtils.isEmpty(body)) {
            return null;
        } else {
            // This pattern deletes every whitespace character, including line breaks. That matters
            // because "." in the next pattern does not match newlines, so a paragraph split across
            // lines would otherwise be missed. Spaces are removed too: "<p class=\"a\">Hello
            // world</p>" becomes "<pclass=\"a\">Helloworld</p>", which still yields "Helloworld".
            Pattern pattern = Pattern.compile("\\s*|\t|\r|\n");
            Matcher matcher = pattern.matcher(body);
            String newsBody = matcher.replaceAll("");
            List<String> paragraphs = new ArrayList<String>();
            // Non-greedy groups make each paragraph a separate match instead of one match from the
            // first <p to the last </p>.
            pattern = Pattern.compile("<p.*?>(.*?)</p>");
            matcher = pattern.matcher(newsBody);

            while(matcher != null && matcher.find()) {
                paragraphs.add(matcher.group(1));
            }
            return paragraphs;
        }
    }

    public void loadRelatedNews(long newsId, JsonResponseHandler responseHandler) {
        HashMap<String,Object> params = new HashMap<>();
        params.put("news_id", newsId);
        requestClient.postRequest(FMApplication.getContext(), "getRelatedNews", params, responseHandler);
    }

    private static final class SingletonHolder {
        private static final NewsActions INSTANCE = new NewsActions();
    }

    /**
     * Handler for postComment and postReply that reports the outcome through toasts.
     */
    public static class CommentCallback<T> extends JsonResponseHandler<Comment> {

        /**
         * Only stored here; it stays 0 when the one-argument constructor is used.
         */
        public long replyTo;

        public CommentCallback(Context context) {
            super(context);
        }

        public CommentCallback(Context context,long replyToId) {
            super(context);
            replyTo = replyToId;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString, HttpResponseEntity<Comment> response) {
            // The raw response text is always shown first, then a fixed success message when a
            // parsed response exists.
            ToastUtil.showToast(FMApplication.getContext(),responseString);
            if (response != null) {
                ToastUtil.showToast(FMApplication.getContext(), "评论成功！");
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString, HttpResponseEntity<Comment> response) {
            // The server's message is used when present and non-empty; otherwise a fixed failure
            // text is shown.
            String errorMessage = (response != null && !TextUtils.isEmpty(response.getMessage())) ? response.getMessage()
                    : "评论发送失败！";
            ToastUtil.showToast(FMApplication.getContext(),errorMessage);
        }

    }

}
