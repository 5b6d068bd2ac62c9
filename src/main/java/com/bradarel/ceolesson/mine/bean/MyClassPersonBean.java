/*
 * Maps the attendee list answer as nested beans: data holds rows, and each row is one attendee.
 * Rows implement Parcelable by hand, writing and reading their five fields in one fixed order, and
 * CREATOR rebuilds them on the receiving side.
 */
package com.bradarel.ceolesson.mine.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Class attendees (上课人) of user/get_friend_list.do and course/getStudyPeopleInfo.do:
 * {"code":"200","msg":"...","data":{"rows":[{"id":3,"name":"张三","mobile":"138...","person_no":"...","sex":1}]}}.
 * Rows are Parcelable: the chosen attendees go back to ConfirmOrderActivity in an Intent.
 */
public class MyClassPersonBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public static class RowsBean implements Parcelable {
            /**
             * id : 3 (sent as friend_id / friends_id)
             * name : 张三
             * mobile : 13800000000
             * person_no : ID card number
             * sex : 1 男, otherwise 女
             */
            private int id;
            private String name;
            private String mobile;
            private String person_no;
            private int sex;

            public RowsBean() {
            }

            /**
             * Reads back int, three strings, int, exactly as writeToParcel wrote them. A Parcel
             * carries no field names, so changing the order or adding a field on one side only
             * shifts every later value into the wrong field.
             */
            protected RowsBean(Parcel in) {
                id = in.readInt();
                name = in.readString();
                mobile = in.readString();
                person_no = in.readString();
                sex = in.readInt();
            }

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getMobile() {
                return mobile;
            }

            public String getPerson_no() {
                return person_no;
            }

            public int getSex() {
                return sex;
            }

            @Override
            public int describeContents() {
                // 0: no row holds a file descriptor.
                return 0;
            }

            /**
             * Same order as the Parcel constructor.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(id);
                dest.writeString(name);
                dest.writeString(mobile);
                dest.writeString(person_no);
                dest.writeInt(sex);
            }

            /**
             * Android finds this public static final field named CREATOR to rebuild rows from a
             * Parcel, for example when the receiving screen reads them out of its Intent.
             */
            public static final Creator<RowsBean> CREATOR = new Creator<RowsBean>() {
                @Override
                public RowsBean createFromParcel(Parcel in) {
                    return new RowsBean(in);
                }

                @Override
                public RowsBean[] newArray(int size) {
                    // Returns an array of the given size filled with nulls.
                    return new RowsBean[size];
                }
            };
        }
    }
}
