/*
 * Gives the app's file and directory locations, the sizes of files and folders, and the app's
 * package version data. The directory getters use external storage when it is mounted and
 * otherwise fall back to the internal files directory, creating the directory when it is absent.
 * The size helpers walk folders recursively and format byte counts for display. getPathFromUri
 * maps content and file URIs to a filesystem path.
 */
package cn.pelnevik.www.covermedia.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore.MediaColumns;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DecimalFormat;

/**
 * 文件操作工具类
 *
 */
public class FileUtils {
    /**
     * 获取文件大小。如果文件不存在，则新建文件
     *
     * @param f
     * @throws IOException
     */
    public static long getFileSize(File f) throws IOException {
        // The size comes from FileInputStream.available. A missing file is created empty and 0 is
        // returned, so checking a size can create the file. A failure to open or create the file
        // is thrown as IOException.
        long size = 0;
        if (f.exists()) {
            FileInputStream fis = null;
            fis = new FileInputStream(f);
            size = fis.available();
            fis.close();
        } else {
            f.createNewFile();
        }
        return size;
    }


    /**
     * 获取app文件存放目录。
     * <p>优先使用外部存储设备</p>
     *
     * @param context
     * @return
     */
    public final static File getAppFilesDir(Context context) {
        return getFilesDirectory(context, null);
    }


    /**
     * 根据文件夹名初始化文件夹：文件夹不存在就创建
     *
     * @param context
     * @param dir
     * @return
     */
    public final static File getFilesDirectory(Context context, String dir) {
        File fileDir = null;
        // With storage mounted, getExternalFilesDir(dir) is used as it is. Otherwise dir is
        // resolved under the internal files directory; for example, "/image" becomes
        // filesDir/image, since File joins the child under the parent.
        if (hasExternalStorage()) {
            fileDir = context.getExternalFilesDir(dir);
        } else {
            fileDir = context.getFilesDir();
            if (dir != null) {
                fileDir = new File(context.getFilesDir(), dir);
            }
        }

        // The null check covers getExternalFilesDir returning no directory. In that case null is
        // returned to the caller.
        if (fileDir != null && !fileDir.exists()) {
            fileDir.mkdirs();
        }

        return fileDir;
    }

    /**
     * 字节数转合适内存大小
     *
     * @param l long
     * @return String eg.1M 2G
     */
    public static final String formatSize(long l) {
        // The thresholds are 1024, 1024^2 and 1024^3. The "#.0" pattern always prints one decimal
        // and drops a leading zero: 1536 gives "1.5KB", 512 gives "512.0B", 512 KB gives
        // "512.0KB", and 0 is special-cased as "0M". Anything of 1 GB or more is given in G.
        DecimalFormat format = new DecimalFormat("#.0");

        return l == 0 ? "0M" : (l < 1024 ? format.format(l) + "B" :
                (l < 1048576 ? format.format((double) l / 1024) + "KB" :
                        (l < 1073741824 ? format.format((double) l / 1048576) + "M" :
                                format.format((double) l / 1073741824) + "G")));
    }

    /**
     * A content URI is resolved by querying the DATA column and taking the first row. A file URI
     * uses its path directly. Any other scheme, or a row without that column, returns null.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        String path = null;
        if ("content".equals(uri.getScheme())) {
            String[] filePathColumn = {MediaColumns.DATA};
            Cursor cursor = context.getContentResolver().query(uri, filePathColumn, null, null, null);
            try {
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                if (cursor.moveToFirst() && columnIndex >= 0) {
                    path = cursor.getString(columnIndex);
                }
            } finally {
                // The finally block closes the cursor whether or not a row was read.
                cursor.close();
            }
        } else if ("file".equals(uri.getScheme())) {
            path = new File(uri.getPath()).getAbsolutePath();
        }
        return path;
    }

    /**
     * 判断外部存储是否可用
     *
     * @return
     */
    public final static boolean isExternalStorageMounted() {
        // This is the same check as hasExternalStorage: only the MEDIA_MOUNTED state counts, so
        // read-only media gives false.
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    /**
     * 递归删除文件夹
     *
     * @param dir
     * @return
     */
    public static boolean deleteRecursively(Context context, final File dir) {
        // Deletes depth-first, children before their directory. The first child that fails to
        // delete stops the walk and returns false, and entries already deleted stay gone. A plain
        // file goes straight to delete. The context is only passed along to the recursive calls.
        if (dir.isDirectory()) {
            String[] children = dir.list();
            int len = children.length;
            if (len == 0) {
                return dir.delete();
            }
            for (int i = 0; i < len; i++) {
                boolean success = deleteRecursively(context, new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    /**
     * 取得文件夹大小
     *
     * @param f
     * @throws IOException
     */
    public static long getFolderSize(File f) throws IOException {
        // Sums getFileSize over every nested file. For example, a folder with a 100-byte file and
        // a subfolder holding a 50-byte file gives 150.
        long size = 0;
        File flist[] = f.listFiles();
        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isDirectory()) {
                size = size + getFolderSize(flist[i]);
            } else {
                size = size + getFileSize(flist[i]);
            }
        }
        return size;
    }

    /**
     * 得到内存里的图片位置
     *
     * @param context
     * @return
     */
    public final static File getImageDir(Context context) {
        // Resolves to the image subfolder of the app files directory, on external storage when it
        // is mounted.
        return getFilesDirectory(context, "/image");
    }

    /**
     * 直接返回或创建一个公共文件夹
     *
     * @param context
     * @param type    {@link Environment#DIRECTORY_ALARMS}</br>
     *                {@link Environment#DIRECTORY_DCIM}</br>
     *                {@link Environment#DIRECTORY_DOWNLOADS}</br>
     *                {@link Environment#DIRECTORY_MOVIES}</br>
     *                {@link Environment#DIRECTORY_MUSIC}</br>
     *                {@link Environment#DIRECTORY_NOTIFICATIONS}</br>
     *                {@link Environment#DIRECTORY_PICTURES}</br>
     *                {@link Environment#DIRECTORY_PODCASTS}</br>
     *                {@link Environment#DIRECTORY_RINGTONES}</br>
     * @return
     */
    private final static File getPublicDirectory(Context context, String type) {
        // Uses the shared public directory for type when storage is mounted, and otherwise a
        // subfolder of the internal files directory; it tries to create the directory if it is
        // absent.
        File dir = null;
        if (hasExternalStorage()) {
            dir = Environment.getExternalStoragePublicDirectory(type);
        } else {
            dir = context.getFilesDir();
            if (type != null) {
                dir = new File(context.getFilesDir(), type);
            }
        }
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }

        // If the directory still does not exist, this falls back to the app-specific directory of
        // the same name, which may itself be null.
        if (dir == null || !dir.exists()) {
            return getFilesDirectory(context, type);
        }

        return dir;
    }

    /**
     * 判断外部存储是否可用
     *
     * @return
     */
    public static boolean hasExternalStorage() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 获取web文件存放目录
     *
     * @param context
     * @return
     */
    public static final File getWebDir(Context context) {
        return getFilesDirectory(context, "/web");
    }

    /**
     * 获取cover image 目录
     *
     * @param context
     * @return
     */
    public final static File getCoverImageDir(Context context) {
        // Only this getter uses the shared public location. The other directory getters here stay
        // in app-specific storage.
        return getPublicDirectory(context, "/cover/image");
    }

    /**
     * 获取apk存放的目录
     *
     * @param context
     * @return
     */
    public final static File getCoverApkDir(Context context) {
        return getFilesDirectory(context,"/cover/apk");
    }

    /**
     * Looks up this app's own package with no extra flags. If the lookup fails, it returns an
     * empty PackageInfo, so getVersionName then gets null and getVersionCode gets 0 instead of an
     * exception.
     */
    public static PackageInfo getPackageInfo(Context context) {
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace(System.err);
        }
        if (pi == null) {
            return new PackageInfo();
        }
        return pi;
    }

    public static String getVersionName(Context context) {
        PackageInfo pi = getPackageInfo(context);
        return pi.versionName;
    }

    /**
     * 获取应用版本号
     *
     * @param context
     * @return
     */
    public static int getVersionCode(Context context) {
        PackageInfo pi = getPackageInfo(context);
        return pi.versionCode;
    }

}
