package com.bradarel.ceolesson.other.utils;

import com.google.gson.Gson;

/**
 * Gson 转换：对象与 JSON 字符串互转（默认字段命名）
 */
public class GsonUtils {

    private static final Gson gson = new Gson();

    private GsonUtils() {
    }

    /** 对象转 JSON 字符串 */
    public static String GsonString(Object object) {
        return gson.toJson(object);
    }

    /** JSON 字符串转对象 */
    public static <T> T GsonToBean(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }
}
