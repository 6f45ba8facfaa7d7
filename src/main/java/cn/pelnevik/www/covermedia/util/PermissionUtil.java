/*
 * Asks for the phone-state and write-storage runtime permissions on Android M and later, and
 * checks whether they are granted. Each request first shows a confirm dialog with a message from a
 * string resource, and both of the dialog's buttons trigger the system permission prompt with this
 * class's request code. Before M every check reports granted and no request is made.
 */
package cn.pelnevik.www.covermedia.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.ui.activity.BaseActivity;

public class PermissionUtil {
    /**
     * Request code: phone state
     */
    private final static int REQUEST_READ_PHONE_STATE = 7000;

    /**
     * Request code: write storage
     */
    private final static int REQUEST_WRITE_EXTERNAL_STORAGE = 7001;

    public static void requestPermissions(BaseActivity ba) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // When both permissions are missing, two dialogs are requested one after the other.
            requestReadPhoneStatePermission(ba);
            requestWriteStoragePermission(ba);
        }
    }

    private static void requestPermission(final BaseActivity ba, final String permission, final int requestCode, int messageId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // An empty permission name is skipped with no dialog.
            if (!TextUtils.isEmpty(permission)) {
                // Already granted permissions show no dialog at all.
                if (ContextCompat.checkSelfPermission(ba, permission) != PackageManager.PERMISSION_GRANTED) {
                    //要申请的权限未授权，弹框，点击按钮后弹系统框申请权限
                    ToastUtil.showConfirmDialog(ba, "", ba.getString(messageId), "", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Both buttons run the same request, so dismissing the dialog either
                            // way still shows the system prompt.
                            ActivityCompat.requestPermissions(ba, new String[]{permission}, requestCode);
                        }
                    }, "", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityCompat.requestPermissions(ba, new String[]{permission}, requestCode);
                        }
                    }, false);
                }
            }
        }
    }

    public static boolean hasAllPermissions(Context context) {
        // && binds tighter than ||, so this is true before M, or on M and later only when both
        // permissions are granted.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || hasReadPhoneStatePermission(context) && hasWriteStoragePermission(context);

    }

    public static void requestWriteStoragePermission(BaseActivity ba) {
        requestPermission(ba, Manifest.permission.WRITE_EXTERNAL_STORAGE, REQUEST_WRITE_EXTERNAL_STORAGE, R.string.permission_write_external_storage);
    }

    public static boolean hasReadPhoneStatePermission(Context context) {
        // The SDK check stays in front because Context.checkSelfPermission exists only from API
        // 23.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestReadPhoneStatePermission(BaseActivity ba) {
        requestPermission(ba, Manifest.permission.READ_PHONE_STATE, REQUEST_READ_PHONE_STATE, R.string.permission_read_phone_state);
    }

    public static boolean hasWriteStoragePermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

}
