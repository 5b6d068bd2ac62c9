/*
 * Chat settings screen for one contact, given by the uid extra: it shows the contact's nickname,
 * avatar and do-not-disturb state, lets the user toggle that state, opens the contact's home page
 * and clears the local conversation. initData posts the user and friend ids to the friend-detail
 * endpoint and stores the reply in personalHomeBean. The switch handler and changeSetting both
 * read and change that bean. A toggle flips the switch, sets the bean flag, adds the contact to or
 * removes it from the Hyphenate blacklist, and then sends the flag to the server. Both success and
 * failure reload through initData.
 */
package com.bradarel.ceolesson.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.widget.EaseAlertDialog;
import com.hyphenate.exceptions.HyphenateException;
import com.bradarel.ceolesson.AppState;
import com.bradarel.ceolesson.Http;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.message.bean.PersonalHomeBean;
import com.bradarel.ceolesson.other.frame.BaseActivity;
import com.bradarel.ceolesson.other.utils.Base64Utils;
import com.bradarel.ceolesson.other.utils.GsonUtils;
import com.bradarel.ceolesson.other.utils.MyTask;
import com.bradarel.ceolesson.other.utils.OkHttpUtil;
import com.bradarel.ceolesson.other.utils.StatusBarUtil;
import com.bradarel.ceolesson.other.utils.ToastUtil;
import com.hyphenate.easeui.widget.EaseSwitchButton;
import com.obbero.tools.LogUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class SingleChatSetting extends BaseActivity {

    @BindView(R.id.iv_photo)
    ImageView ivPhoto;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.switch_msg_stop)
    EaseSwitchButton switchMsgStop;
    @BindView(R.id.rl_clear_report)
    RelativeLayout rlClearReport;
    /**
     * Contact id from the uid extra; it is friendId in both requests, the Hyphenate user for
     * blacklist and conversation calls, and userId for the home page.
     */
    private String uid;
    /**
     * Null until the first detail reply is parsed; while it is null the toggle handler skips the
     * bean and blacklist work and changeSetting sends nothing.
     */
    private PersonalHomeBean personalHomeBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_chat_setting);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor2(this);
        ButterKnife.bind(this);
        uid = getIntent().getStringExtra("uid");
        initialize();
        bindEvent();
        initData();
    }

    private void initData() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("userId", AppState.getInstance().getUserId());
            jsonObject.put("friendId", uid);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());

        // View updates in this callback go through runOnUiThread instead of being made directly.
        OkHttpUtil.doPost(Http.GET_FRIEND_DETAIL, requestBody, new MyTask.IRequestCallback() {
            @Override
            public void success(Object data) {
                try {

                    // A reply without code or msg, or a 200 reply without a data object, throws
                    // JSONException, which is only printed, and leaves the screen unchanged.
                    JSONObject jsonObject = new JSONObject(data.toString());

                    String code = jsonObject.getString("code");
                    jsonObject.getString("msg");
                    if ("200".equals(code)) {
                        personalHomeBean = GsonUtils.GsonToBean(jsonObject.getJSONObject("data").toString(), PersonalHomeBean.class);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The nickname arrives Base64-encoded and is decoded for display;
                                // an empty one leaves the current text.
                                if (!TextUtils.isEmpty(personalHomeBean.getNickname())) {
                                    tvName.setText(Base64Utils.decodeBase64(personalHomeBean.getNickname()));
                                }
                                if (!TextUtils.isEmpty(personalHomeBean.getAvatar())) {
                                    // Glide is given the application context, so the load is tied
                                    // to the application's lifecycle, not to this activity's.
                                    Glide
                                            .with(getApplication())
                                            .load(personalHomeBean.getAvatar())
                                            .into(ivPhoto);
                                }
                                // Only the value 0 shows the switch closed; any other value opens
                                // it.
                                if (personalHomeBean.getMsg_not_disturb().equals("0")) {
                                    switchMsgStop.closeSwitch();
                                } else {
                                    switchMsgStop.openSwitch();
                                }
                            }

                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(String msg) {

            }
        });
    }

    @Override
    protected void initialize() {
        super.initialize();
        supportTitle(true);
        title.setLeftImage(R.mipmap.back);
        title.setTitleText("聊天设置");

    }

    @Override
    public void onLeftClick(View view) {
        super.onLeftClick(view);
        finish();
    }

    @Override
    protected void bindEvent() {
        super.bindEvent();
        switchMsgStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The switch flips from its current state even before details have loaded; only
                // the bean and blacklist updates wait for personalHomeBean.
                if (switchMsgStop.isSwitchOpen()) {
                    switchMsgStop.closeSwitch();
                    if (personalHomeBean != null) {
                        personalHomeBean.setMsg_not_disturb("0");
                        try {
                            // A HyphenateException only changes which toast is shown; the flag
                            // already set on the bean is still sent by changeSetting.
                            EMClient.getInstance().contactManager().removeUserFromBlackList(uid);
                            ToastUtil.showToast(SingleChatSetting.this, "关闭免打扰成功");
                        } catch (HyphenateException e) {
                            ToastUtil.showToast(SingleChatSetting.this, "关闭免打扰失败");
                        }

                    }
                } else {
                    switchMsgStop.openSwitch();
                    if (personalHomeBean != null) {
                        personalHomeBean.setMsg_not_disturb("1");
                        try {
                            EMClient.getInstance().contactManager().addUserToBlackList(uid, false);
                            ToastUtil.showToast(SingleChatSetting.this, "开启免打扰成功");
                        } catch (HyphenateException e) {
                            ToastUtil.showToast(SingleChatSetting.this, "开启免打扰失败");
                        }

                    }
                }
                // Runs on every tap; it returns at once while personalHomeBean is null.
                changeSetting();
            }


        });
        ivPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SingleChatSetting.this, PersonalHomeActivity.class);
                intent.putExtra("userId", uid);
                // The kefu extra is forwarded only when this screen received one, and always as
                // the literal text kefu.
                if (getIntent().getStringExtra("kefu") != null) {
                    intent.putExtra("kefu", "kefu");
                }
                intent.putExtra("userId", uid);
                startActivity(intent);
            }
        });

        rlClearReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 清空聊天记录?
                final String st1 = "清空聊天记录?";
                new EaseAlertDialog(SingleChatSetting.this, null, st1, null, new EaseAlertDialog.AlertDialogUser() {
                    @Override
                    public void onResult(boolean confirmed, Bundle bundle) {
                        // Only a confirmed dialog clears the history; cancelling does nothing.
                        if (confirmed) {
                            clearHistory();

                        }
                    }
                }, true).show();


            }
        });
    }

    private void clearHistory() {
        // Passing true also deletes the stored messages; the success toast is shown without
        // checking the call's result.
        EMClient.getInstance().chatManager().deleteConversation(uid, true);
        ToastUtil.showToast(this, "删除聊天消息成功");
    }

    /**
     * Posts the bean's current msg_not_disturb flag for this friend to the server; both outcomes
     * end in initData, which replaces the bean and resets the switch from the server's data.
     */
    private void changeSetting() {
        // Friend details not loaded yet, nothing to send
        if (personalHomeBean == null) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            // The current user goes under the key uid here, while initData sends it as userId.
            jsonObject.put("uid", AppState.getInstance().getUserId());
            jsonObject.put("friendId", uid);
            jsonObject.put("msg_not_disturb", personalHomeBean.getMsg_not_disturb());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());

        OkHttpUtil.doPost(Http.ROOT + "/message/updateFriendMsgNotDisturb.do", requestBody, new MyTask.IRequestCallback() {
            @Override
            public void success(Object d) {
                try {
                    // The reply is parsed, logged, and parsed again from its own text before code
                    // and msg are read.
                    JSONObject object = new JSONObject((String) d);
                    LogUtils.e("修改返回", object.toString());
                    JSONObject jsonObject = new JSONObject(object.toString());

                    String code = jsonObject.getString("code");
                    jsonObject.getString("msg");

                    // On 200 the details are reloaded, so the switch shows what the server stored.
                    if (code.equals("200")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                initData();
                            }
                        });

                    } else {
                        // Calls this callback's own error method, so a rejected change gets the
                        // same toast and reload as a transport error.
                        error(jsonObject.getString("msg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(String s) {
                // Reload so the switch and flag show the value the server still holds.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(SingleChatSetting.this, "设置失败");
                        initData();
                    }
                });
            }
        });
    }
}
