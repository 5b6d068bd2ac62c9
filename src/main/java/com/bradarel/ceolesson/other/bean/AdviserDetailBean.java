/*
 * Maps a JSON object onto public fields with Gson, matched by field name; keys absent from the
 * JSON leave a field null. The static factories either parse the whole string or first open it
 * with org.json and take the value under one key. A JSONException becomes a null result or an
 * empty list.
 */
package com.bradarel.ceolesson.other.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AdviserDetailBean {

    /**
     * md_zf_advisor_info_querySql : SELECT a.*,b.`nickname`,b.`username`,b.`mobile` FROM zf_advisor_info a  , sys_user b WHERE a.`uid` = b.`employer_id` AND a.`uid`  = b.`employer_id`  AND a.id = 2   
     * sex : 1
     */

    public String querySql;
    public String content;
    public String mobile;
    public String nickname;
    /**
     * sex is a String, so a numeric value such as 1 arrives as the text "1".
     */
    public String sex;

    public static AdviserDetailBean objectFromData(String str) {

        return new Gson().fromJson(str, AdviserDetailBean.class);
    }

    public static AdviserDetailBean objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new  JSONObject(str);

            // A missing key makes getString throw, and the catch turns that into a null return;
            // Gson parse errors are not JSONExceptions, so they propagate.
            return new Gson().fromJson(jsonObject.getString(key), AdviserDetailBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<AdviserDetailBean> arrayAdviserDetailBeanFromData(String str) {

        Type listType = new TypeToken<ArrayList<AdviserDetailBean>>(){}.getType();

        return new Gson().fromJson(str, listType);
    }

    public static List<AdviserDetailBean> arrayAdviserDetailBeanFromData(String str, String key) {

        try {
            JSONObject jsonObject = new  JSONObject(str);
            Type listType = new TypeToken<ArrayList<AdviserDetailBean>>(){}.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ArrayList();
    }
}
