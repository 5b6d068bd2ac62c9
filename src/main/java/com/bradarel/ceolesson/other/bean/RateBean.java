/*
 * Gson-backed holder for one course rating entry: who rated, the score and its time, a status and
 * an average. Factories build one bean or a list from a whole JSON string or from a keyed value.
 */
package com.bradarel.ceolesson.other.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RateBean {

    /**
     * course_id : 26
     * user_id : 7
     * login_type : 1
     * comment_rating : 8
     * comment_time : 1482981525000
     * status : 1
     * aver_rating : 4.0
     * avatar : avatar.jpe
     */

    public int course_id;
    public int user_id;
    public int login_type;
    /**
     * content and nickname stay null when the reply leaves them out.
     */
    public String content;
    public int comment_rating;
    public long comment_time;
    public int status;
    public String nickname;
    /**
     * aver_rating is a double, so 4.0 keeps its fraction; comment_rating is an int and rejects
     * values like 8.5.
     */
    public double aver_rating;
    public String avatar;

    public static RateBean objectFromData(String str) {

        return new Gson().fromJson(str, RateBean.class);
    }

    public static RateBean objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new  JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), RateBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<RateBean> arrayRateBeanFromData(String str) {

        Type listType = new TypeToken<ArrayList<RateBean>>(){}.getType();

        return new Gson().fromJson(str, listType);
    }

    public static List<RateBean> arrayRateBeanFromData(String str, String key) {

        try {
            JSONObject jsonObject = new  JSONObject(str);
            Type listType = new TypeToken<ArrayList<RateBean>>(){}.getType();

            // A JSONException from parsing or from the key lookup is printed and an empty list is
            // returned.
            return new Gson().fromJson(jsonObject.getJSONArray(key).toString(), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ArrayList();
    }
}
