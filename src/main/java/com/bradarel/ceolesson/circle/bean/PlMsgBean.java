/*
 * Models the comment-message list response: data.rows holds comments left by others, each with the
 * commenter's uid, avatar, nickname, time and text, plus a BlogInfoBean for the post that was
 * commented on. Every class here exposes getters only.
 */
package com.bradarel.ceolesson.circle.bean;

import java.util.List;

/**
 * 评论消息列表（friend_circ/query_friend_cirle_dynamicMsgList.do）：data.rows 每条是别人的一条评论，
 * blog_info 是被评论的那条动态（str1 第一张图，content 文字）。
 */
public class PlMsgBean {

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
             * Belongs to the commenter, matching the avatar and nickname beside it.
             */
            private int uid;
            private String avatar;
            private String nickname;
            /** 评论时间，毫秒 */
            private long commentime;
            private String content;
            /**
             * The commented post, reduced to its first picture (str1) and its text, enough to show
             * a preview next to the comment.
             */
            private BlogInfoBean blog_info;

            public int getUid() {
                return uid;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getNickname() {
                return nickname;
            }

            public long getCommentime() {
                return commentime;
            }

            public String getContent() {
                return content;
            }

            public BlogInfoBean getBlog_info() {
                return blog_info;
            }

            public static class BlogInfoBean {
                /** 动态的第一张图 */
                private String str1;
                private String content;

                public String getStr1() {
                    return str1;
                }

                public String getContent() {
                    return content;
                }
            }
        }
    }
}
