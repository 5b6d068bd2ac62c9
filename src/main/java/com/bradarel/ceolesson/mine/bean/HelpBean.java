package com.bradarel.ceolesson.mine.bean;

import java.util.List;

/**
 * Answer of home/get_page_list.do for the help centre (type_id 3, or a keyword search):
 * {"code":"200","msg":"...","data":{"rows":[{"id":1,"title":"...","content":"<p>...</p>",...}]}}.
 */
public class HelpBean {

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
             * title : 如何购买课程
             * content : HTML shown by HtmlWebActivity
             */
            private String title;
            private String content;

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
