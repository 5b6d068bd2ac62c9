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
 * One course row (brain-bank video, live, study tour, English live, MBA ...). Serializable so it
 * can travel in an Intent or a Bundle; Gson fills the fields by exact JSON key name, so the
 * snake_case keys of course/get_course_info.do and the camelCase keys of course/broadList.do
 * (beginAt, endAt, teacherName) each have their own field.
 */
public class ClassListBean implements Serializable {

    /**
     * id : 12
     * parent_id : 3
     * cate_id : 33
     * name : 总裁必修课
     * title : 好好学习向上
     * thumb : xue1.jpe
     * imgs : imgss1.jpe
     * price : 1.00
     * full_price : 0.00
     * description : 海帆总裁必备课程
     * content : <p>...</p>
     * status : 2
     * begin_at : 1481716298000
     * end_at : 1481716298000
     * limit_at : 1481716298000
     * limitnum : 30
     * addr : 地区
     * city : 地区2
     * citys : 北京,上海
     * buynum : 333
     * collectnum : 22
     * is_popular : 1
     * is_free : 0
     * is_buy : 0
     * is_collect : 0
     * play_time : 300
     */

    public int id;
    public int parent_id;//1、2 系列课 3 智库 4 名师在线 5 游学 6 公开直播 7 英语直播 8 MBA
    public int cate_id;
    public String name;//课程名字
    public String title;//课程标题
    public String thumb;//海报
    public String imgs;//相关内容图片
    /**
     * A price of 1.00 parses to 1.0; an absent value stays 0.0.
     */
    public double price;//课程当前价格
    public double full_price;//课程原价
    public String description;//简介
    public String content;//课程详情(HTML)
    /**
     * Live state as text: "2" live now, "3" ended.
     */
    public String status;
    public long begin_at;//开课时间
    public long end_at;//结束时间
    public long limit_at;//报名截止时间
    /**
     * Shown as is by TourAdapter, so it stays text.
     */
    public String limitnum;//限制人数
    public String addr;//上课地点
    public String city;//授课城市
    public String citys;
    public int buynum;//购买数量
    public int collectnum;//收藏数量
    /**
     * "1" hot, "2" new, empty for neither.
     */
    public String is_popular;
    /**
     * 1 = free course.
     */
    public int is_free;
    /**
     * Per-user flags from the server: "1" = bought / collected.
     */
    public String is_buy;
    public String is_collect;
    /**
     * Free trial length in seconds.
     */
    public int play_time;
    public String rmtp_pull_url;//直播拉流地址
    public String link_url;//直播回放地址
    public int likeNum;//点赞数
    public String isBrain;//"1" = 智库准入课程
    public String isBuy;
    /**
     * Client-side collect state, written back by the screens after collect/un-collect.
     */
    public String isCollect;

    // camelCase spellings sent by course/broadList.do and the MBA / English lists
    public long beginAt;
    public long endAt;
    public String teacherName;
    public String tName;
    public String teacherDesc;
    public String realname;//讲师名字

    /**
     * Malformed input throws Gson's JsonSyntaxException rather than returning null.
     */
    public static ClassListBean objectFromData(String str) {

        return new Gson().fromJson(str, ClassListBean.class);
    }

    public static List<ClassListBean> arrayClassListBeanFromData(String str) {

        Type listType = new TypeToken<ArrayList<ClassListBean>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    /**
     * Expects a JSON array under key; a missing key or non-array value returns an empty list.
     */
    public static List<ClassListBean> arrayClassListBeanFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            Type listType = new TypeToken<ArrayList<ClassListBean>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getJSONArray(key).toString(), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }
}
