/*
 * Gson-backed holder for a discount rule with a rate, a cap, a threshold and two timestamps;
 * factories parse the whole string or the value under a key, into one bean or a list.
 */
package com.bradarel.ceolesson.other.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscountBean {

    /**
     * discount : 5.5
     * maxmoney : 20000
     * threshold : 0
     * id : 7
     * create_at : 1482997100000
     * update_at : 1482997100000
     */

    public float discount;
    public int maxmoney;
    /**
     * discount and threshold are floats, so 5.5 parses as 5.5f; maxmoney is an int and needs a
     * whole-number JSON value.
     */
    public float threshold;
    public int id;
    /**
     * create_at and update_at are long because values like 1482997100000 exceed the int maximum of
     * 2147483647.
     */
    public long create_at;
    public long update_at;

    public static DiscountBean objectFromData(String str) {

        return new Gson().fromJson(str, DiscountBean.class);
    }

    public static DiscountBean objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new  JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), DiscountBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // null means the outer JSON or the key was unusable.
        return null;
    }

    public static List<DiscountBean> arrayDiscountBeanFromData(String str) {

        Type listType = new TypeToken<ArrayList<DiscountBean>>(){}.getType();

        return new Gson().fromJson(str, listType);
    }

    public static List<DiscountBean> arrayDiscountBeanFromData(String str, String key) {

        try {
            JSONObject jsonObject = new  JSONObject(str);
            Type listType = new TypeToken<ArrayList<DiscountBean>>(){}.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ArrayList();
    }
}
