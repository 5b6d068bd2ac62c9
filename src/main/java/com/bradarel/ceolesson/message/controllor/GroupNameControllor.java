/*
 * Renames a group through one GET request and reports the result to an OnDataListener, sending
 * code 200 to onNewData and every other outcome to onError.
 */
package com.bradarel.ceolesson.message.controllor;

import android.content.Context;

import com.bradarel.ceolesson.Http;
import com.bradarel.ceolesson.circle.controllor.Controllor;
import com.bradarel.ceolesson.message.bean.GroupNameBean;
import com.bradarel.ceolesson.other.listener.OnDataListener;
import com.bradarel.ceolesson.other.utils.MyTask;
import com.bradarel.ceolesson.other.utils.OkHttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupNameControllor extends Controllor {
    public GroupNameControllor(Context context) {
        super(context);
    }

    public void settingGroupName(String groupName, String groupId, final OnDataListener<GroupNameBean> onDataListener) {
        // groupId comes first in the call to Http.modityMyGroupName, though it is the second
        // parameter of this method. Nothing is cached.
        OkHttpUtil.doGet(Http.modityMyGroupName(groupId, groupName), new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                try {
                    final JSONObject root = new JSONObject(object.toString());
                    String code = root.getString("code");
                    // A reply missing code or msg throws JSONException here, so it reaches onError
                    // as the exception text.
                    String msg = root.getString("msg");
                    if ("200".equals(code)) {
                        // The reply's data is not read; code 200 yields a newly constructed
                        // GroupNameBean.
                        GroupNameBean groupNameBean = new GroupNameBean();
                        onDataListener.onNewData(groupNameBean);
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
