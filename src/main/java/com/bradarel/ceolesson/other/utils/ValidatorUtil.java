/*
 * Checks phone numbers, passwords and SMS codes against precompiled whole-string patterns; each
 * check returns false for null instead of throwing.
 */
package com.bradarel.ceolesson.other.utils;

import java.util.regex.Pattern;

/**
 * 输入校验：手机号、登录密码、短信验证码
 */
public class ValidatorUtil {

    /** 手机号：1 开头，第二位 3-9，共 11 位数字 */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /** 密码：6-16 位，不含空白 */
    private static final Pattern PASSWORD = Pattern.compile("^\\S{6,16}$");
    /** 短信验证码：4-6 位数字 */
    private static final Pattern CHECK_NUM = Pattern.compile("^\\d{4,6}$");

    private ValidatorUtil() {
    }

    public static boolean isMobile(String mobile) {
        // e.g. "13812345678" passes, while "12812345678" fails because the second digit must be 3
        // to 9.
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    public static boolean isPassword(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }

    public static boolean isCheckNum(String checkNum) {
        return checkNum != null && CHECK_NUM.matcher(checkNum).matches();
    }
}
