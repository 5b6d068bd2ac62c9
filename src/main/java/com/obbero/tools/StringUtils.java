/*
 * Formats dates and checks mobile and bank card numbers with regular expressions, adding a Luhn
 * checksum for cards.
 */
package com.obbero.tools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * 毫秒时间转日期，如 2018-05-01。
     */
    public static String getDToString(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }

    /**
     * 手机号：11 位，1 开头，第二位 3-9。
     */
    public static boolean isMobile(String mobile) {
        // matches needs the whole string to fit, so spaces or a +86 prefix fail.
        return mobile.matches("1[3-9]\\d{9}");
    }

    /**
     * 银行卡号：16 到 19 位数字，并通过 Luhn 校验。
     */
    public static boolean isBankCard(String cardNo) {
        if (!cardNo.matches("\\d{16,19}")) {
            return false;
        }
        int sum = 0;
        boolean doubleIt = false;
        // Walks from the last digit, doubling every second one and subtracting 9 when it exceeds
        // 9, e.g. 4111111111111111 sums to 30, which passes.
        for (int i = cardNo.length() - 1; i >= 0; i--) {
            int n = cardNo.charAt(i) - '0';
            if (doubleIt) {
                n *= 2;
                if (n > 9) {
                    n -= 9;
                }
            }
            sum += n;
            doubleIt = !doubleIt;
        }
        return sum % 10 == 0;
    }
}
