/*
 * Chooses which screen opens a news item, using either the list entity or a bare URL. A null
 * entity with a URL opens NewActiveContainerActivity with the URL as an extra, and a null entity
 * with no URL opens ContainerActivity. A non-null entity goes to NewsActions.startNewsPage only
 * when its flag is above -1, and otherwise nothing starts.
 */
package cn.pelnevik.www.covermedia.util;

import android.content.Context;
import android.content.Intent;

import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;
import cn.pelnevik.www.covermedia.ui.action.NewsActions;
import cn.pelnevik.www.covermedia.ui.activity.ContainerActivity;
import cn.pelnevik.www.covermedia.ui.activity.NewActiveContainerActivity;

public class NewsNavigator {
    public static void openNews(Context context, NewsListItemEntity news, String newsURL) {
        // Defaults isPush to false, so no NEW_TASK flag is set.
        openNews(context, news, newsURL, false);
    }

    public static void openNews(Context context, NewsListItemEntity news, String newsURL, boolean isPush) {
        if (news == null) {
            if (newsURL != null) {
                Intent intent = new Intent(context, NewActiveContainerActivity.class);
                intent.putExtra("URL", newsURL);
                // NEW_TASK is required when starting an activity from a non-activity context, such
                // as a push handler; setFlags replaces any flags already on the intent.
                if (isPush) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, ContainerActivity.class);
                if (isPush) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        } else {
            // A flag of -1 or lower makes the call a silent no-op.
            if (news.getFlag() > -1) {
                NewsActions.startNewsPage(context, news, isPush);
            }
        }
    }
}
