/*
 * Turns JSON text into BalanceBean objects or lists with Gson, either from the whole text or from
 * the value under one key of an outer JSON object. The keyed forms read the outer text with
 * org.json first and return null or an empty list when that step throws.
 */
package com.bradarel.ceolesson.mine.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BalanceBean {

    public String querySql;
    public String banlance;

    public static BalanceBean objectFromData(String str) {

        return new Gson().fromJson(str, BalanceBean.class);
    }

    public static BalanceBean objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), BalanceBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static List<BalanceBean> arrayBalanceBeanFromData(String str) {

        // The anonymous TypeToken subclass keeps the ArrayList<BalanceBean> element type, which
        // erasure would otherwise lose.
        Type listType = new TypeToken<ArrayList<BalanceBean>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public static List<BalanceBean> arrayBalanceBeanFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            Type listType = new TypeToken<ArrayList<BalanceBean>>() {
            }.getType();

            // The array is turned back into text because these Gson calls read strings, not
            // org.json objects.
            return new Gson().fromJson(jsonObject.getJSONArray(key).toString(), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return new ArrayList();

    }
}
