/*
 * Holds one course record and builds it, or a list of them, from JSON with Gson. The keyed
 * variants first read the outer text with org.json and give null or an empty list when that read
 * fails. Gson's own parse errors are not caught and reach the caller.
 */
package com.bradarel.ceolesson.mine.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectBean {

    public String description;
    public String buynum;
    public String collectnum;
    public String name;
    public String weight;
    /**
     * Snake_case names such as course_cate_id match JSON keys only as written, because a default
     * Gson uses field names unchanged.
     */
    public int course_cate_id;
    public String full_price;
    public String thumb;
    public String price;
    public String imgs;
    public String content;
    public long create_at;
    public int uid;
    public String title;


    public static CollectBean objectFromData(String str) {

        return new Gson().fromJson(str, CollectBean.class);
    }

    public static CollectBean objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            // A text that is not JSON, or that lacks the key, yields null rather than an
            // exception.
            return new Gson().fromJson(jsonObject.getString(key), CollectBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static List<CollectBean> arrayCollectBeanFromData(String str) {

        Type listType = new TypeToken<ArrayList<CollectBean>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public static List<CollectBean> arrayCollectBeanFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            Type listType = new TypeToken<ArrayList<CollectBean>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getJSONArray(key).toString(), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return new ArrayList();

    }
}
