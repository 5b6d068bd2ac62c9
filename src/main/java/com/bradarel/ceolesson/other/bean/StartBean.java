/*
 * Builds StartBean objects from JSON with Gson, as one bean or a list. The input can be the whole
 * text, or the value under one key of a wrapping object; the keyed variants use org.json to pull
 * that value out first.
 */
package com.bradarel.ceolesson.other.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StartBean {

    /**
     * Gson fills fields by their exact names, so each must match a JSON key; absent keys leave the
     * default 0 or null.
     */
    public int id;
    public String name;
    public String description;
    public String link;
    public long begin_at;
    public long end_at;
    public int type;
    public String img;
    public long create_at;
    public long update_at;

    public static StartBean objectFromData(String str) {

        return new Gson().fromJson(str, StartBean.class);
    }

    public static StartBean objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), StartBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<StartBean> arrayStartBeanFromData(String str) {

        // An anonymous TypeToken keeps the element type that erasure would drop, so Gson builds
        // StartBean items rather than maps.
        Type listType = new TypeToken<ArrayList<StartBean>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public static List<StartBean> arrayStartBeanFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            Type listType = new TypeToken<ArrayList<StartBean>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getJSONArray(key).toString(), listType);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

}
