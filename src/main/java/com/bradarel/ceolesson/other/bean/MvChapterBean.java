/*
 * Gson-backed holder for a course type entry with ids, name, status and video count. Factories
 * build one bean or a list from a whole JSON string or from the value under a key.
 */
package com.bradarel.ceolesson.other.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MvChapterBean {


    /**
     * type_id : 2
     * course_id : 2
     * type_name : 海口三亚班
     * add_time : 1481692801000
     * cate_id : 5
     * user_ip :
     * status : 1
     * video_num : 0
     */

    public int type_id;
    public int course_id;
    public String type_name;
    /**
     * add_time is a String, so Gson keeps a numeric timestamp such as 1481692801000 as its digit
     * text.
     */
    public String add_time;
    public int cate_id;
    public String user_ip;
    public int status;
    /**
     * Primitive int fields like video_num default to 0 when the key is missing.
     */
    public int video_num;

    public static MvChapterBean objectFromData(String str) {

        return new Gson().fromJson(str, MvChapterBean.class);
    }

    public static MvChapterBean objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new  JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), MvChapterBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<MvChapterBean> arrayMvChapterBeanFromData(String str) {

        Type listType = new TypeToken<ArrayList<MvChapterBean>>(){}.getType();

        return new Gson().fromJson(str, listType);
    }

    public static List<MvChapterBean> arrayMvChapterBeanFromData(String str, String key) {

        try {
            JSONObject jsonObject = new  JSONObject(str);
            Type listType = new TypeToken<ArrayList<MvChapterBean>>(){}.getType();

            // The key must hold a JSON array, since getJSONArray throws otherwise; the catch then
            // returns an empty, mutable ArrayList rather than null.
            return new Gson().fromJson(jsonObject.getJSONArray(key).toString(), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ArrayList();
    }
}
