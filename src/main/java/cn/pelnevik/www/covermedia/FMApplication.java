/*
 * Application subclass that, on process start, publishes itself and its application context
 * through static fields, then installs a process-wide crash handler, initialises the database
 * helper, sets up the image loader with a size argument of 52428800 (50 × 1024 × 1024) and
 * registers with the cloud push service. A successful push registration is posted on the default
 * EventBus as CloudPushServiceInitCompeltedEvent so other code can react to it; a failure is only
 * logged.
 */
package cn.pelnevik.www.covermedia;

import android.app.Application;
import android.content.Context;

import cn.pelnevik.www.covermedia.event.CloudPushServiceInitCompeltedEvent;
import cn.pelnevik.www.covermedia.util.CrashHandler;
import cn.pelnevik.www.covermedia.util.DbManager;
import cn.pelnevik.www.covermedia.util.LogUtil;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;

import de.greenrobot.event.EventBus;
import melneren.com.melneren.image.ImageLoader;

public class FMApplication extends Application {
    private static FMApplication instance;
    public static Context appContext;
    public static boolean isLaunched;
    public static boolean isExitingApp;

    public static FMApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return appContext;
    }

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The static instance and context are set before any other init, so code reached from the
        // crash handler, database and push setup below can already call getInstance and
        // getContext.
        instance = this;
        appContext = getApplicationContext();
        // Replaces the default handler for every thread in the process, not only the main thread.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        DbManager.getInstance().init(this);
        ImageLoader.init(this, null, 50 * 1024 * 1024);
        initCloudPush();
    }

    private void initCloudPush() {
        PushServiceFactory.init(this);
        PushServiceFactory.getCloudPushService().register(this, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                EventBus.getDefault().post(new CloudPushServiceInitCompeltedEvent());
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                LogUtil.logInfo("cloud push init failed: " + errorCode + " " + errorMessage);
            }
        });
    }
}
