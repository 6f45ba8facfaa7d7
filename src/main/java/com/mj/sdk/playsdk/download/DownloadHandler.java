/*
 * Receives the download thread's outcome messages on the given looper and acts on the service. A
 * start shows a toast. Success clears the progress notification, installs the file and stops the
 * service. Failure clears the notification, shows a toast and stops the service. Message codes
 * other than these three are ignored.
 */
package com.mj.sdk.playsdk.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import java.io.File;

/** Download events of DownMojingService on its looper. */
public class DownloadHandler extends Handler {
    static final int MSG_DONE = 2;
    static final int MSG_STARTED = 3;
    static final int MSG_FAILED = 4;

    private final Context context;
    private final DownMojingService service;

    public DownloadHandler(Context context, Looper looper, DownMojingService service) {
        super(looper);
        this.context = context;
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_STARTED:
                Toast.makeText(context, service.downloadName + "开始下载", Toast.LENGTH_SHORT).show();
                break;
            // msg.obj must be a File, because the cast in the next lines needs it. DownloadThread
            // sends tempFile with this code.
            case MSG_DONE:
                // The notification is cancelled before the install so that no stale progress entry
                // stays once the service stops.
                service.notificationManager.cancel(service.notificationId);
                service.installApk((File) msg.obj, context);
                service.stopSelf();
                break;
            case MSG_FAILED:
                service.notificationManager.cancel(service.notificationId);
                Toast.makeText(context, service.downloadName + "下载失败", Toast.LENGTH_SHORT).show();
                service.stopSelf();
                break;
        }
    }
}
