/*
 * Holds one course item parsed from JSON by Gson and also passes it between Android components as
 * a Parcelable. Gson fills the public fields by name. writeToParcel flattens them to a Parcel, and
 * the Parcel constructor, reached through CREATOR, reads them back in the same sequence. The two
 * field orders must stay identical, because a Parcel carries no field names.
 */
package com.bradarel.ceolesson.other.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MvChapterItemBean implements Parcelable{

    /**
     * id : 17
     * name : 讲座标题
     * title : 讲座标题
     * description :
     * thumb : h.jpe
     * course_file_id : 0
     * imgs : 45.jpe
     * link :
     * course_id : 50
     * teacher_id : 31
     * type_id : 1
     * course_cate_id : 4
     * create_user : 46
     * update_user : 48
     * page_view : 0
     * is_free : 2
     * price : 120
     * is_play : 0
     * play_time : 0
     * video_time : 01:12:00
     * video_status : 1
     * play_at : 0
     * create_at : 1476691140000
     * update_at : 1476691140000
     * type : 1
     */

    public int id;
    public String name;
    public String title;
    public String description;
    public String thumb;
    public String imgs;
    public String link;
    public int course_id;
    public int teacher_id;
    public int type_id;
    public int course_cate_id;
    public int create_user;
    public int update_user;
    /**
     * Timestamps are long because values like 1476691140000 exceed int range.
     */
    public long create_at;
    public long update_at;
    /**
     * video_status, play_at and is_play are Strings, so numeric JSON such as 0 arrives as "0".
     */
    public String video_status;
    public String video_time;
    public String play_at;
    /**
     * play_time is a long, unlike the String fields around it; its parcel slot is written and read
     * with writeLong and readLong.
     */
    public long play_time;
    public String is_play;
    public String type;

    /**
     * Reads fields in exactly the order writeToParcel writes them, with ints, strings and longs
     * interleaved as there; a type or position mismatch here would shift every later value.
     */
    protected MvChapterItemBean(Parcel in) {
        id = in.readInt();
        name = in.readString();
        title = in.readString();
        description = in.readString();
        thumb = in.readString();
        imgs = in.readString();
        link = in.readString();
        course_id = in.readInt();
        teacher_id = in.readInt();
        type_id = in.readInt();
        course_cate_id = in.readInt();
        create_at = in.readLong();
        update_at = in.readLong();
        create_user = in.readInt();
        update_user = in.readInt();
        is_play = in.readString();
        play_time = in.readLong();
        video_time = in.readString();
        video_status = in.readString();
        play_at = in.readString();
        type = in.readString();
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances when
     * unparceling; newArray supplies typed arrays.
     */
    public static final Creator<MvChapterItemBean> CREATOR = new Creator<MvChapterItemBean>() {
        @Override
        public MvChapterItemBean createFromParcel(Parcel in) {
            return new MvChapterItemBean(in);
        }

        @Override
        public MvChapterItemBean[] newArray(int size) {
            return new MvChapterItemBean[size];
        }
    };

    public static MvChapterItemBean objectFromData(String str) {

        return new Gson().fromJson(str, MvChapterItemBean.class);
    }

    public static MvChapterItemBean objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new  JSONObject(str);

            // A JSONException from the outer parse or the key lookup is printed and null is
            // returned.
            return new Gson().fromJson(jsonObject.getString(key), MvChapterItemBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<MvChapterItemBean> arrayMvChapterItemBeanFromData(String str) {

        Type listType = new TypeToken<ArrayList<MvChapterItemBean>>(){}.getType();

        return new Gson().fromJson(str, listType);
    }

    public static List<MvChapterItemBean> arrayMvChapterItemBeanFromData(String str, String key) {

        try {
            JSONObject jsonObject = new  JSONObject(str);
            Type listType = new TypeToken<ArrayList<MvChapterItemBean>>(){}.getType();

            // Example: {"items":[{"id":17,"is_play":0}]} with key "items" yields one bean with id
            // 17 and is_play "0".
            return new Gson().fromJson(jsonObject.getJSONArray(key).toString(), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ArrayList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(thumb);
        dest.writeString(imgs);
        dest.writeString(link);
        dest.writeInt(course_id);
        dest.writeInt(teacher_id);
        dest.writeInt(type_id);
        dest.writeInt(course_cate_id);
        dest.writeLong(create_at);
        dest.writeLong(update_at);
        dest.writeInt(create_user);
        dest.writeInt(update_user);
        dest.writeString(is_play);
        dest.writeLong(play_time);
        dest.writeString(video_time);
        dest.writeString(video_status);
        dest.writeString(play_at);
        dest.writeString(type);
    }
}
