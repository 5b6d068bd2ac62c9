package com.hyphenate.easeui.utils;

import android.os.Environment;

public class EaseCommonUtils {

    /**
     * 检测Sdcard是否存在 (external storage mounted and writable)
     */
    public static boolean isSdcardExist() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
