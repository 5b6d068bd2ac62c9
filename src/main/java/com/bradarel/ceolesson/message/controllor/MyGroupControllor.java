/*
 * Fetches the current user's group list with one GET request, caches the raw reply and hands a
 * Gson-built GroupBean to the listener.
 */
package com.bradarel.ceolesson.message.controllor;

import android.content.Context;

import com.bradarel.ceolesson.AppState;
import com.bradarel.ceolesson.Http;
import com.bradarel.ceolesson.circle.controllor.Controllor;
import com.bradarel.ceolesson.message.bean.GroupBean;
import com.bradarel.ceolesson.other.listener.OnDataListener;
import com.bradarel.ceolesson.other.utils.GsonUtils;
import com.bradarel.ceolesson.other.utils.MyTask;
import com.bradarel.ceolesson.other.utils.OkHttpUtil;
import com.obbero.tools.ShareUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取我的群组
 */

public class MyGroupControllor extends Controllor {
    public MyGroupControllor(Context context) {
        super(context);
    }


    public void getGroup(final OnDataListener<GroupBean> onDataListener) {
        // Skipped entirely when there is no user id; the listener then receives nothing.
        if (AppState.getInstance().getUserId() != null) {
            // The user id is appended directly onto Http.GET_GOUP to form the URL.
            OkHttpUtil.doGet(Http.GET_GOUP + AppState.getInstance().getUserId(), new MyTask.IRequestCallback() {
                @Override
                public void success(Object object) {
                    try {
                        final JSONObject root = new JSONObject(object.toString());
                        String code = root.getString("code");
                        String msg = root.getString("msg");
                        if ("200".equals(code)) {
                            // The cache key is Http.GET_GOUP alone, without the user id that the
                            // request URL carries.
                            ShareUtils.getInstance().setCache(Http.GET_GOUP, root.toString());
                            final GroupBean baseUserInfoBean = GsonUtils.GsonToBean(root.toString(), GroupBean.class);

                            onDataListener.onNewData(baseUserInfoBean);
                        } else {
                            // Any code other than 200 reaches onError as the code; a malformed
                            // reply reaches it as the exception text.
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
}
