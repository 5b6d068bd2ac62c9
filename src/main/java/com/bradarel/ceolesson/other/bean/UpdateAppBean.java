/*
 * Holds the parsed answer of the app-version query: data wraps a list of rows, each row giving a
 * version string and an installer link. Callers walk getData().getRows() and must expect null at
 * each step, since any field not set stays null.
 */
package com.bradarel.ceolesson.other.bean;

import java.util.List;

/**
 * Answer of home/get_apps.do: data.rows[0] is the newest published app version.
 */
public class UpdateAppBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Stays null until set; an empty list has no row 0, so check the size before reading the
         * newest version.
         */
        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public void setRows(List<RowsBean> rows) {
            this.rows = rows;
        }

        public static class RowsBean {
            /**
             * version : 1.2.0
             * link : http://.../ceolesson.apk
             */

            private String version;
            private String link;//安装包地址

            public String getVersion() {
                return version;
            }

            public void setVersion(String version) {
                this.version = version;
            }

            public String getLink() {
                return link;
            }

            public void setLink(String link) {
                this.link = link;
            }
        }
    }
}
