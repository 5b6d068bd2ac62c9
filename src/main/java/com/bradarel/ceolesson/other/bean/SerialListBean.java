package com.bradarel.ceolesson.other.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One series (course category, parent_id 1 "CEO" / 2 "英才") or, in mixed lists such as search
 * and the home page, one course row. Serializable so it can travel in an Intent; the same keys as
 * ClassListBean keep the same types, so a Gson round trip between the two beans carries them over.
 */
public class SerialListBean implements Serializable {

    /**
     * id : 1
     * parent_id : 1
     * cate_id : 33
     * name : 九大总裁必备系列课程
     * title : 好好学习向上
     * thumb : xue1.jpe
     * imgs : imgss1.jpe
     * price : 1.00
     * full_price : 0.00
     * description : 海帆总裁必备课程
     * content : <p>...</p>
     * teachers : 12,35,27
     * teacher_name : 张三,李四
     * begin_at : 1481716298000
     * end_at : 1481716298000
     * citys : 北京,上海
     * buynum : 333333
     * is_popular : 1
     * is_collect : 0
     */

    public int id;
    public int parent_id;
    public int cate_id;
    public String name;//系列名字
    public String title;//课程标题
    public String thumb;//海报
    public String imgs;//相关内容图片
    /**
     * A price of 1.00 parses to 1.0; an absent value stays 0.0.
     */
    public double price;//当前价格
    public double full_price;//原价
    public String description;//简介
    public String content;//详情(HTML)
    public String teachers;//课程教师
    public String teacher_name;
    public String teacherName;
    public long begin_at;
    public long end_at;
    public String citys;//授课城市
    public int buynum;//购买数量
    /**
     * "1" hot, "2" new, empty for neither.
     */
    public String is_popular;
    /**
     * Collect flag from the server ("1" = collected).
     */
    public String is_collect;
    /**
     * Client-side collect state, written back by the screens after collect/un-collect.
     */
    public String isCollect;

    public int getParent_id() {
        return parent_id;
    }

    /**
     * Malformed input throws Gson's JsonSyntaxException rather than returning null.
     */
    public static SerialListBean objectFromData(String str) {

        return new Gson().fromJson(str, SerialListBean.class);
    }

    /**
     * Expects a JSON array under key; a missing key or non-array value returns an empty list.
     */
    public static List<SerialListBean> arraySerialListBeanFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            Type listType = new TypeToken<ArrayList<SerialListBean>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getJSONArray(key).toString(), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }
}
