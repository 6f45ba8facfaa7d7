/*
 * Picks its action by comparing the label it was built with against two fixed labels. The first
 * launches the current video or image in the VR app. The second starts the installer for the
 * mjvrdev apk in the down folder. Any other label starts DownMojingService to download the app
 * from UrlConfig.appDownloadUrl.
 */
package com.mj.sdk.playsdk.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.jalvarix.common.download.DownloadPaths;
import com.mj.sdk.playsdk.config.UrlConfig;
import com.mj.sdk.playsdk.download.DownMojingService;
import com.mj.sdk.playsdk.util.AppUtils;
import com.mj.sdk.playsdk.util.IntentLauncher;

/** Dialog button that opens, installs or downloads the VR app, as its label says. */
class InstallClickListener implements DialogInterface.OnClickListener {
    private final MJPlayRightView view;
    private final String action;

    InstallClickListener(MJPlayRightView view, String action) {
        this.view = view;
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if ("打开".equals(action)) {
            try {
                // isVideo decides which view supplies the path and the resource name.
                if (view.isVideo) {
                    IntentLauncher.launchVideo(view.context, view.videoView.videoPath, view.videoView.resName);
                } else {
                    IntentLauncher.launchImage(view.context, view.imageView.imagePath, view.imageView.resName);
                }
            } catch (Exception e) {
                // Any failure, including the ActivityNotFoundException that IntentLauncher throws
                // when the app is missing, becomes a long toast instead of a crash.
                Toast.makeText(view.context, "当前示例VR版本不支持打开模式", Toast.LENGTH_LONG).show();
            }
        } else if ("安装".equals(action)) {
            AppUtils.installApk(view.context, "mjvrdev", DownloadPaths.getPath("", "down"));
        } else {
            // Any label other than the two matched above falls through to a download, with the url
            // and display name passed as extras.
            Intent intent = new Intent(view.context, DownMojingService.class);
            intent.putExtra("url", UrlConfig.appDownloadUrl);
            intent.putExtra("name", "示例VR");
            view.context.startService(intent);
        }
    }
}
