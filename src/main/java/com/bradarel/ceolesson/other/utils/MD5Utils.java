/*
 * Applies MD5.md5 twice, appending a fixed suffix before the second pass.
 */
package com.bradarel.ceolesson.other.utils;

import com.zalmezo.endecryption.MD5;

public class MD5Utils {

    /**
     * 给字符串加密
     */
    public static final String md5(String str) {
        str = MD5.md5(str);
        return MD5.md5(str + "ceolesson");
    }
}
