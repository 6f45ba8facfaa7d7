/*
 * Turns push messages delivered by the Alibaba push SDK into system notifications. onMessage
 * stores the callback's Context in a field and hands the message to processMessage, which passes
 * its text to showNotification. That method parses the JSON into a MessageEntity, picks the target
 * activity, wraps it in a PendingIntent and posts a notification keyed by the detail id. The
 * context field is shared state: it must be set before showNotification runs, which onMessage
 * does, and onReceive refreshes it as well.
 */
package cn.pelnevik.www.covermedia.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import cn.pelnevik.www.covermedia.FMApplication;
import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.data.entity.MessageEntity;
import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;
import cn.pelnevik.www.covermedia.event.NotificationEvent;
import cn.pelnevik.www.covermedia.ui.activity.ContainerActivity;
import cn.pelnevik.www.covermedia.ui.activity.DailyReportActivity;
import cn.pelnevik.www.covermedia.ui.activity.NewsDetailActivity;
import cn.pelnevik.www.covermedia.ui.activity.NewsSetActivity;
import cn.pelnevik.www.covermedia.ui.activity.NewsSubjectActivity;
import cn.pelnevik.www.covermedia.util.ActivityStack;
import cn.pelnevik.www.covermedia.util.NotificationSettings;

import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import de.greenrobot.event.EventBus;

import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

public class MessageReceiver extends com.alibaba.sdk.android.push.MessageReceiver {
    /**
     * Context of the most recent onMessage or onReceive call; showNotification uses it for the
     * settings check, the intents and the system services.
     */
    private Context context;

    @Override
    protected void onMessage(Context context, CPushMessage cPushMessage) {
        super.onMessage(context, cPushMessage);
        this.context = context;
        processMessage(cPushMessage);
    }

    @Override
    protected void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        super.onNotification(context, title, summary, extraMap);
    }

    /**
     * 处理收到的消息
     */
    private void processMessage(CPushMessage cPushMessage) {
        showNotification(cPushMessage.getContent());
    }

    /**
     * 展示通知
     */
    private void showNotification(String message) {
        // When notifications are not allowed, the message is dropped: no notification, no
        // NotificationEvent and no badge update.
        if (NotificationSettings.getInstance().isNotificationAllowed(context)) {
            //解析通知信息
            MessageEntity entity;
            // Malformed JSON throws JsonParseException and leaves entity null; a null entity,
            // whether from this or from Gson itself, skips everything below.
            try {
                entity = new Gson().fromJson(message, MessageEntity.class);
            } catch (JsonParseException e) {
                entity = null;
            }
            Log.d("MessageReceiver", String.valueOf(entity));
            if (entity != null) {
                NewsListItemEntity item = new NewsListItemEntity(entity);
                PendingIntent pIntent;
                //创建意图
                Intent intent;
                // flag 5 is checked first, so it wins over url_to: a message with flag 5 and
                // url_to 2 still opens NewsSubjectActivity. url_to 2 and 3 pass only the detail
                // id, and any other value opens NewsDetailActivity with the whole item.
                if (entity.getFlag() == 5){
                    intent = new Intent(context, NewsSubjectActivity.class);
                    intent.putExtra("bundle_news_item", item);
                }else if (entity.getUrl_to() == 2) {
                    intent = new Intent(context, NewsSetActivity.class);
                    intent.putExtra("push_id", entity.getDetail_id());
                }else if (entity.getUrl_to() == 3){
                    intent = new Intent(context, DailyReportActivity.class);
                    intent.putExtra("extra_daily_id", entity.getDetail_id());
                    intent.putExtra("extra_start_from", "notify");
                }else {
                    intent = new Intent(context, NewsDetailActivity.class);
                    intent.putExtra("data", item);
                }

                // True when ActivityStack holds a ContainerActivity; this decides whether the
                // target can open alone or needs ContainerActivity beneath it.
                boolean isForeground = ActivityStack.getInstance().containsActivity(ContainerActivity.class);
                if (isForeground) {
                    //主界面已打开 直接进入目标页面
                    pIntent = PendingIntent.getActivity(context, (int) entity.getDetail_id(), intent, PendingIntent.FLAG_CANCEL_CURRENT);
                    NotificationEvent event = new NotificationEvent();
                    event.data = entity.getUnRead();
                    EventBus.getDefault().post(event);
                } else {
                    //主界面未打开 先打开ContainerActivity
                    TaskStackBuilder TaskStackBuilder = android.support.v4.app.TaskStackBuilder.create(context);
                    Intent i = new Intent(context, ContainerActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    TaskStackBuilder.addParentStack(ContainerActivity.class);
                    TaskStackBuilder.addNextIntent(i);
                    TaskStackBuilder.addNextIntent(intent);
                    pIntent = TaskStackBuilder.getPendingIntent((int) entity.getDetail_id(), PendingIntent.FLAG_CANCEL_CURRENT);
                }

                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
                mBuilder
                        .setContentTitle(entity.getTitle())
                        .setContentText(entity.getContent())
                        .setShowWhen(true)
                        .setAutoCancel(true)
                        .setContentIntent(pIntent);
                // Below Lollipop and from Lollipop on, different small-icon resources are used;
                // only Lollipop and later also get the accent colour.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    mBuilder.setSmallIcon(2130903098);
                } else {
                    mBuilder.setSmallIcon(2130903196);
                    mBuilder.setColor(context.getResources().getColor(R.color.colorAccentDay));
                }

                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // The notification id equals the PendingIntent request code, so a repeated detail
                // id replaces the shown notification. The long-to-int cast keeps the low 32 bits,
                // so ids that differ only above them share one slot. Afterwards the badge is set
                // to 1, not to the unread count.
                manager.notify((int) entity.getDetail_id(), mBuilder.build());
                //更新桌面角标数量
                ShortcutBadger.applyCount(FMApplication.appContext, 1);
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // Keeps the shared context field current, alongside onMessage.
        this.context = context;
    }
}
