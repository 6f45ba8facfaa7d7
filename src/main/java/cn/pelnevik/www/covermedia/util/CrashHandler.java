/*
 * Reports each uncaught throwable to Umeng analytics, then passes it to the default handler that
 * was in place when this instance was built.
 */
package cn.pelnevik.www.covermedia.util;

import android.content.Context;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private Thread.UncaughtExceptionHandler defaultHandler;
	private Context appContext;

	public CrashHandler(Context context) {
		// Must be read before this instance is registered as the default, or delegation would call
		// back into itself.
		this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		this.appContext = context.getApplicationContext();

	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		if (ex != null) {
			com.umeng.analytics.MobclickAgent.reportError(appContext, ex);
			defaultHandler.uncaughtException(thread, ex);
		}
	}

}
