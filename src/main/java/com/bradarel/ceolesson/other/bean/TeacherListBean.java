/*
 * Parses user records with Gson, as one bean or a list, from the whole string or from one key of
 * an enclosing JSON object. The class is Serializable, so instances can go through Java
 * serialization. The keyed methods read the inner value through org.json before Gson sees it.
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

public class TeacherListBean implements Serializable{

    public int uid;
    public String username;
    public String userpass;
    public String realname;
    public String description;
    public int role_id;
    public long create_at;
    public int create_user;
    public long update_at;
    public int update_user;
    public String login_ip;
    /**
     * Typed Object, so Gson stores whatever the JSON holds: a String, Double, map, list or null.
     */
    public Object login_at;
    public String avatar;
    public String mobile;
    public String email;
    public String imgs;
    public String content;
    public Object content2;
    public long birth_day;
    public String sex;

    public static TeacherListBean objectFromData(String str) {

        return new Gson().fromJson(str, TeacherListBean.class);
    }

    public static TeacherListBean objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            // A missing key throws JSONException, which is caught below so the method returns
            // null; Gson syntax errors are not caught.
            return new Gson().fromJson(jsonObject.getString(key), TeacherListBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<TeacherListBean> arrayTeacherListBeanFromData(String str) {

        Type listType = new TypeToken<ArrayList<TeacherListBean>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public static List<TeacherListBean> arrayTeacherListBeanFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            Type listType = new TypeToken<ArrayList<TeacherListBean>>() {
            }.getType();

            // A missing key or a non-array value ends in the catch, which yields an empty list
            // rather than null.
            return new Gson().fromJson(jsonObject.getJSONArray(key).toString(), listType);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

}
