package com.bradarel.ceolesson.mine.bean;

import java.util.List;

/**
 * My courses, order/get_user_course_list.do:
 * {"code":"200","msg":"...","data":{"rows":[{"parent_id":3,"title":"...","begin_at":1481716298000,
 * "end_at":1481716298000,"city":"北京","om_orderID":"...",...}]}}.
 * Times are epoch milliseconds. A row converts to SerialListBean / ClassListBean by a Gson round
 * trip, so the field names are the JSON names.
 */
public class MyCourseBean {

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
             * parent_id : 1、2 系列课 3 智库 4 名师在线 5 游学 8 MBA
             * om_orderID : the order, for course/getStudyPeopleInfo.do
             */
            private int id;
            private int parent_id;
            private int cate_id;
            private String name;
            private String title;
            private String thumb;
            private String city;
            private long begin_at;
            private long end_at;
            private String om_orderID;
            // Not shown in the list; carried to the detail screen, which shows them.
            private String imgs;
            private double price;
            private double full_price;
            private String description;
            private String content;
            private String teacher_name;
            private String citys;
            private int buynum;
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

            public String getCity() {
                return city;
            }

            public long getBegin_at() {
                return begin_at;
            }

            public long getEnd_at() {
                return end_at;
            }

            public String getOm_orderID() {
                return om_orderID;
            }
        }
    }
}
