/*
 * Gson-backed holder for one transaction record: ids, codes, status, money and amount, and payment
 * and goods details. Factories parse a whole JSON string or the value under a key into a bean or a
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

public class RecordBean {

    /**
     * id : 46
     * uid : 135
     * code : 131032562854558213
     * relation_code : 0628al557w
     * platform_id : 1
     * status : 0
     * money : 0
     * create_at : 1483002279000
     * update_at : 0
     * pay_type : 0
     * third_trade_no :
     * type : 2
     * friends_id : 0
     * goods_id : 0
     * goods_name : 汉语360
     * pay_type_name :
     * buy_num : 0
     * buy_type : 0
     * goods_info : 0
     * amount : 1469.1
     */

    public int id;
    public int uid;
    /**
     * code is a String, so 18-digit values like 131032562854558213 keep every digit, which a
     * double could not.
     */
    public String code;
    public String relation_code;
    public int platform_id;
    public int status;
    public double money;
    public long create_at;
    public long update_at;
    public int pay_type;
    public String third_trade_no;
    /**
     * type is a String, so a numeric 2 in the JSON arrives as "2".
     */
    public String type;
    /**
     * friends_id, goods_id and goods_info are Object, so Gson picks the Java type from the JSON: a
     * number such as 0 becomes the Double 0.0, an object becomes a map and an array becomes a
     * list.
     */
    public Object friends_id;
    public Object goods_id;
    public String goods_name;
    public String pay_type_name;
    public int buy_num;
    public int buy_type;
    public Object goods_info;
    /**
     * money and amount are doubles, so 1469.1 is held as the nearest double value.
     */
    public double amount;

    public static RecordBean objectFromData(String str) {

        return new Gson().fromJson(str, RecordBean.class);
    }

    public static RecordBean objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new  JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), RecordBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<RecordBean> arrayRecordBeanFromData(String str) {

        Type listType = new TypeToken<ArrayList<RecordBean>>(){}.getType();

        return new Gson().fromJson(str, listType);
    }

    public static List<RecordBean> arrayRecordBeanFromData(String str, String key) {

        try {
            JSONObject jsonObject = new  JSONObject(str);
            Type listType = new TypeToken<ArrayList<RecordBean>>(){}.getType();

            return new Gson().fromJson(jsonObject.getJSONArray(key).toString(), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ArrayList();
    }
}
