/*
 * Changes the user's nickname within a group through one GET request and, on success, passes the
 * server's message to the listener.
 */
package com.bradarel.ceolesson.message.controllor;

import android.content.Context;

import com.bradarel.ceolesson.Http;
import com.bradarel.ceolesson.circle.controllor.Controllor;
import com.bradarel.ceolesson.other.listener.OnDataListener;
import com.bradarel.ceolesson.other.utils.MyTask;
import com.bradarel.ceolesson.other.utils.OkHttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MyNameInGroupControllor extends Controllor {
    public MyNameInGroupControllor(Context context) {
        super(context);
    }

    public void midifyNameInGroup(String groupId, String groupNick, final OnDataListener<String> onDataListener) {
        // groupId and groupNick go to Http.modityGroupName in the same order, and no user id is
        // added here. Nothing is cached.
        OkHttpUtil.doGet(Http.modityGroupName(groupId, groupNick), new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                try {
                    final JSONObject root = new JSONObject(object.toString());
                    String code = root.getString("code");
                    String msg = root.getString("msg");
                    if ("200".equals(code)) {
                        // On code 200 the listener receives the server's msg text; other codes go
                        // to onError as the code.
                        onDataListener.onNewData(msg);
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
