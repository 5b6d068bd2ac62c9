/*
 * Gson-backed holder for a balance-payment reply: trade number, code, remaining balance and a
 * query string. Factories parse a whole JSON string or the value under a key, into one bean or a
 * list.
 */
package com.bradarel.ceolesson.other.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BalancePayBean {

    /**
     * trade_no : 201702231145403007
     * code : 12345
     * banlance : 500.38
     * querySql : SELECT * FROM sys_consumption_log WHERE user_id = 367 AND consu_order_code = 201702233771688197
     */

    public String trade_no;
    public String code;
    /**
     * The field name is spelled as the JSON key banlance; Gson matches names exactly, so renaming
     * it would leave it at 0.0.
     */
    public double banlance;
    public String querySql;

    public static BalancePayBean objectFromData(String str) {

        return new Gson().fromJson(str, BalancePayBean.class);
    }

    public static BalancePayBean objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new  JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), BalancePayBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<BalancePayBean> arrayBalancePayBeanFromData(String str) {

        Type listType = new TypeToken<ArrayList<BalancePayBean>>(){}.getType();

        return new Gson().fromJson(str, listType);
    }

    public static List<BalancePayBean> arrayBalancePayBeanFromData(String str, String key) {

        try {
            JSONObject jsonObject = new  JSONObject(str);
            Type listType = new TypeToken<ArrayList<BalancePayBean>>(){}.getType();

            // getString is used here rather than getJSONArray, so the key's value reaches Gson in
            // whatever text form getString yields; a missing key returns an empty list.
            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ArrayList();
    }
}
