/*
 * Checks whether a runtime permission is already granted and, if not, asks the system to prompt
 * the user for it, tagging the request with a caller-chosen code.
 */
package com.bradarel.ceolesson.other.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionUtils {
    public static String write_Permission = "android.permission.WRITE_EXTERNAL_STORAGE"; //用户存储权限
    public static String Camera_Permission = "android.permission.CAMERA";//相机权限
    public static String Call_Permission = "android.permission.CALL_PHONE";//拨号权限
    /**
     * Request codes for the FLAG_PERMISSION argument, so the permission-result callback can tell
     * which request is answering.
     */
    public static final int Tag_Camera_Permission = 0x6;
    public static final int Tag_Write_Permission = 0x7;
    public static final int Tag_Call_Permission = 0x8;


    /**
     * 权限检查并申请
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static boolean showDialogForPermission(
            Context context, int FLAG_PERMISSION, String[] permission) {
        boolean permBoolean = false;
        // Only permission[0] is checked, so true means that entry alone is granted; an empty array
        // throws ArrayIndexOutOfBoundsException.
        int firstPermissionState = ContextCompat.checkSelfPermission(context, permission[0]);
        if (firstPermissionState == PackageManager.PERMISSION_GRANTED) {
            permBoolean = true;
        } else {
            // The context must be an Activity or this cast throws; the user's answer arrives later
            // through that activity's permission-result callback, so this call returns false.
            ActivityCompat.requestPermissions(((Activity) context), permission, FLAG_PERMISSION);
        }
        return permBoolean;
    }
}
