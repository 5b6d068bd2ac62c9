/*
 * Gson-backed holder for one advisor's nickname, uid and avatar, with factories that read a single
 * object or a list, either from the whole string or from the value under a key.
 */
package com.bradarel.ceolesson.other.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AdvisorBean {

    /**
     * uid : 17
     * avatar :
     */
    public String nickname;
    /**
     * uid is an int, so a missing uid reads as 0 rather than null.
     */
    public int uid;
    public String avatar;
    public static AdvisorBean objectFromData(String str) {

        return new Gson().fromJson(str, AdvisorBean.class);
    }

    public static AdvisorBean objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new  JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), AdvisorBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<AdvisorBean> arrayAdvisorBeanFromData(String str) {

        Type listType = new TypeToken<ArrayList<AdvisorBean>>(){}.getType();

        return new Gson().fromJson(str, listType);
    }

    public static List<AdvisorBean> arrayAdvisorBeanFromData(String str, String key) {

        try {
            JSONObject jsonObject = new  JSONObject(str);
            Type listType = new TypeToken<ArrayList<AdvisorBean>>(){}.getType();

            // Example: {"list":[{"uid":17}]} with key "list" gives getJSONArray the array, its
            // text goes to Gson, and one bean with uid 17 results; a non-array value throws and
            // yields an empty list.
            return new Gson().fromJson(jsonObject.getJSONArray(key).toString(), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ArrayList();
    }
}
