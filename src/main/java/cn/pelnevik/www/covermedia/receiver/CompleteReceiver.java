/*
 * Handles DownloadManager broadcasts. On a completed download it shows a toast and looks up the
 * finished file's local URI. Only when the download ID equals the one saved in preferences does it
 * store that URI and open the file as an Android package for installation. getFilePath turns the
 * content or file URI into a filesystem path for that install intent.
 */
package cn.pelnevik.www.covermedia.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.util.PreferenceUtil;
import cn.pelnevik.www.covermedia.util.ToastUtil;

import java.io.File;

public class CompleteReceiver extends BroadcastReceiver {

    /**
     * Reassigned on every completion broadcast and read only within that call.
     */
    private DownloadManager downloadManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            // Shown for every completed download, before any check of whether it is the tracked
            // one.
            ToastUtil.showToast(context, R.string.text_download_completed);

            /** downloadID 为下载任务的唯一标示，可以通过intent.getLongExtra()来获得 */
            long downloadID = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);

            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadID);

            downloadManager = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
            Cursor c = downloadManager.query(query);

            String uriString = null;
            // Scans every column of every row by name and keeps the value of local_uri; it stays
            // null if the query returns no row.
            while (c.moveToNext()) {
                int columnCount = c.getColumnCount();
                for (int i = 0; i < columnCount; i++) {
                    String columnName = c.getColumnName(i);
                    String columnValue = c.getString(i);
                    if (columnName.equals("local_uri")) {
                        uriString = columnValue;
                    }
                }
            }
            c.close();

            // Defaults to 0 when nothing was saved; the install path runs only for the download
            // whose ID was stored under this key.
            long preId = PreferenceUtil.getLong(context, context.getString(R.string.preference_download_id), 0);
            if (downloadID == preId && uriString != null) {
                PreferenceUtil.putString(context, context.getString(R.string.preference_download_path), uriString);

                Intent install = new Intent(Intent.ACTION_VIEW);
                String filePath = getFilePath(context, Uri.parse(uriString));
                install.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
                // Needed because the activity is started from a receiver's context, which has no
                // task of its own.
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(install);
            }
        } else if (action.equals(DownloadManager.ACTION_NOTIFICATION_CLICKED)) {

        }
    }

    /**
     * Content URIs are resolved by querying the MediaStore DATA column and reading its first row;
     * file URIs map to their absolute path; any other scheme returns null.
     */
    public static String getFilePath(Context context, Uri uri) {
        String data = null;

        if ("content".equals(uri.getScheme())) {
            String[] filePathColumn = { MediaStore.MediaColumns.DATA };
            ContentResolver contentResolver = context.getContentResolver();
            Cursor cursor = contentResolver.query(uri, filePathColumn, null, null, null);

            cursor.moveToFirst();

            data = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));

            cursor.close();
        } else if ("file".equals(uri.getScheme())) {
            data = new File(uri.getPath()).getAbsolutePath();
        }
        return data;
    }

}
