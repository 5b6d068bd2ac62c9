/*
 * Saves the label and remark the logged-in user keeps for one friend. It builds a JSON body from
 * the user id in AppState, the friend id and the Base64-encoded label and remark, posts it to the
 * update endpoint, and maps the reply's code onto the listener.
 */
package com.bradarel.ceolesson.message.controllor;

import android.content.Context;

import com.bradarel.ceolesson.AppState;
import com.bradarel.ceolesson.Http;
import com.bradarel.ceolesson.circle.controllor.Controllor;
import com.bradarel.ceolesson.message.bean.FriendBean;
import com.bradarel.ceolesson.other.listener.OnDataListener;
import com.bradarel.ceolesson.other.utils.Base64Utils;
import com.bradarel.ceolesson.other.utils.MyTask;
import com.bradarel.ceolesson.other.utils.OkHttpUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class TagControllor extends Controllor {

    public TagControllor(Context context)
    {
        super(context);
    }

    //设置标签和标注
    public void undateFriend(String setUid, String set_label, String set_remark, final OnDataListener<FriendBean> onDataListener) {

        // Label and remark go through Base64Utils before sending, so the server receives encoded
        // text under friendLabel and friendMark.
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("userId", AppState.getInstance().getUserId());
            jsonObject.put("friendId", setUid);
            jsonObject.put("friendLabel", Base64Utils.encodeBase64(set_label));
            jsonObject.put("friendMark", Base64Utils.encodeBase64(set_remark));
        } catch (org.json.JSONException e) {
            // A failed put is only printed, and the request below is still sent with whatever keys
            // were added.
            e.printStackTrace();
        }
        // The body is sent as a UTF-8 JSON string rather than as form fields.
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
        OkHttpUtil.doPost(Http.UPDATE_FRIEND, requestBody, new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                try {
                    JSONObject root = new JSONObject(object.toString());
                    String code = root.getString("code");
                    String msg = root.getString("msg");
                    if ("200".equals(code)) {

                        // On "200" the listener gets a fresh FriendBean with nothing copied from
                        // the reply, so callers can use it only as a success signal.
                        FriendBean friendBean = new FriendBean();
                        onDataListener.onNewData(friendBean);
                    } else {
                        // Any other code is handed to onError as the raw code string.
                        onDataListener.onError(code);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that is not JSON, or lacks code or msg, reaches onError as the
                    // exception text.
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
