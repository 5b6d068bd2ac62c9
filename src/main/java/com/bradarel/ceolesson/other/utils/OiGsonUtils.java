/*
 * Converts between JSON and objects through one shared default Gson; the Type overload handles
 * generic targets such as lists.
 */
package com.bradarel.ceolesson.other.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Gson 转换（普通 Gson，不改字段名），可按 TypeToken 的类型解析列表
 */
public class OiGsonUtils {

    private static final Gson gson = new Gson();

    private OiGsonUtils() {
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    /** 例：fromJson(json, new TypeToken&lt;List&lt;X&gt;&gt;(){}.getType()) */
    public static <T> T fromJson(String json, Type type) {
        // The result is an unchecked cast to T, so a mismatched type shows up only when the caller
        // uses the value.
        return gson.fromJson(json, type);
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}
