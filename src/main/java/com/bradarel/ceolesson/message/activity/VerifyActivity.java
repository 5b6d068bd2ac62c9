/*
 * Sends a friend request for the user whose id and nickname arrive in the launching Intent. If the
 * server accepts it, the same request is repeated through the Hyphenate contact manager. onCreate
 * reads the extras, and initialize prefills the message field. The right title button reads the
 * field, using a fixed phrase when it is empty, and passes the text to commit. commit posts JSON
 * with a Base64-encoded message. A server code of "200" closes the screen, posts two EventBus
 * strings and starts sendMessageForHX on a background thread. userId and the EditText are shared
 * state, read both by commit and later by that thread.
 */
package com.bradarel.ceolesson.message.activity;

import com.bradarel.ceolesson.Http;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.bradarel.ceolesson.AppState;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.other.frame.BaseActivity;
import com.bradarel.ceolesson.other.utils.Base64Utils;
import com.bradarel.ceolesson.other.utils.MyTask;
import com.bradarel.ceolesson.other.utils.OkHttpUtil;
import com.bradarel.ceolesson.other.utils.StatusBarUtil;
import com.obbero.tools.LogUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送好友请求
 */

public class VerifyActivity extends BaseActivity {

    @BindView(R.id.verify_tv_tip)
    TextView verifyTvTip;
    /**
     * Holds the request text. commit and the background thread in sendMessageForHX both read it,
     * and the thread reads it after finish() has been called.
     */
    @BindView(R.id.verify_et_send_message)
    EditText verifyEtSendMessage;

    /**
     * Target user's id from the Intent. It is sent to the server as acceptId and used as the
     * Hyphenate contact id.
     */
    private String userId;
    private String nickname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify);
        //透明状态栏
        StatusBarUtil.transparencyBar(VerifyActivity.this);
        //改变状态栏颜色
        StatusBarUtil.setStatusBarColor2(VerifyActivity.this);

        // Binding must come after setContentView, because views are looked up in the inflated
        // layout. It must also come before initialize(), which writes to verifyEtSendMessage.
        ButterKnife.bind(VerifyActivity.this);
        userId = getIntent().getStringExtra("userId");
        nickname = getIntent().getStringExtra("nickname");
        initialize();
        bindEvent();
    }

    @Override
    protected void initialize() {
        super.initialize();
        supportTitle(true);
        title.setLeftText("取消");
        title.setTitleText("朋友验证");
        title.setRightText("发送");
        // Prefills the field with "我是" followed by the signed-in user's nickname, so the message
        // stays non-empty unless the user clears it.
        verifyEtSendMessage.setText("我是" + AppState.getInstance().getUserNick());
    }

    @Override
    public void onRightClick(View v) {
        super.onRightClick(v);
        hideSoftKeyboard();
        String msg = verifyEtSendMessage.getText().toString();
        // Only a truly empty field falls back to the fixed phrase. Whitespace-only text is not
        // empty to TextUtils.isEmpty and is sent as typed.
        if(!TextUtils.isEmpty(msg)) {
            commit(msg);
        } else {
            commit("请求加你为好友");
        }
    }

    private void commit(String msg) {
        // Loading is switched on before the request. Each callback path switches it off again,
        // either in the success Runnable or through stopLoadingWithMessage.
        setLoading(true);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("requestId", AppState.getInstance().getUserId());
            jsonObject.put("acceptId", userId);
            // Only the message is Base64-encoded; both ids go as plain values. A JSONException
            // here is only printed, and the request is still posted with whatever fields were
            // already put.
            jsonObject.put("requestMsg", Base64Utils.encodeBase64(msg));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
        // Only code "200" closes the screen; other codes, parse errors and error() turn loading
        // off and show a message.
        OkHttpUtil.doPost(Http.ROOT + "/message/friendRequest.do", requestBody, new MyTask.IRequestCallback() {
            @Override
            public void success(Object result) {
                try {
                    // The result is cast to String, so the callback must deliver the body as text.
                    // Malformed JSON throws JSONException and lands in the catch below.
                    JSONObject object = new JSONObject((String) result);
                    LogUtils.e("加好友返回", object.toString());
                    // The code is read as a string and must equal "200" exactly. getString throws
                    // JSONException when "code" or "msg" is absent, and the catch below turns
                    // loading off and shows a failure message.
                    JSONObject object1 = new JSONObject(object.toString());
                    String code = object1.getString("code");
                    final String message = object1.getString("msg");
                    if (code.equals("200")) {
                        // The toast, loading state and finish() are run through runOnUiThread, the
                        // same way stopLoadingWithMessage does.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                toast("请求已发送");
                                setLoading(false);
                                // finish() does not end this Runnable. The two EventBus string
                                // events are still posted, and sendMessageForHX still starts its
                                // thread after the screen has begun closing.
                                finish();
                                EventBus.getDefault().post("PersonalHomeActivity");
                                EventBus.getDefault().post("SearchFromServerActivity");
                                sendMessageForHX();
                            }
                        });
                    } else {
                        stopLoadingWithMessage(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    stopLoadingWithMessage(getResources().getString(R.string.Request_add_buddy_failure));
                }
            }

            @Override
            public void error(String error) {
                stopLoadingWithMessage(getResources().getString(R.string.Request_add_buddy_failure));
            }
        });
    }

    /**
     * Shared failure path for non-200 codes, parse errors and error() callbacks. On the UI thread
     * it turns loading off and toasts text.
     */
    private void stopLoadingWithMessage(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setLoading(false);
                toast(text);
            }
        });
    }

    @Override
    protected void bindEvent() {
        super.bindEvent();
    }

    //从黑名单移除并发送环信好友申请
    private void sendMessageForHX() {
        // The Hyphenate contact calls run on a plain background thread. Each block has its own
        // catch, so a failed blacklist fetch still lets addContact run.
        new Thread(new Runnable() {
            public void run() {
                //删除可能发在黑名单里的玩意儿
                try {
                    List<String> blackfriends = EMClient.getInstance().contactManager().getBlackListFromServer();
                    for (String firendId : blackfriends) {
                        // Ids are compared as strings. Because of "" + userId, a null userId
                        // becomes the text "null" instead of throwing.
                        if (firendId.equals("" + userId)) {
                            EMClient.getInstance().contactManager().removeUserFromBlackList("" + userId);
                        }
                    }
                } catch (HyphenateException e1) {
                    e1.printStackTrace();
                }
                try {
                    getResources().getString(R.string.Add_a_friend);
                    // The reason given to Hyphenate is the trimmed field text, not the fallback
                    // phrase. It is therefore empty when commit sent the default message.
                    EMClient.getInstance().contactManager().addContact(userId, verifyEtSendMessage.getText().toString().trim());
                    runOnUiThread(new Runnable() {
                        public void run() {
                            getResources().getString(R.string.send_successful);
                        }
                    });
                    // A second blacklist removal runs after addContact, whether or not the id was
                    // found above. An exception here is handled by the same catch as an addContact
                    // failure.
                    EMClient.getInstance().contactManager().removeUserFromBlackList(userId);
                } catch (final Exception e) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            getResources().getString(R.string.Request_add_buddy_failure);
                        }
                    });
                }
            }
        }

        ).start();
    }
}
