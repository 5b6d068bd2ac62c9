/*
 * Holds request codes and permission names for storage writing and the camera, plus a helper that
 * checks the first permission of an array and, if it is not granted, requests the whole array.
 */
package com.hyphenate.easeui.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionUtils {
    public static final int Tag_Write_Permission = 7;
    public static String write_Permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    public static final int Tag_Camera_Permission = 6;
    public static String Camera_Permission = Manifest.permission.CAMERA;

    /*
     * 检查第一个权限，未授予时弹框申请权限
	 */
    public static boolean showDialogForPermission(Context context, int FLAG_PERMISSION, String[] permissions) {
        boolean granted = false;
        // Returns true only when permissions[0] is already granted. Otherwise it starts an
        // asynchronous request whose result arrives in the Activity's onRequestPermissionsResult
        // under FLAG_PERMISSION, and it returns false. context must be an Activity for the cast.
        int firstPermissionState = ContextCompat.checkSelfPermission(context,
                permissions[0]);
        if (firstPermissionState == PackageManager.PERMISSION_GRANTED) {
            granted = true;
        } else {
            ActivityCompat.requestPermissions((Activity) context, permissions,
                    FLAG_PERMISSION);
        }
        return granted;
    }
}
