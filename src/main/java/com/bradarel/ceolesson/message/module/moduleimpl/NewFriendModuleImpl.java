/*
 * Loads the friend-request log for the current user. It posts {"acceptId": user id} as JSON, logs
 * the reply, parses it with Gson into an AddHistoryBean and hands the addfriendList entries to
 * requestSuccess. The listener is called only when both the data section and the list are present
 * in the reply.
 */
package com.bradarel.ceolesson.message.module.moduleimpl;

import com.bradarel.ceolesson.Http;
import com.google.gson.Gson;
import com.bradarel.ceolesson.AppState;
import com.bradarel.ceolesson.message.bean.AddHistoryBean;
import com.bradarel.ceolesson.message.bean.NewFriendBean;
import com.bradarel.ceolesson.message.listener.OnRequestNewFriendListener;
import com.bradarel.ceolesson.message.module.imodule.INewFriendModule;
import com.bradarel.ceolesson.other.utils.MyTask;
import com.bradarel.ceolesson.other.utils.OkHttpUtil;
import com.obbero.tools.LogUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新的好友相关，根据服务器返回的字段添加数据
 */
public class NewFriendModuleImpl implements INewFriendModule {

    @Override
    public void requestNewFriendList(NewFriendBean newFriendBean,final OnRequestNewFriendListener onRequestNewFriendListener) {
        // A new list is made on each call and filled inside the callback; it must be final for the
        // anonymous class to capture it.
        final  List<AddHistoryBean.DataBean.AddfriendListBean> list = new ArrayList<>();

        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("acceptId", AppState.getInstance().getUserId());
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());


        OkHttpUtil.doPost(Http.ROOT + "/message/queryRequestLog.do", requestBody, new MyTask.IRequestCallback() {
            @Override
            public void success(Object data) {
                JSONObject object;
                try {
                    // The reply is cast to String and parsed to a JSONObject first, so a body that
                    // is not a JSON object throws JSONException and ends in the catch below, where
                    // it is printed without calling the listener.
                    object = new JSONObject((String) data);
                    LogUtils.e("记录返回",object.toString());
                    // The JSONObject is turned back into a string for Gson, which maps it onto
                    // AddHistoryBean's fields.
                    AddHistoryBean addHistoryBean = new Gson().fromJson(object.toString(),AddHistoryBean.class);

                    if (addHistoryBean.getData()!=null&&addHistoryBean.getData().getAddfriendList()!=null) {
                        // An empty addfriendList still passes the check, so requestSuccess can
                        // receive an empty list.
                        list.addAll(addHistoryBean.getData().getAddfriendList());
                        onRequestNewFriendListener.requestSuccess(list);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(String msg) {

            }
        });
    }
}
