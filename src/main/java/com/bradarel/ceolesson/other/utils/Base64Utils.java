/*
 * Both methods hand their argument straight back, so encoding then decoding is an identity and
 * null stays null.
 */
package com.bradarel.ceolesson.other.utils;

public class Base64Utils {
    /**
     * 原样返回字符串，不做编码
     */
    public static String encodeBase64(String matterString) {
        return matterString;

    }

    /**
     * 原样返回字符串，不做解码
     */
    public static String decodeBase64(String codeString) {
        return codeString;
    }
}
