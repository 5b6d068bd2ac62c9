/*
 * Models one page of circle posts from the list response: the outer data list holds posts, each
 * with author, text, time, location, two parallel picture lists, and nested lists of likes and
 * comments. Posts are read-only through getters, while likes and comments also have setters, so
 * callers can fill in such entries themselves. Times are plain millisecond longs, left for callers
 * to format.
 */
package com.bradarel.ceolesson.circle.bean;

import java.util.List;

/**
 * 学友圈动态列表（friend_circ/query_friend_circle_blog.do）：data 是一页动态，
 * 每条带图片（small_Pic 缩略图、big_pic 大图，按下标一一对应）、点赞列表和评论列表。
 */
public class FriendCircleListBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The post's own id, distinct from uid, which identifies its author.
         */
        private int id;
        /** 发布人 */
        private int uid;
        private String avatar;
        private String nickname;
        private String content;
        /** 发布时间，毫秒 */
        private long send_time;
        /** 所在位置，空或 "0" 表示没有 */
        private String addr;
        /**
         * Thumbnails; the entry at index i pairs with the full-size picture at index i of big_pic,
         * so both lists are expected to have the same length.
         */
        private List<String> small_Pic;
        private List<String> big_pic;
        /**
         * There is no setter for this list, so any change to a post's likes has to be made on the
         * returned list itself.
         */
        private List<LaudListBean> laudList;
        /**
         * Like laudList, this has no setter; changes go through the returned list.
         */
        private List<CommentListBean> commentList;

        public int getId() {
            return id;
        }

        public int getUid() {
            return uid;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getContent() {
            return content;
        }

        public long getSend_time() {
            return send_time;
        }

        public String getAddr() {
            return addr;
        }

        public List<String> getSmall_Pic() {
            return small_Pic;
        }

        public List<String> getBig_pic() {
            return big_pic;
        }

        public List<LaudListBean> getLaudList() {
            return laudList;
        }

        public List<CommentListBean> getCommentList() {
            return commentList;
        }

        /**
         * 一个赞：点赞人的 uid 和昵称。
         */
        public static class LaudListBean {
            /**
             * The liker's uid, held as an int, unlike CommentListBean.beCommentUid.
             */
            private int uid;
            private String nickname;

            public int getUid() {
                return uid;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }
        }

        /**
         * 一条评论。comment_id 为 0 是直接评论，否则是被回复那条评论的 id；
         * beCommentUid 是被回复人的 uid。
         */
        public static class CommentListBean {
            private int id;
            /**
             * 0 marks a comment made directly on the post; any other value is the id of another
             * entry being replied to.
             */
            private int comment_id;
            private int uid;
            /**
             * A String, while uid is an int, so comparing the two needs a conversion such as
             * String.valueOf(uid).
             */
            private String beCommentUid;
            private String nickname;
            private String avatar;
            private String content;
            /**
             * blog_id and avatar have setters but no getters here, so they can be set on a comment
             * but not read back through this class.
             */
            private int blog_id;
            /** 评论时间，毫秒 */
            private long commentime;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getComment_id() {
                return comment_id;
            }

            public void setComment_id(int comment_id) {
                this.comment_id = comment_id;
            }

            public int getUid() {
                return uid;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }

            public String getBeCommentUid() {
                return beCommentUid;
            }

            public void setBeCommentUid(String beCommentUid) {
                this.beCommentUid = beCommentUid;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setBlog_id(int blog_id) {
                this.blog_id = blog_id;
            }

            public long getCommentime() {
                return commentime;
            }

            public void setCommentime(long commentime) {
                this.commentime = commentime;
            }
        }
    }
}
