package com.bradarel.ceolesson.mine.bean;

import com.bradarel.ceolesson.other.bean.ClassListBean;
import com.bradarel.ceolesson.other.bean.SerialListBean;
import com.bradarel.ceolesson.other.utils.GsonUtils;

import java.util.List;

/**
 * My favourites: course/get_course_list.do (collected courses) and course/get_course_cate_list.do
 * (collected series), both {"code":"200","msg":"...","data":{"rows":[course or series row]}}.
 * Field names are the rows' JSON names, so a row converts to the detail screens' beans by a Gson
 * round trip.
 */
public class MyCollectionBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public static class RowsBean {
            /**
             * parent_id : 1、2 系列课 3 智库 4 名师在线 5 游学
             */
            private int id;
            private int parent_id;
            private int cate_id;
            private String name;
            private String title;
            private String thumb;
            private double price;
            private int buynum;
            // Not shown in the list; carried to the detail screen, which shows them.
            private String imgs;
            private double full_price;
            private String description;
            private String content;
            private String teacher_name;
            private String citys;
            private long begin_at;
            private long end_at;
            private int is_free;
            private int play_time;
            private String isBrain;

            public int getParent_id() {
                return parent_id;
            }

            public String getName() {
                return name;
            }

            public String getTitle() {
                return title;
            }

            public String getThumb() {
                return thumb;
            }

            public double getPrice() {
                return price;
            }

            public int getBuynum() {
                return buynum;
            }

            /**
             * A series row (parent 1 or 2) for SerialDetailActivity.
             */
            public static SerialListBean toSerialListBean(RowsBean row) {
                return GsonUtils.GsonToBean(GsonUtils.GsonString(row), SerialListBean.class);
            }

            /**
             * A course row (parent 3, 4 or 5) for the course detail screens.
             */
            public static ClassListBean toClassListBean(RowsBean row) {
                return GsonUtils.GsonToBean(GsonUtils.GsonString(row), ClassListBean.class);
            }
        }
    }
}
