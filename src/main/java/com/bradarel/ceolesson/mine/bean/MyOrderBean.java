package com.bradarel.ceolesson.mine.bean;

import java.io.Serializable;
import java.util.List;

/**
 * My orders, order/get_user_order_list.do:
 * {"code":"200","msg":"...","data":{"rows":[{"id":5,"code":"...","status":0,"ordermoney":99.0,
 * "parent_id":3,"goods_id":33,"friends_id":"3,5",...}]}}.
 * A row is the order joined with its course: id is the course's id, code the order's code. Rows are
 * Serializable (ChargeBackActivity gets one in its Intent) and convert to SerialListBean /
 * ClassListBean by a Gson round trip, so the field names are the JSON names.
 */
public class MyOrderBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public static class RowsBean implements Serializable {
            /**
             * status : 0 待支付 1 已支付 2 退款中 3 已退款
             * parent_id : 1、2 系列课 3 智库 4 名师在线 5 游学
             * goods_id : the series or course bought
             * friends_id : attendee ids, comma separated
             */
            private int id;
            private String code;
            private int status;
            private double ordermoney;
            private int parent_id;
            private String title;
            private String name;
            private String thumb;
            private double price;
            private long begin_at;
            private long end_at;
            private String citys;
            private int goods_id;
            private String friends_id;
            // Not shown in the list; carried to the detail screen, which shows them.
            private int cate_id;
            private String imgs;
            private double full_price;
            private String description;
            private String content;
            private String teacher_name;
            private int buynum;
            private int is_free;
            private int play_time;
            private String isBrain;

            public int getId() {
                return id;
            }

            public String getCode() {
                return code;
            }

            public int getStatus() {
                return status;
            }

            public double getOrdermoney() {
                return ordermoney;
            }

            public int getParent_id() {
                return parent_id;
            }

            public String getTitle() {
                return title;
            }

            public String getName() {
                return name;
            }

            public String getThumb() {
                return thumb;
            }

            public double getPrice() {
                return price;
            }

            public long getBegin_at() {
                return begin_at;
            }

            public long getEnd_at() {
                return end_at;
            }

            public String getCitys() {
                return citys;
            }

            public int getGoods_id() {
                return goods_id;
            }

            public String getFriends_id() {
                return friends_id;
            }
        }
    }
}
