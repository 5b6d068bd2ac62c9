/*
 * Holds the new-message count response: records is the count as an int and rows the messages, each
 * reduced to its avatar. It has getters only, so it is read, never built or changed by callers.
 */
package com.bradarel.ceolesson.circle.bean;

import java.util.List;

/**
 * 新消息动态数量（friend_circ/query_friend_cirle_dynamicMsgCount.do）：
 * data.records 是新消息条数，data.rows 是新消息，第一条的头像显示在提示里。
 */
public class DtCountbean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int records;
        private List<RowsBean> rows;

        public int getRecords() {
            return records;
        }

        public List<RowsBean> getRows() {
            return rows;
        }

        public static class RowsBean {
            private String avatar;

            public String getAvatar() {
                return avatar;
            }
        }
    }
}
