package com.bradarel.ceolesson.other.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gson creates instances without calling either constructor, so after parsing NAME is null and
 * isChecked false unless the JSON carries those keys.
 */
public class MvSerialBean {
    public String NAME;

    public MvSerialBean(String NAME) {
        this.NAME = NAME;
        // the screens read a fixed option's text from name ("全部" = no category, the tab label)
        this.name = NAME;
    }

    public boolean isChecked;

    /**
     * id : 1
     * thumb : xue1.jpe
     * name : 九大总裁必备系列课程
     * price : 1.00
     * full_price : 0.00
     * content : 好好学习，天天向上
     * status : 0
     * teachers : 12,35,27,36,38,34,28,40,33
     * cate_id : 33
     * type_id : 1
     * create_at : 1481716298000
     * create_user : 33
     * publish_at : 1481716298000
     * update_at : 1481716298000
     * update_user : 28
     * buynum : 333333
     * collectnum : 2222
     * addr : 地区
     * city : 地区2
     * description : 海帆总裁必备课程
     * begin_at : 1481716298000
     * end_at : 1481716298000
     * imgs : imgss1.jpe
     * title : 好好学习向上
     * type_name : 海口三亚班
     */
    //上课课程
    public int id;
    public String thumb;//海报
    public String name;//课程名字
    /**
     * A price of 1.00 parses to 1.0; an absent value stays 0.0.
     */
    public double price;//课程当前价格
    public double full_price;//课程原价
    public String content;//课程内容简述
    public String status;//课程状态
    /**
     * teachers stays one comma-separated string such as "12,35,27"; Gson does not split it.
     */
    public String teachers;//课程教师
    public int cate_id;
    public int type_id;
    public long create_at;
    public int create_user;
    public long publish_at;
    public long update_at;
    public int update_user;
    /**
     * buynum is int; a value past 2147483647 or with a fraction makes parsing throw.
     */
    public int buynum;//购买数量
    public int collectnum;//搜藏量
    /**
     * sharenum is absent from the sample and stays 0 when the key is missing.
     */
    public int sharenum;
    public String addr;//课程地址
    public String city;//课程所属城市
    public String description;//相关描述
    public long begin_at;//课程开课时间
    public long end_at;//课程结束时间
    public String imgs;//相关内容图片
    public String title;//课程标题
    public String type_name;//课程类型

    public MvSerialBean( String type_name,String test) {

        this.type_name = type_name;
    }

    public static MvSerialBean objectFromData(String str) {

        return new Gson().fromJson(str, MvSerialBean.class);
    }

    public static MvSerialBean objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new  JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), MvSerialBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<MvSerialBean> arrayClassListBeanFromData(String str) {

        Type listType = new TypeToken<ArrayList<MvSerialBean>>(){}.getType();

        return new Gson().fromJson(str, listType);
    }

    /**
     * Expects a JSON array under key; a missing key or non-array value returns an empty list.
     */
    public static List<MvSerialBean> arrayClassListBeanFromData(String str, String key) {

        try {
            JSONObject jsonObject = new  JSONObject(str);
            Type listType = new TypeToken<ArrayList<MvSerialBean>>(){}.getType();

            return new Gson().fromJson(jsonObject.getJSONArray(key).toString(), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ArrayList();
    }
}
