/*
 * Turns JSON into VideoListBean objects with Gson, returning one object or a list. Input is the
 * full text, or the value org.json extracts under a key. When a keyed path fails, it prints the
 * stack trace and falls back to null for one object or an empty list for many.
 */
package com.bradarel.ceolesson.other.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoListBean implements Serializable{

    public int id;
    public int course_cate_id;
    public String name;
    public String title;
    public String link;
    public String thumb;
    public long create_at;
    public int create_user;
    public long update_at;
    public int update_user;
    public int teacher_id;
    public String description;
    public String imgs;
    public int course_id;

    public static VideoListBean objectFromData(String str) {

        return new Gson().fromJson(str, VideoListBean.class);
    }

    public static VideoListBean objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), VideoListBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<VideoListBean> arrayVideoListBeanFromData(String str) {

        // The TypeToken subclass carries ArrayList<VideoListBean> at runtime, so the list holds
        // real beans.
        Type listType = new TypeToken<ArrayList<VideoListBean>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public static List<VideoListBean> arrayVideoListBeanFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            Type listType = new TypeToken<ArrayList<VideoListBean>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getJSONArray(key).toString(), listType);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

}
