/*
 * Fetches one friend's profile. The current user's id and the friend's id are sent as a JSON POST,
 * and the reply is unpacked into a PersonalHomeBean for the listener. A reply with code "200" goes
 * to refreshSuccess. Other codes, JSON parse errors and transport errors go to refreshFailfure.
 */
package com.bradarel.ceolesson.message.module.moduleimpl;

import com.bradarel.ceolesson.AppState;
import com.bradarel.ceolesson.Http;
import com.bradarel.ceolesson.message.bean.PersonalHomeBean;
import com.bradarel.ceolesson.message.listener.OnRefreshMessageListener;
import com.bradarel.ceolesson.message.module.imodule.IPersonalHomeModule;
import com.bradarel.ceolesson.other.utils.GsonUtils;
import com.bradarel.ceolesson.other.utils.MyTask;
import com.bradarel.ceolesson.other.utils.OkHttpUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalHomeModuleImpl implements IPersonalHomeModule {
    @Override
    public void refreshMessage(String setUid, final OnRefreshMessageListener onRefreshMessageListener) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The sender id is read from the AppState singleton at call time rather than passed in
            // by the caller.
            jsonObject.put("userId", AppState.getInstance().getUserId());
            jsonObject.put("friendId", setUid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
        OkHttpUtil.doPost(Http.GET_FRIEND_DETAIL, requestBody, new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                try {
                    JSONObject root = new JSONObject(object.toString());
                    // getString throws if either field is missing, so a reply without msg takes
                    // the failure path even when its code is 200.
                    String code = root.getString("code");
                    String msg = root.getString("msg");
                    // The code is compared as text: "200" succeeds, while a code such as "500" is
                    // passed unchanged to refreshFailfure.
                    if ("200".equals(code)) {
                        // Only the inner data object is given to Gson, so PersonalHomeBean maps
                        // the fields inside data, not the code/msg envelope.
                        PersonalHomeBean personalHomeBean = GsonUtils.GsonToBean(root.getJSONObject("data").toString(), PersonalHomeBean.class);
                        onRefreshMessageListener.refreshSuccess(personalHomeBean);
                    } else {
                        onRefreshMessageListener.refreshFailfure(code);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // On a parse error the listener gets the exception's text instead of a server
                    // code.
                    onRefreshMessageListener.refreshFailfure(e.toString());
                }

            }

            @Override
            public void error(String msg) {
                // Transport failures pass the callback's message straight through, so
                // refreshFailfure can receive either a server code or free text.
                onRefreshMessageListener.refreshFailfure(msg);

            }
        });

    }
}
