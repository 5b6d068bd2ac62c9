/*
 * Loads the data used to search friends and groups with one GET request per call, caches the raw
 * reply and delivers a SearchLocalFriendBean to the listener.
 */
package com.bradarel.ceolesson.message.controllor;

import android.content.Context;

import com.bradarel.ceolesson.AppState;
import com.bradarel.ceolesson.Http;
import com.bradarel.ceolesson.circle.controllor.Controllor;
import com.bradarel.ceolesson.message.bean.SearchLocalFriendBean;
import com.bradarel.ceolesson.other.listener.OnDataListener;
import com.bradarel.ceolesson.other.utils.GsonUtils;
import com.bradarel.ceolesson.other.utils.MyTask;
import com.bradarel.ceolesson.other.utils.OkHttpUtil;
import com.obbero.tools.ShareUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchFriendControllor extends Controllor {
    public SearchFriendControllor(Context context) {
        super(context);
    }


    public void searchFriendGroup(final OnDataListener<SearchLocalFriendBean> onDataListener) {
        // The guard is isLogin, not the user-id null check used in FriendControllor and
        // MyGroupControllor. When not logged in, nothing is sent and the listener is never called.
        if (AppState.getInstance().isLogin()) {
            // The URL is Http.SEARCH_FRIEND_GROUP followed by the user id, and the same string is
            // reused as the cache key, so each user keeps a separate cached copy.
            OkHttpUtil.doGet(Http.SEARCH_FRIEND_GROUP + AppState.getInstance().getUserId(), new MyTask.IRequestCallback() {
                @Override
                public void success(Object object) {
                    try {
                        final JSONObject root = new JSONObject(object.toString());
                        String code = root.getString("code");
                        String msg = root.getString("msg");
                        if ("200".equals(code)) {
                            ShareUtils.getInstance().setCache(Http.SEARCH_FRIEND_GROUP + AppState.getInstance().getUserId(), root.toString());
                            final SearchLocalFriendBean searchBean = GsonUtils.GsonToBean(root.toString(), SearchLocalFriendBean.class);

                            onDataListener.onNewData(searchBean);
                        } else {
                            // Any code other than 200 reaches onError as the code. A reply missing
                            // code or msg throws JSONException and reaches onError as the
                            // exception text.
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
