/*
 * Gson-backed holder for a text record with name, description, title, content, timestamps, user
 * ids and a type id. Factories parse a whole JSON string or the value under a key into one bean or
 * a list.
 */
package com.bradarel.ceolesson.other.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProtrolBean {

    /**
     * id : 1
     * name : 微信APP支付协议
     * description : 微信APP支付协议说明
     * title : 微信APP支付协议说明
     * create_at : 1482997642000
     * update_at : 1482997660000
     * create_user : 22
     * update_user : 0
     * end_at : 1482997679000
     * type_id : 21
     * begin_at : 1482997704000
     */

    public int id;
    public String name;
    public String description;
    public String title;
    /**
     * content stays null when the JSON has no content key.
     */
    public String content;
    /**
     * The four time fields are long; a value like 1482997642000 is past the int maximum.
     */
    public long create_at;
    public long update_at;
    public int create_user;
    public int update_user;
    public long end_at;
    public int type_id;
    public long begin_at;

    public static ProtrolBean objectFromData(String str) {

        return new Gson().fromJson(str, ProtrolBean.class);
    }

    public static ProtrolBean objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new  JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), ProtrolBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // null covers malformed outer JSON and a missing key alike, so callers cannot tell them
        // apart.
        return null;
    }

    public static List<ProtrolBean> arrayProtrolBeanFromData(String str) {

        Type listType = new TypeToken<ArrayList<ProtrolBean>>(){}.getType();

        return new Gson().fromJson(str, listType);
    }

    public static List<ProtrolBean> arrayProtrolBeanFromData(String str, String key) {

        try {
            JSONObject jsonObject = new  JSONObject(str);
            Type listType = new TypeToken<ArrayList<ProtrolBean>>(){}.getType();

            // Example: {"rows":[{"id":1,"type_id":21}]} with key "rows" returns a one-element list
            // whose bean has id 1 and type_id 21.
            return new Gson().fromJson(jsonObject.getJSONArray(key).toString(), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ArrayList();
    }
}
