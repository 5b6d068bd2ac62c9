/*
 * Fetches one page of the user's circle message list. getDtList posts the user id from AppState
 * with the given page and page size and maps a code "200" reply onto PlMsgBean. Other codes,
 * transport errors and malformed JSON go to onError.
 */
package com.bradarel.ceolesson.circle.controllor;

import com.bradarel.ceolesson.Http;
import android.content.Context;

import com.bradarel.ceolesson.circle.bean.PlMsgBean;
import com.bradarel.ceolesson.other.listener.OnDataListener;
import com.bradarel.ceolesson.other.utils.DebugUtils;
import com.bradarel.ceolesson.other.utils.GsonUtils;
import com.bradarel.ceolesson.other.utils.MyTask;
import com.bradarel.ceolesson.other.utils.OkHttpUtil;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class PlMsgControllor extends Controllor{

    public PlMsgControllor(Context context) {
        super(context);
    }
    /**
     * 获取消息动态列表
     * @param page
     * @param page_size
     */
    public  void getDtList(String page, String page_size,   final OnDataListener<PlMsgBean> onDataListener){

        // Logs the request as a query-style URL with & separators; the real values travel in the
        // POST form built below.
        DebugUtils.prinlnLog("getDtList" + Http.ROOT + "/friend_circ/query_friend_cirle_dynamicMsgList.do"+"?uid="+appState.getUserId()+"&page="+page+"&page_size="+page_size);


        FormBody.Builder builder=new FormBody.Builder();
        builder.add("uid",appState.getUserId());
        builder.add("page",page);
        // page and page_size arrive as text and are added unchanged, so "2" and "20" give page=2
        // and page_size=20.
        builder.add("page_size",page_size);

        RequestBody body=builder.build();

        OkHttpUtil.doPost(Http.ROOT + "/friend_circ/query_friend_cirle_dynamicMsgList.do", body, new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                try {
                    JSONObject root=new JSONObject(object.toString());
                    String code=root.getString("code");
                    // Reading msg makes it required: a reply without msg throws JSONException and
                    // is reported as an error even when code is 200.
                    String msg=root.getString("msg");
                    if ("200".equals(code)){
                        // The whole reply, including code and msg, is mapped onto PlMsgBean, not
                        // just its data part.
                        PlMsgBean plMsgBean= GsonUtils.GsonToBean(root.toString(),PlMsgBean.class);
                        onDataListener.onNewData(plMsgBean);
                    }else {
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
