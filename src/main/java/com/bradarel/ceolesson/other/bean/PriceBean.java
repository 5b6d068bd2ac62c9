/*
 * Gson-backed holder for a price range entry with a level value and a parent id; factories build
 * one bean or a list from a whole JSON string or from the value under a key.
 */
package com.bradarel.ceolesson.other.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PriceBean {

    /**
     * id : 19
     * level_value : 50
     * max_price : 2000
     * mix_price : 0
     * parent_id : 13
     */

    public int id;
    public int level_value;
    public int max_price;
    /**
     * All five fields are ints, so a fractional JSON number like 50.5 makes Gson throw rather than
     * round.
     */
    public int mix_price;
    public int parent_id;

    public static PriceBean objectFromData(String str) {

        return new Gson().fromJson(str, PriceBean.class);
    }

    public static PriceBean objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new  JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), PriceBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<PriceBean> arrayPriceBeanFromData(String str) {

        Type listType = new TypeToken<ArrayList<PriceBean>>(){}.getType();

        return new Gson().fromJson(str, listType);
    }

    public static List<PriceBean> arrayPriceBeanFromData(String str, String key) {

        try {
            JSONObject jsonObject = new  JSONObject(str);
            Type listType = new TypeToken<ArrayList<PriceBean>>(){}.getType();

            // A missing key or a non-array value yields an empty list; a null JSON element inside
            // the array becomes a null list entry.
            return new Gson().fromJson(jsonObject.getJSONArray(key).toString(), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ArrayList();
    }
}
