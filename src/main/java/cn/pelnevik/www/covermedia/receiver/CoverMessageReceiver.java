package cn.pelnevik.www.covermedia.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.TextUtils;

import cn.pelnevik.www.covermedia.FMApplication;
import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.core.AppInitializer;
import cn.pelnevik.www.covermedia.data.entity.MessageEntity;
import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;
import cn.pelnevik.www.covermedia.event.NotificationEvent;
import cn.pelnevik.www.covermedia.record.RecordManager;
import cn.pelnevik.www.covermedia.ui.activity.ContainerActivity;
import cn.pelnevik.www.covermedia.ui.activity.DailyReportActivity;
import cn.pelnevik.www.covermedia.ui.activity.NewsDetailActivity;
import cn.pelnevik.www.covermedia.ui.activity.NewsSetActivity;
import cn.pelnevik.www.covermedia.ui.activity.NewsSubjectActivity;
import cn.pelnevik.www.covermedia.util.ActivityStack;
import cn.pelnevik.www.covermedia.util.LogUtil;
import cn.pelnevik.www.covermedia.util.NotificationSettings;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import de.greenrobot.event.EventBus;

import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息接收服务
 */
public class CoverMessageReceiver extends MessageReceiver {
    private Context context;

    /**
     * 通知回调方法
     *
     * @param context    上下文
     * @param title      标题
     * @param summary    摘要
     * @param extraMap   附加信息
     */
    @Override
    protected void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        super.onNotification(context, title, summary, extraMap);
    }

    /**
     * 消息接收回调方法
     *
     * @param context          上下文
     * @param cPushMessage     消息对象
     */
    @Override
    protected void onMessage(Context context, CPushMessage cPushMessage) {
        super.onMessage(context, cPushMessage);
        this.context = context;
        handlePushMessage(cPushMessage);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        this.context = context;
    }

    private void handlePushMessage(CPushMessage cPushMessage) {
        String content = cPushMessage.getContent();
        showNotification(content);
    }

    private void showNotification(String content) {
        Context mContext = this.context;
        if (!NotificationSettings.getInstance().isNotificationAllowed(mContext)) {
            return;
        }
        MessageEntity messageEntity;
        try {
            messageEntity = new Gson().fromJson(content, MessageEntity.class);
        } catch (JsonParseException e) {
            messageEntity = null;
        }
        LogUtil.logDebugWithTag("CoverMessageReceiver", String.valueOf(messageEntity));
        if (messageEntity != null) {
            NewsListItemEntity itemEntity = new NewsListItemEntity(messageEntity);
            Intent ni = null;
            if (messageEntity.getFlag() == 5)   // 专题
            {
                ni = new Intent(mContext, NewsSubjectActivity.class);
                ni.putExtra("bundle_news_item", itemEntity);
            } else if (messageEntity.getUrl_to() == 2)  // 文章集合
            {
                ni = new Intent(mContext, NewsSetActivity.class);
                ni.putExtra("push_id", messageEntity.getDetail_id());
            } else if (messageEntity.getUrl_to() == 3)  // 日报详情
            {
                ni = new Intent(mContext, DailyReportActivity.class);
                ni.putExtra("extra_daily_id", messageEntity.getDetail_id());
                ni.putExtra("extra_start_from", "notify"); // start from push notify
                ni.putExtra("bundle_from", RecordManager.NewsDetailRoute.LAUNCH_PUSH.ordinal());
            } else if (messageEntity.getFlag() == 99)  // 系统消息
            {
                String data = messageEntity.getContent();
                if (!TextUtils.isEmpty(data)) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        int replyCount = jsonObject.getInt("reply_count");
                        AppInitializer.saveReplyCount(mContext, replyCount);
                        int praiseCount = jsonObject.getInt("praise_count");
                        AppInitializer.savePraiseCount(mContext, praiseCount);
                        int infoCount = jsonObject.getInt("sys_info_count");
                        AppInitializer.saveSysInfoCount(mContext, infoCount);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        LogUtil.logExceptionWithTag("CoverMessageReceiver", "handleNews JSONException", e);
                    }
                }
                return;
            } else {
                ni = new Intent(mContext, NewsDetailActivity.class);
                ni.putExtra("data", itemEntity);
                ni.putExtra("from_push", true);
            }

            NotificationCompat.Builder builder = null;
            PendingIntent pi = null;
            if (ActivityStack.getInstance().containsActivity(ContainerActivity.class))  // ContainerActivity是否
            {   //存在，true直接跳转到详情页，false跳到contanierActivity再跳转添加到栈中
                pi = PendingIntent.getActivity(mContext, (int) messageEntity.getDetail_id(), ni, PendingIntent.FLAG_CANCEL_CURRENT);
                NotificationEvent event = new NotificationEvent();
                event.data = messageEntity.getUnRead();
                EventBus.getDefault().post(event);
            } else {
                TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);
                Intent containerIntent = new Intent(mContext, ContainerActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                containerIntent.putExtra("bundle_launch_type", RecordManager.NewsDetailRoute.LAUNCH_PUSH.ordinal());
                stackBuilder.addParentStack(ContainerActivity.class);
                stackBuilder.addNextIntent(containerIntent);
                stackBuilder.addNextIntent(ni);
                pi = stackBuilder.getPendingIntent((int) messageEntity.getDetail_id(), PendingIntent.FLAG_CANCEL_CURRENT);
            }
            builder = new NotificationCompat.Builder(mContext);
            builder.setContentTitle(messageEntity.getTitle())
                    .setContentText(messageEntity.getContent())
                    .setShowWhen(true)
                    .setAutoCancel(true)
                    .setContentIntent(pi);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)   // < lollipop
            {
                builder.setSmallIcon(R.mipmap.ic_cover_launcher);
            } else {
                builder.setSmallIcon(R.mipmap.notify_icon);
                builder.setColor(mContext.getResources().getColor(R.color.notify_icon_bg));
            }
            NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.notify((int) messageEntity.getDetail_id(), builder.build());
            ShortcutBadger.applyCount(FMApplication.getInstance(), 1);
        }
    }
}
