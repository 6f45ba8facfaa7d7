/*
 * Stores the current wall-clock time under last_home_time when the Home key closes system dialogs;
 * every other action or reason is ignored.
 */
package cn.pelnevik.www.covermedia.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.pelnevik.www.covermedia.util.PreferenceUtil;

/**
 * Notes when the Home key sends the app to the background; BaseActivity.onStart restarts the app
 * from the splash screen when it comes back more than 30 minutes later.
 */
public class CloseDialogReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Both checks are needed because the same broadcast is also sent for reasons other than
        // the Home key.
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())
                && "homekey".equals(intent.getStringExtra("reason"))) {
            PreferenceUtil.putLong(context, "last_home_time", System.currentTimeMillis());
        }
    }
}
