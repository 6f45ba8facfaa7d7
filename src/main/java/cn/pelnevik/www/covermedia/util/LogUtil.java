package cn.pelnevik.www.covermedia.util;

import android.util.Log;

import cn.pelnevik.www.covermedia.FMApplication;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 日志工具类
 *
 */

public final class LogUtil {

    /**
     * Read once at class load, so FMApplication.getInstance() must already be set when any LogUtil
     * method first runs. Untagged methods use this as their tag.
     */
    private static final String packageName = FMApplication.getInstance().getPackageName();

    private static SimpleDateFormat timeFormat = new SimpleDateFormat("[MM-dd hh:mm:ss]", Locale.CHINA);

    public static void logException(Exception e) {
        writeLog(packageName, Log.getStackTraceString(e), 16, false);
    }

    /**
     * 打印一段字符串
     *
     * @param s
     */
    public static void logInfo(String s) {
        writeLog(packageName, s, 16, false);
    }

    /**
     * 带tag的打印字符串
     *
     * @param tag
     * @param s
     */
    public static void logInfoWithTag(String tag, String s) {
        writeLog(tag, s, 16, false);
    }

    /**
     * 指定tag和log级别
     *
     * @param tag
     * @param s
     * @param level
     * @param write
     */
    private static void writeLog(String tag, String s, int level, boolean write) {
    }


    /**
     * Log an exception
     *
     * @param tag which tag to use when logging exception
     * @param s   message to show before the exception
     * @param t   the exception to be logged
     */
    public static void logExceptionWithTag(String tag, String s, Throwable t) {
        // The message and the stack trace are joined with a newline into one entry.
        writeLog(tag, s + '\n' + Log.getStackTraceString(t), 16, false);
    }

    public static void logThrowable(Throwable e) {
        writeLog(packageName, Log.getStackTraceString(e), 16, false);
    }

    /**
     * 输出警告信息
     *
     * @param s
     */
    public static void logWarning(String s) {
        writeLog(packageName, s, 8, false);
    }

    /**
     * 警告+tag
     *
     * @param tag
     * @param s
     */
    public static void logWarningWithTag(String tag, String s) {
        writeLog(tag, s, 4, false);
    }

    /**
     * debug信息
     *
     * @param s
     */
    public static void logDebug(String s) {
        writeLog(packageName, s, 2, false);
    }

    /**
     * debug信息+tag
     *
     * @param tag     tag
     * @param message log message
     */
    public static void logDebugWithTag(String tag, String message) {
        writeLog(tag, message, 2, false);
    }

}
