/*
 * Sends a search id to the server as a form POST and reports the outcome through an
 * OnDataListener. Non-200 codes, unparseable replies and transport failures are routed to onError.
 */
package com.bradarel.ceolesson.message.controllor;

import android.content.Context;

import com.bradarel.ceolesson.Http;
import com.bradarel.ceolesson.circle.controllor.Controllor;
import com.bradarel.ceolesson.message.bean.SearchBean;
import com.bradarel.ceolesson.other.listener.OnDataListener;
import com.bradarel.ceolesson.other.utils.MyTask;
import com.bradarel.ceolesson.other.utils.OkHttpUtil;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchFromServerControllor extends Controllor
{

    public SearchFromServerControllor(Context context)
    {
        super(context);
    }   

    //搜索联系人
    public void searchFriendGroup(String searchId, final OnDataListener<SearchBean> onDataListener){
        // The form body carries a single field, uid, holding the search id.
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("uid", searchId);
        RequestBody body = builder.build();
        OkHttpUtil.doPost(Http.SEARCH_FRIEND_GROUP, body, new MyTask.IRequestCallback()
        {
            @Override
            public void success(Object object)
            {
                try {
                    JSONObject root = new JSONObject(object.toString());
                    // Both code and msg are read with getString, so a reply missing either key
                    // throws JSONException and ends in the catch below.
                    String code = root.getString("code");
                    String msg = root.getString("msg");
                    if ("200".equals(code)) {

                    } else {
                        // The listener receives the server's code string, not its msg text.
                        onDataListener.onError(code);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Parse failures reach the listener as the exception's text, so onError can
                    // carry a code or an error description.
                    onDataListener.onError(e.toString());
                }
            }

            @Override
            public void error(String msg)
            {
                // Transport errors pass the callback's message through unchanged.
                onDataListener.onError(msg);
            }
        });
    }


}
