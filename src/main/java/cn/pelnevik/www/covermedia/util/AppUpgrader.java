/*
 * Drives in-app upgrades, with preferences as the only state shared between its steps.
 * checkUpgrade first looks at the stored download path. If that file exists, it either offers to
 * install it or deletes it, depending on whether the stored server version code is still newer
 * than the running app. Otherwise it posts getLatestVersion. The response stores the force flag
 * and server version code, then leads to no dialog, the optional dialog or the forced dialog. The
 * optional dialog enqueues a DownloadManager job silently. The forced dialog enqueues one and
 * shows a progress dialog whose AsyncTask polls that job through the id saved in preferences.
 */
package cn.pelnevik.www.covermedia.util;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.data.entity.HttpResponseEntity;
import cn.pelnevik.www.covermedia.data.entity.VersionEntity;
import cn.pelnevik.www.covermedia.data.http.JsonResponseHandler;
import cn.pelnevik.www.covermedia.ui.widget2.CoverProgressBar;
import cn.pelnevik.www.covermedia.ui.widget2.LoadingOverlay;
import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.HashMap;

/**
 * 应用升级辅助类
 */
public class AppUpgrader {

    /**
     * 检查是否有新版本
     */
    public static void checkUpgrade(final Context context, final LoadingOverlay overlay, final boolean isSplash) {
        // Any exception in the check below falls through to the catch, which then behaves like the
        // "nothing downloaded" branch. That includes path conversion and the version-code parse in
        // isUpgradeAlreadyInstalled.
        try {
            // The stored value is a Uri string, so it is converted to a file path before the
            // existence test.
            String downloadPath = PreferenceUtil.getString(context, context.getString(R.string.preference_download_path), "");
            String realPath = FileUtils.getPathFromUri(context,Uri.parse(downloadPath));//uri转path
            File downloadFile = new File(realPath);
            if (downloadFile.exists()) {
                // 如果下载过，判断是否已经安装
                if (isUpgradeAlreadyInstalled(context)) {
                    downloadFile.delete();
                    clearDownloadState(context);
                } else {
                    // 已下载未安装，提示安装
                    installDownloadedApk(context, downloadPath);
                }
            } else {
                // State is cleared before requesting, so a missing file never leaves a stale path
                // or download id behind for the next check.
                clearDownloadState(context);
                requestLatestVersion(context, overlay, isSplash);
            }
        } catch (Exception e) {// 有异常则清空偏好设置
            // Same recovery as the missing-file branch. For example, an empty stored version code
            // makes Integer.parseInt throw, and the user still gets a fresh version request.
            clearDownloadState(context);
            requestLatestVersion(context, overlay, isSplash);
        }
    }

    /**
     * 安装已下载的apk升级包
     */
    private static void installDownloadedApk(final Context context, final String path) {
        // The force flag read here was written by the last successful getLatestVersion response.
        // It picks between the two dialog variants.
        if(!PreferenceUtil.getBoolean(context, context.getString(R.string.preference_last_version_force_upgrade), false)){
            ToastUtil.showConfirmDialog(context, null, context.getString(R.string.text_downloaded_install_or_not),
                    context.getString(R.string.text_install), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            String realPath = FileUtils.getPathFromUri(context,Uri.parse(path));//uri转path
                            File file = new File(realPath);
                            // Installer intent: the file Uri is typed as an Android package so the
                            // system package installer handles it.
                            intent.setDataAndType(Uri.fromFile(file),
                                    "application/vnd.android.package-archive");
                            // NEW_TASK is needed because context may be a non-Activity context
                            // when starting an activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    }, context.getString(R.string.cancel),
                    null);
        } else {
            ToastUtil.showConfirmDialog(context, null, context.getString(R.string.text_downloaded_install_or_not),
                    context.getString(R.string.text_install), new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            String realPath = FileUtils.getPathFromUri(context,Uri.parse(path));//uri转path
                            File file = new File(realPath);
                            intent.setDataAndType(Uri.fromFile(file),
                                    "application/vnd.android.package-archive");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                            // In the forced variant the process is killed right after launching
                            // the installer, so the old version does not keep running.
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                    }, context.getString(R.string.cancel),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancelling a forced install also kills the process; the app cannot
                            // be used without installing.
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                    } ,
                    false);
        }
    }

    /**
     * 展示一个升级对话框(不强制升级)
     */
    private static void showUpgradeDialog(final Context context, final VersionEntity entity,final boolean isSplash) {
        // 检查最近终止下载时间
        long abortTime = PreferenceUtil.getLong(context, context.getString(R.string.preference_last_abort_upgrade_time));
        // The 86,400,000 ms window applies only to splash checks. A manual check (isSplash false)
        // always shows the dialog, even just after "later" was pressed.
        if(System.currentTimeMillis()-abortTime<1000*60*60*24 && isSplash){//一天只弹出一次下载弹窗
            return;
        }
        // The inflated view is at index 0 and the dialog at index 1 of the returned array; the
        // casts below depend on that order.
        Object[] objects = ToastUtil.createLayoutDialog(context, R.layout.dialog_app_upgrade, true);
        final View view = (View)objects[0];
        final Dialog dialog = (Dialog)objects[1];
        TextView vNewInfo = (TextView) view.findViewById(R.id.content_title);
        Resources res = context.getResources();
        vNewInfo.setText(res.getString(R.string.app_upgrade_version_info, entity.getVersionName()));

        TextView vContent = (TextView) view.findViewById(R.id.content_value);
        vContent.setText(entity.getDesc());

        Button vCancel = (Button) view.findViewById(R.id.btn_cancel);
        vCancel.setText(res.getString(R.string.app_upgrade_refuse));
        vCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Refusing only dismisses; unlike "later" it records no time, so the next splash
                // check asks again.
                dialog.dismiss();
            }
        });

        Button vApply = (Button) view.findViewById(R.id.btn_upgrade);
        vApply.setText(context.getString(R.string.app_upgrade_now));
        vApply.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The download is enqueued with no progress UI; startDownload saves the job id in
                // preferences.
                startDownload(context, entity);
                dialog.dismiss();
            }
        });

        Button vAlertLater = (Button)view.findViewById(R.id.btn_alert_later);
        vAlertLater.setText(context.getString(R.string.app_upgrade_alert_later));
        vAlertLater.setVisibility(View.VISIBLE);
        vAlertLater.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // This timestamp is what the 24-hour check at the top of this method reads.
                PreferenceUtil.putLong(context, context.getString(R.string.preference_last_abort_upgrade_time), System.currentTimeMillis());
            }
        });

        // Both branches style the same views (root divider, backgrounds, button bar divider, three
        // buttons) and differ only in night or day drawables. A new button must be added to both.
        if(NightModeUtil.isNightMode(context)){ //夜间模式
            Drawable dividerDrawable = context.getResources().getDrawable(R.drawable.dialog_divider_night);
            ((LinearLayout)view).setDividerDrawable(dividerDrawable);
            view.setBackgroundResource(R.drawable.dialog_bg_night);
            ((LinearLayout)view.findViewById(R.id.button_layout)).setDividerDrawable(dividerDrawable);
            view.findViewById(R.id.layout_with_title).setBackgroundResource(R.drawable.dialog_bg_night);
            view.findViewById(R.id.btn_cancel).setBackgroundResource(R.drawable.dialog_button_bg_night);
            view.findViewById(R.id.btn_upgrade).setBackgroundResource(R.drawable.dialog_button_bg_night);
            view.findViewById(R.id.btn_alert_later).setBackgroundResource(R.drawable.dialog_button_bg_night);
        } else { //白天模式
            Drawable dividerDrawable = context.getResources().getDrawable(R.drawable.dialog_divider_day);
            ((LinearLayout)view).setDividerDrawable(dividerDrawable);
            view.setBackgroundResource(R.drawable.dialog_bg_day);
            ((LinearLayout)view.findViewById(R.id.button_layout)).setDividerDrawable(dividerDrawable);
            view.findViewById(R.id.layout_with_title).setBackgroundResource(R.drawable.dialog_bg_day);
            view.findViewById(R.id.btn_cancel).setBackgroundResource(R.drawable.dialog_button_bg_day);
            view.findViewById(R.id.btn_upgrade).setBackgroundResource(R.drawable.dialog_button_bg_day);
            view.findViewById(R.id.btn_alert_later).setBackgroundResource(R.drawable.dialog_button_bg_day);
        }
    }

    /**
     * 请求最新版本信息
     */
    private static void requestLatestVersion(final Context context, final LoadingOverlay overlay, final boolean isSplash) {

        // The server receives the running app's version name and version code.
        HashMap params = new HashMap();
        params.put("version", FileUtils.getVersionName(context));
        params.put("versionCode", FileUtils.getVersionCode(context));

        // The handler callbacks run in the order onStart, then onSuccess or onFailure, then
        // onFinish. The overlay, when given, shows text at start and is hidden at finish either
        // way.
        HttpManager.getInstance().postRequest(context, "getLatestVersion", params,//网络请求方法
                new JsonResponseHandler<VersionEntity>(context) {

                    @Override
                    public void onStart() {
                        super.onStart();
                        if(overlay!=null) {
                            overlay.showProgressText(context.getString(R.string.checking_version));
                        }
                    }

                    @Override
                    public void onSuccess(
                            int statusCode,
                            Header[] headers,
                            String responseJson,
                            HttpResponseEntity<VersionEntity> response) {
                        super.onSuccess(statusCode, headers, responseJson, response);
                        // A response with no object changes nothing: no preferences are written
                        // and no dialog appears.
                        if (response != null && response.getObject() != null) {
                            VersionEntity versionEntity = response.getObject();
                            // Both values are saved before branching. installDownloadedApk and
                            // isUpgradeAlreadyInstalled read them on a later checkUpgrade, even if
                            // no dialog is shown now.
                            PreferenceUtil.putBoolean(context , context.getString(R.string.preference_last_version_force_upgrade) , versionEntity.getIsForce());
                            PreferenceUtil.putString(context , context.getString(R.string.preference_last_upgrade_version_code) , versionEntity.getVersion());
                            // Already-latest is tested first, so a force flag on a latest response
                            // has no effect. The toast is shown only for checks that are not
                            // splash checks.
                            if (versionEntity.is_latest()) {
                                clearDownloadState(context);
                                if(!isSplash){
                                    ToastUtil.showToast(context, R.string.is_lastest_version);
                                }
                            } else if (versionEntity.getIsForce()){//强制更新
                                showForceUpgradeDialog(context, versionEntity);//更新版本
                            }else{
                                showUpgradeDialog(context, versionEntity,isSplash);//更新版本
                            }
                        }
                    }

                    @Override
                    public void onFailure(
                            int statusCode,
                            Header[] headers,
                            Throwable throwable,
                            String responseJson,
                            HttpResponseEntity<VersionEntity> response) {
                        super.onFailure(statusCode, headers, throwable, responseJson, response);
                        // A failed request resets the stored path and id but leaves the saved
                        // force flag and version code as they were.
                        clearDownloadState(context);
                    }


                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if(overlay!=null) {
                            overlay.hideProgress();
                        }
                    }
                });
    }

    /**
     * 判断最新版本是否已安装
     *
     * @return true已安装,false未安装
     */
    private static boolean isUpgradeAlreadyInstalled(Context context) {
        // Compares the stored server code with this build's code. For example, stored "42" with
        // running code 42 gives true (installed); stored "43" gives false.
        int currVersionCode = FileUtils.getVersionCode(context);
        String lastServerVersionCode = PreferenceUtil.getString(context, context.getString(R.string.preference_last_upgrade_version_code), "");
        // Integer.parseInt throws on the empty default or any non-numeric value; the exception
        // propagates to checkUpgrade.
        if (Integer.parseInt(lastServerVersionCode) <= currVersionCode) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * 清除下载状态
     */
    private static void clearDownloadState(Context context) {
        // Resets both keys that describe a pending download: the path becomes empty and the id
        // becomes 0.
        PreferenceUtil.putString(context, context.getString(R.string.preference_download_path), "");
        PreferenceUtil.putLong(context, context.getString(R.string.preference_download_id), 0L);
    }

    /**
     * 显示强制升级的对话框
     */
    private static void showForceUpgradeDialog(final Context context, final VersionEntity entity) {
        // Same layout as the optional dialog, but built with false where the optional one passes
        // true, and with no "later" button wired up.
        Object[] objects = ToastUtil.createLayoutDialog(context, R.layout.dialog_app_upgrade, false);
        final View view = (View)objects[0];
        final Dialog dialog = (Dialog)objects[1];

        TextView vNewInfo = (TextView) view.findViewById(R.id.content_title);
        Resources res = context.getResources();
        vNewInfo.setText(res.getString(R.string.app_upgrade_version_info, entity.getVersionName()));

        TextView vContent = (TextView) view.findViewById(R.id.content_value);
        vContent.setText(entity.getDesc());

        Button vCancel = (Button) view.findViewById(R.id.btn_cancel);
        // The dismiss button here reads "cancel", and pressing it terminates the process.
        vCancel.setText(res.getString(R.string.cancel));
        vCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });

        Button vApply = (Button) view.findViewById(R.id.btn_upgrade);
        vApply.setText(context.getString(R.string.app_upgrade_now));
        vApply.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The upgrade dialog is dismissed before the download dialog is created, so only
                // one dialog is shown at a time.
                showDownloadDialog(context, entity);
            }
        });

        if(NightModeUtil.isNightMode(context)){ //夜间模式
            Drawable dividerDrawable = context.getResources().getDrawable(R.drawable.dialog_divider_night);
            ((LinearLayout)view).setDividerDrawable(dividerDrawable);
            view.setBackgroundResource(R.drawable.dialog_bg_night);
            ((LinearLayout)view.findViewById(R.id.button_layout)).setDividerDrawable(dividerDrawable);
            view.findViewById(R.id.layout_with_title).setBackgroundResource(R.drawable.dialog_bg_night);
            view.findViewById(R.id.btn_cancel).setBackgroundResource(R.drawable.dialog_button_bg_night);
            view.findViewById(R.id.btn_upgrade).setBackgroundResource(R.drawable.dialog_button_bg_night);
        } else { //白天模式
            Drawable dividerDrawable = context.getResources().getDrawable(R.drawable.dialog_divider_day);
            ((LinearLayout)view).setDividerDrawable(dividerDrawable);
            view.setBackgroundResource(R.drawable.dialog_bg_day);
            ((LinearLayout)view.findViewById(R.id.button_layout)).setDividerDrawable(dividerDrawable);
            view.findViewById(R.id.layout_with_title).setBackgroundResource(R.drawable.dialog_bg_day);
            view.findViewById(R.id.btn_cancel).setBackgroundResource(R.drawable.dialog_button_bg_day);
            view.findViewById(R.id.btn_upgrade).setBackgroundResource(R.drawable.dialog_button_bg_day);
        }
    }


    /**
     * 显示下载对话框
     */
    private static void showDownloadDialog(final Context context, final VersionEntity entity) {
        Object[] objects = ToastUtil.createLayoutDialog(context, R.layout.dialog_app_download, false);
        View view = (View)objects[0];
        final Dialog dialog = (Dialog)objects[1];

        CoverProgressBar vProgressBar = (CoverProgressBar) view.findViewById(R.id.down_progress_bar);
        // A maximum of 100 matches the percentage values that DownloadTask publishes.
        vProgressBar.setMax(100);
        vProgressBar.setText("");

        ImageView vCloseIcon = (ImageView) view.findViewById(R.id.dialog_close_icon);
        vCloseIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The close icon ends the app, at any time during or after the download.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });

        TextView vTitle = (TextView) view.findViewById(R.id.dialog_title);
        TextView vDownSpeed = (TextView) view.findViewById(R.id.txt_speed);
        TextView vDownPercent = (TextView) view.findViewById(R.id.txt_percent);

        // Must run before the task starts: the task does not receive the id but reads it from
        // preferences on every poll, and enqueueDownload stores it there.
        enqueueDownload(context, entity);

        DownloadTask task = new DownloadTask(context, vTitle, vDownSpeed, vDownPercent, vProgressBar, vCloseIcon);
        // The task takes no parameters; the empty array satisfies the String[] cast in
        // doInBackground.
        task.execute(new String[0]);

        if(NightModeUtil.isNightMode(context)){ //夜间模式
            Drawable dividerDrawable = context.getResources().getDrawable(R.drawable.dialog_divider_night);
            ((LinearLayout)view).setDividerDrawable(dividerDrawable);
            view.setBackgroundResource(R.drawable.dialog_bg_night);
            view.findViewById(R.id.dialog_close_icon).setBackgroundResource(R.drawable.dialog_button_bg_night);
            ((ImageView)view.findViewById(R.id.dialog_close_icon)).setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_close_night));
            vProgressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.download_apk_progress_bg_night));
        } else { //白天模式
            Drawable dividerDrawable = context.getResources().getDrawable(R.drawable.dialog_divider_day);
            ((LinearLayout)view).setDividerDrawable(dividerDrawable);
            view.setBackgroundResource(R.drawable.dialog_bg_day);
            view.findViewById(R.id.dialog_close_icon).setBackgroundResource(R.drawable.dialog_button_bg_day);
            ((ImageView)view.findViewById(R.id.dialog_close_icon)).setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_close));
            vProgressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.download_apk_progress_bg_day));
        }
    }

    /**
     * 开始下载
     *
     */
    private static void startDownload(Context context, VersionEntity entity) {
        // 下载请求
        long id;

        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(entity.getDownload_url());
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // 允许移动网络和wifi下载
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setTitle(context.getString(R.string.app_name));
        request.setDescription(entity.getDesc());
        request.allowScanningByMediaScanner();
        request.setVisibleInDownloadsUi(true);
        request.setMimeType("application/cn.trinea.download.file");
        try {
            File dir = FileUtils.getCoverApkDir(context);
            // The destination is a fixed file name inside the app's cover APK directory. If
            // getting that directory throws, the error is printed and the request is enqueued
            // without a set destination.
            request.setDestinationUri(Uri.fromFile(new File(dir.getAbsolutePath() + File.separator + "cn.pelnevik.www.covermedia.apk")));
        } catch (Exception e){
            e.printStackTrace();
        }
        // enqueue puts the download request in the queue.
        id = downloadManager.enqueue(request);
        // This overwrites any earlier stored id; only the latest job is tracked.
        PreferenceUtil.putLong(context, context.getString(R.string.preference_download_id), id);
    }

    /**
     * 开始下载&& 返回下载的ID标志
     *
     */
    private static long enqueueDownload(Context context, VersionEntity entity) {
        long id;// 下载请求ID

        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(entity.getDownload_url());
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // 允许移动网络和wifi下载
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.allowScanningByMediaScanner();

        request.setMimeType("application/cn.trinea.download.file");
        try {
            File dir = FileUtils.getCoverApkDir(context);
            request.setDestinationUri(Uri.fromFile(new File(dir.getAbsolutePath() + File.separator + "cn.pelnevik.www.covermedia.apk")));
        } catch (Exception e){
            e.printStackTrace();
        }
        // enqueue puts the download request in the queue.
        id = downloadManager.enqueue(request);
        PreferenceUtil.putLong(context, context.getString(R.string.preference_download_id), id);
        return id;
    }


    /**
     * 下载任务
     */
    private static class DownloadTask extends AsyncTask {
        private TextView titleView;
        private TextView speedView;
        private TextView percentView;
        private CoverProgressBar progressBar;
        private ImageView closeIcon;
        private Context appContext;

        public DownloadTask(Context context, TextView theTitleView, TextView theSpeedView,
                TextView thePercentView,CoverProgressBar theProgressBar,ImageView theCloseIcon) {
            super();
            // The application context is kept only for resources and preferences, so the task does
            // not hold the passed context itself.
            appContext = context.getApplicationContext();
            titleView = theTitleView;
            speedView = theSpeedView;
            percentView = thePercentView;
            progressBar = theProgressBar;
            closeIcon = theCloseIcon;
        }

        /**
         * 格式化下载速度
         *
         * @param speed Bytes per second
         */
        private String formatSpeed(int speed) {
            int speedKB = speed / 8;
            String speedText = "";
            if (speedKB < 1024) {
                speedText = appContext.getResources().getString(R.string.app_upgrade_down_speed_b, speedKB/8);
            } else if (speedKB < 1024 * 1024) {
                speedText = appContext.getResources().getString(R.string.app_upgrade_down_speed_kb, speedKB / 1024);
            } else {
                speedText = appContext.getResources().getString(R.string.app_upgrade_down_speed_mb, speedKB / 1024 / 1024);
            }
            return speedText;
        }

        /**
         * 获取下载状态
         *
         * @return int[0] 已下载字节数 int[1] 总字节数 int[2] 状态
         */
        private int[] queryDownloadStatus(Context context, long downloadId) {
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
            Cursor c = null;

            // Defaults of -1 bytes and status 0 remain when the cursor has no row, that is, when
            // the id matches no download. The poll loop treats status 0 as "record gone".
            int[] bytesStatusCodeAndReason = new int[3];
            bytesStatusCodeAndReason[0] = -1;
            bytesStatusCodeAndReason[1] = -1;
            bytesStatusCodeAndReason[2] = 0;
            try {
                c = downloadManager.query(query);
                if (c != null && c.moveToFirst()) {
                    // COLUMN_BYTES_DOWNLOADED_SO_FAR and COLUMN_TOTAL_SIZE_BYTES are read as ints.
                    bytesStatusCodeAndReason[0] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    bytesStatusCodeAndReason[1] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    bytesStatusCodeAndReason[2] = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));

                }
            } finally {
                // The cursor is closed in finally so every poll releases it, even when a column
                // lookup throws.
                if (c != null) {
                    c.close();
                }
            }
            return bytesStatusCodeAndReason;
        }

        @Override
        protected void onPreExecute() {
            // The initial texts are set only when all three text views are present; they show 0
            // speed and 0 percent.
            if(titleView!=null && speedView!=null && percentView!=null) {
                titleView.setText(appContext.getResources().getString(R.string.app_upgrade_title_downing));
                speedView.setText(appContext.getResources().getString(R.string.app_upgrade_down_speed_kb, 0));
                percentView.setText(appContext.getResources().getString(R.string.app_upgrade_down_percent, 0));
            }
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return pollDownloadStatus((String[]) objects);
        }

        /**
         * Loops every 50 ms until the job succeeds, fails or disappears. It returns "true" or
         * "false", which showResult compares as strings.
         */
        protected String pollDownloadStatus(String... params) {
            int lastDownloadProgress = 0;
            try {
                while (true) {
                    // The id is re-read on every pass, so it follows whatever job was last stored
                    // in preferences.
                    long downloadId = PreferenceUtil.getLong(appContext, appContext.getString(R.string.preference_download_id), 0L);
                    int[] bytesStatusCodeAndReason = queryDownloadStatus(appContext, downloadId);

                    // 已下载的大小
                    int downloadedSizeKB = bytesStatusCodeAndReason[0];
                    int totalSizeKB = bytesStatusCodeAndReason[1];
                    int status = bytesStatusCodeAndReason[2];
                    if (totalSizeKB > 0) {
                        // Progress uses a long multiply so large files do not overflow, for
                        // example 30,000,000 * 100 exceeds the int range. Speed is the byte delta
                        // per 50 ms poll times 20, giving bytes per second; 4096 bytes in one poll
                        // gives 81920.
                        publishProgress(new Integer[]{(int) (downloadedSizeKB * 100L / totalSizeKB), (downloadedSizeKB - lastDownloadProgress) * (1000 / 50)});
                        lastDownloadProgress = downloadedSizeKB;
                    } else {
                        // 未获取到总大小时进度和速度都为0
                        publishProgress(new Integer[]{0, 0});
                    }

                    // 判断下载状态
                    switch (status) {
                        case DownloadManager.STATUS_SUCCESSFUL:
                            return "true";

                        // Status 0 is the default from queryDownloadStatus when no row was found,
                        // so a removed job ends the loop as a failure.
                        case 0: // 下载记录已不存在(已取消或移除)
                        case DownloadManager.STATUS_FAILED:
                            return "false";

                        default:
                            // Pending, running and paused statuses keep polling; the sleep sets
                            // the 50 ms interval that the speed factor assumes.
                            Thread.sleep(50);
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "false";
            }
        }

        @Override
        protected void onProgressUpdate(Object[] objects) {
            updateProgress((Integer[]) objects);
        }

        protected void updateProgress(Integer... params) {
            if(speedView!=null && percentView!=null && progressBar !=null) {
                progressBar.setProgress(params[0]);
                percentView.setText(appContext.getResources().getString(R.string.app_upgrade_down_percent, params[0]));
                // A zero speed (no new bytes this poll, or unknown total) leaves the last shown
                // speed in place instead of blanking it.
                if (params[1] > 0) {
                    speedView.setText(formatSpeed(params[1]));
                }
            }
        }

        @Override
        protected void onPostExecute(Object o) {
            showResult((String) o);
        }

        @Override
        protected void onCancelled() { }

        protected void showResult(String result) {
            if(speedView!=null && percentView!=null && progressBar !=null) {
                // On completion the speed text is hidden and the close icon shown. Success shows
                // 100 percent and the install title; failure hides the percent and shows the
                // failure title.
                speedView.setVisibility(View.INVISIBLE);
                closeIcon.setVisibility(View.VISIBLE);
                if ("true".equals(result)) {
                    percentView.setText(appContext.getResources().getString(R.string.app_upgrade_down_percent, 100));
                    titleView.setText(appContext.getResources().getString(R.string.app_upgrade_title_install));
                } else {
                    percentView.setVisibility(View.INVISIBLE);
                    titleView.setText(appContext.getResources().getString(R.string.app_upgrade_title_down_fail));
                }
            }
        }
    }

}
