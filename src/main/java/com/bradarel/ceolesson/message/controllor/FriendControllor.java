/*
 * Sends friend requests to the server and reports each outcome through an OnDataListener: it
 * fetches the friend list, deletes a friend and uploads a head picture. Each reply is parsed as
 * JSON, and only a code of "200" counts as success. Any other code reaches onError as the code
 * itself, while a parse failure or a transport error reaches it as a message. The current user's
 * id and token come from AppState. A successful friend-list reply is also stored in the ShareUtils
 * cache, under the request URL plus the user id.
 */
package com.bradarel.ceolesson.message.controllor;

import com.bradarel.ceolesson.Http;
import android.content.Context;

import com.bradarel.ceolesson.AppState;
import com.bradarel.ceolesson.circle.controllor.Controllor;
import com.bradarel.ceolesson.message.bean.FriendBean;
import com.bradarel.ceolesson.other.listener.OnDataListener;
import com.bradarel.ceolesson.other.utils.GsonUtils;
import com.bradarel.ceolesson.other.utils.ImageLoader;
import com.bradarel.ceolesson.other.utils.MyTask;
import com.bradarel.ceolesson.other.utils.OkHttpUtil;
import com.obbero.tools.ShareUtils;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendControllor extends Controllor {
    public FriendControllor(Context context) {
        super(context);
    }

    //queryFriendList:查询好友列表
    public void getFriend(final OnDataListener<FriendBean> onDataListener) {
        // With no user id, nothing is sent and the listener is never called.
        if (AppState.getInstance().getUserId()!=null){
            JSONObject jsonObject=new JSONObject();
            try {
                jsonObject.put("userId",AppState.getInstance().getUserId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The user id is sent as a JSON body, for example {"userId":"42"}, not as form fields.
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            RequestBody requestBody=RequestBody. create(JSON, jsonObject.toString());
            final String httpUrl= Http.ROOT + "/message/queryFriendList.do";
            OkHttpUtil.doPost(httpUrl, requestBody, new MyTask.IRequestCallback() {
                @Override
                public void success(Object object) {
                    try {
                        final JSONObject root=new JSONObject(object.toString());
                        // getString throws when code or msg is missing, so such a reply ends in
                        // onError through the catch below.
                        String code = root.getString("code");
                        String msg = root.getString("msg");
                        if ("200".equals(code)) {
                            // The raw reply is cached under the URL plus the user id before it is
                            // converted, so each user has a separate cached copy.
                            ShareUtils.getInstance().setCache(httpUrl+AppState.getInstance().getUserId(), root.toString());
                            // GsonUtils turns the same JSON text into the FriendBean that goes to
                            // the listener.
                            final FriendBean friendBean = GsonUtils.GsonToBean(root.toString(), FriendBean.class);

                            onDataListener.onNewData(friendBean);
                        } else {
                            // The listener receives the server's code here, not its message.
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
    /**
     * Posts the user id and the friend's id as JSON; on success the listener gets the server's msg
     * text. Unlike getFriend, this method has no user-id check and caches nothing.
     */
    public void deleteFriend(String deleteId,final OnDataListener<String> onDataListener) {

        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("userId", AppState.getInstance().getUserId());
            jsonObject.put("friendId", deleteId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody=RequestBody. create(JSON, jsonObject.toString());
        final String httpUrl= Http.ROOT + "/message/deleteFriend.do";
        OkHttpUtil.doPost(httpUrl, requestBody, new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                try {
                    final JSONObject root=new JSONObject(object.toString());
                    String code = root.getString("code");
                    String msg = root.getString("msg");
                    if ("200".equals(code)) {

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
    /**
     * Uploads the file at path, with the user's token appended after the query mark. On code 200,
     * the string in the reply's data field goes to the listener.
     */
    public void upLoadHeadPic(String path, final OnDataListener<String> onDataListener) {
        try {
            File file = new File(path);
            final String httpUrl=Http.ROOT + "/file/upload.do?"+ AppState.getInstance().getUserToken();
            ImageLoader.uploadByClient(file, httpUrl, AppState.getInstance().getUserId(), 1, new OnDataListener<String>() {
                @Override
                public void onNewData(String data) {
                    try {
                        JSONObject root = new JSONObject(data);
                        String code = root.getString("code");
                        String msg = root.getString("msg");
                        if ("200".equals(code)) {
                            String header_pic_name = root.getString("data");
                            onDataListener.onNewData(header_pic_name);
                        } else {
                            onDataListener.onError(code);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        onDataListener.onError(e.toString());
                    }
                }

                @Override
                public void onError(String errorCode) {
                    onDataListener.onError(errorCode);
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while starting the upload are only printed; the listener is not
            // called for them.
            e.printStackTrace();
        }
    }
}
