/*
 * Sends group-chat setting requests: it loads a group's details, switches its do-not-disturb flag,
 * leaves the group and deletes it. Each call runs asynchronously through OkHttpUtil and reports
 * through its OnDataListener. A reply code of "200" is the only success; other codes reach onError
 * as the code, and JSON or transport failures reach it as a message. The user id comes from
 * AppState on each call. The first three methods store a successful raw reply in the ShareUtils
 * cache before converting it with Gson, while deleteGroup hands back a newly constructed bean.
 */
package com.bradarel.ceolesson.message.controllor;

import android.content.Context;

import com.bradarel.ceolesson.AppState;
import com.bradarel.ceolesson.Http;
import com.bradarel.ceolesson.circle.controllor.Controllor;
import com.bradarel.ceolesson.message.bean.DeleteGroupBean;
import com.bradarel.ceolesson.message.bean.GroupChatSettingBean;
import com.bradarel.ceolesson.message.bean.QuitGroupBean;
import com.bradarel.ceolesson.other.listener.OnDataListener;
import com.bradarel.ceolesson.other.utils.GsonUtils;
import com.bradarel.ceolesson.other.utils.MyTask;
import com.bradarel.ceolesson.other.utils.OkHttpUtil;
import com.obbero.tools.ShareUtils;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群聊设置
 */

public class GroupChatSettingControllor extends Controllor {
    public GroupChatSettingControllor(Context context) {
        super(context);
    }

    public void getGroupMember(final String groupId, final OnDataListener<GroupChatSettingBean> onDataListener) {
        // The same getGroupDetail URL serves as both the request and the cache key, so each group
        // and user pair has its own cached copy.
        OkHttpUtil.doGet(Http.getGroupDetail(groupId, AppState.getInstance().getUserId()), new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                try {
                    final JSONObject root = new JSONObject(object.toString());
                    String code = root.getString("code");
                    String msg = root.getString("msg");
                    if ("200".equals(code)) {
                        ShareUtils.getInstance().setCache(Http.getGroupDetail(groupId, AppState.getInstance().getUserId()), root.toString());
                        final GroupChatSettingBean baseUserInfoBean = GsonUtils.GsonToBean(root.toString(), GroupChatSettingBean.class);

                        onDataListener.onNewData(baseUserInfoBean);
                    } else {
                        onDataListener.onError(code);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onDataListener.onError(e.toString());
                }

            }

            @Override
            public void error(String msg) {
                onDataListener.onError(msg);
            }
        });
    }

    /**
     * Posts the form fields uid, groupId and msg_not_disturb, sending the caller's flag string as
     * it is. The reply is converted into a GroupChatSettingBean, the same type used for the group
     * details.
     */
    public void groupMsgNotDisturb(String groupId,
                                   String msg_not_disturb,
                                   final OnDataListener<GroupChatSettingBean> onDataListener) {
        final FormBody.Builder builder = new FormBody.Builder();
        // OkHttp's FormBody rejects null values, so the user id, group id and flag must all be
        // set.
        builder.add("uid", AppState.getInstance().getUserId());
        builder.add("groupId", groupId);
        builder.add("msg_not_disturb", msg_not_disturb);
        RequestBody body = builder.build();
        OkHttpUtil.doPost(Http.ROOT + "/message/updateGroupMsgNotDisturb.do", body, new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                try {
                    final JSONObject root = new JSONObject(object.toString());
                    String code = root.getString("code");
                    String msg = root.getString("msg");
                    if ("200".equals(code)) {
                        // Cached under the endpoint URL plus the user id, with no group id, so
                        // replies for different groups of the same user replace one another.
                        ShareUtils.getInstance().setCache(Http.ROOT + "/message/updateGroupMsgNotDisturb.do" + AppState.getInstance().getUserId(), root.toString());
                        final GroupChatSettingBean baseUserInfoBean = GsonUtils.GsonToBean(root.toString(), GroupChatSettingBean.class);

                        onDataListener.onNewData(baseUserInfoBean);
                    } else {
                        onDataListener.onError(code);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onDataListener.onError(e.toString());
                }

            }

            @Override
            public void error(String msg) {
                onDataListener.onError(msg);
            }
        });
    }

    /**
     * Posts uid and groupId as form fields to the exit endpoint; on success the reply becomes a
     * QuitGroupBean.
     */
    public void quitGroup(String groupId, final OnDataListener<QuitGroupBean> onDataListener) {
        final FormBody.Builder builder = new FormBody.Builder();
        builder.add("uid", AppState.getInstance().getUserId());
        builder.add("groupId", groupId);
        RequestBody body = builder.build();
        OkHttpUtil.doPost(Http.ROOT + "/chat/exitMenberToGroupForHuanxin.do", body, new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                try {
                    final JSONObject root = new JSONObject(object.toString());
                    String code = root.getString("code");
                    String msg = root.getString("msg");
                    if ("200".equals(code)) {
                        // Keyed the same way as the do-not-disturb cache: the endpoint plus the
                        // user id.
                        ShareUtils.getInstance().setCache(Http.ROOT + "/chat/exitMenberToGroupForHuanxin.do" + AppState.getInstance().getUserId(), root.toString());
                        final QuitGroupBean baseUserInfoBean = GsonUtils.GsonToBean(root.toString(), QuitGroupBean.class);

                        onDataListener.onNewData(baseUserInfoBean);
                    } else {
                        onDataListener.onError(code);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onDataListener.onError(e.toString());
                }

            }

            @Override
            public void error(String msg) {
                onDataListener.onError(msg);
            }
        });
    }

    public void deleteGroup(String groupId, final OnDataListener<DeleteGroupBean> onDataListener) {
        // Only the group id goes into the Http.deleteGroup URL; no user id is sent.
        OkHttpUtil.doGet(Http.deleteGroup(groupId), new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                try {
                    final JSONObject root = new JSONObject(object.toString());
                    String code = root.getString("code");
                    String msg = root.getString("msg");
                    if ("200".equals(code)) {
                        // The reply body is not converted; on code 200 the listener gets a newly
                        // constructed DeleteGroupBean as the success signal.
                        DeleteGroupBean deleteGroupBean = new DeleteGroupBean();
                        onDataListener.onNewData(deleteGroupBean);
                    } else {
                        onDataListener.onError(code);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onDataListener.onError(e.toString());
                }

            }

            @Override
            public void error(String msg) {
                onDataListener.onError(msg);
            }
        });
    }

}
