/*
 * Drives phone-number sign-up: entering a valid number enables the code button, which first asks
 * the server whether the number already has an account and, only if it does not, requests an SMS
 * code and starts a 60-second resend countdown. Registration posts the number, the code and an MD5
 * hash of the password. On success it logs in with that same hash, caches the returned profile,
 * resumes push, signs into the chat service and opens the profile-update screen. Network callbacks
 * hand UI work back through one shared Handler, either by message codes or by posted runnables.
 * The timer and the isSend flag tie the code button to the register button's state.
 */
package com.bradarel.ceolesson.other.activity;

import com.bradarel.ceolesson.Http;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.bradarel.ceolesson.AppState;
import com.bradarel.ceolesson.CEOApplication;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.other.bean.LoginBean;
import com.bradarel.ceolesson.other.bean.RegisterBean;
import com.bradarel.ceolesson.other.frame.BaseActivity;
import com.bradarel.ceolesson.other.listener.OnDataListener;
import com.bradarel.ceolesson.other.utils.CEOContacts;
import com.bradarel.ceolesson.other.utils.DebugUtils;
import com.bradarel.ceolesson.other.utils.GsonUtils;
import com.bradarel.ceolesson.other.utils.MD5Utils;
import com.bradarel.ceolesson.other.utils.MyTask;
import com.bradarel.ceolesson.other.utils.OkHttpUtil;
import com.bradarel.ceolesson.other.utils.StaticTools;
import com.bradarel.ceolesson.other.utils.StatusBarUtil;
import com.bradarel.ceolesson.other.utils.ValidatorUtil;
import com.obbero.tools.ShareUtils;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisteActivity extends BaseActivity implements TextWatcher, OnDataListener<LoginBean> {

    /**
     * Message codes read by the handler below; WHAT_SUCCESS expects a JSONObject in obj, and
     * WHAT_FAILED expects a String.
     */
    private static final int WHAT_SUCCESS = 100;
    private static final int WHAT_FAILED = 101;
    private static final int VERIFICATION_SUCCESS = 102;
    private static final int VERIFICATION_FAILED = 103;
    /**
     * Stays true until the first countdown tick and becomes true again when the countdown
     * finishes; the phone watcher enables the code button only while it is true.
     */
    private boolean isSend = true;
    /**
     * Built with no Looper, so it is bound to the thread that creates the activity; work sent here
     * runs there rather than on the network callback's thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Returning false for an unknown code lets Handler fall through to its own
            // handleMessage; each known code returns true.
            switch (msg.what) {
                case WHAT_SUCCESS:
                    // obj is the whole response JSONObject from registerToServer, turned back into
                    // text so Gson can map it onto RegisterBean.
                    RegisterBean registerBean = GsonUtils.GsonToBean(msg.obj.toString(), RegisterBean.class);
                    DebugUtils.prinlnLog("registerBean----->" + registerBean.toString());
                    //存储密码
                    AppState.getInstance().setUserPwd(MD5Utils.md5(et_pwd.getText().toString()));
                    loginToServer(registerBean);

                    break;
                case WHAT_FAILED:
                    setLoading(false);
                    String err = (String) msg.obj;
                    // When getNetState reports 0, a fixed no-network message is shown instead of
                    // the server's text.
                    if (StaticTools.getNetState(RegisteActivity.this, 0) == 0)
                        showDialogs("没有网络");
                    else
                        showDialogs(err);
                    break;
                case VERIFICATION_SUCCESS:
                    // The returned code in obj is not used here; success only clears the loading
                    // state, and the countdown is already running.
                    setLoading(false);
                    break;
                case VERIFICATION_FAILED:
                    setLoading(false);
                    showDialogs("获取失败");
                    break;
                default:
                    return false;
            }
            return true;
        }
    });
    @BindView(R.id.et_pwd)
    EditText et_pwd;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.et_verification)
    EditText et_verification;
    @BindView(R.id.tv_registe)
    TextView tv_registe;
    @BindView(R.id.tv_agreement)
    TextView tv_agreement;
    @BindView(R.id.tv_verification)
    TextView tv_verification;
    /**
     * Set to this activity in onCreate, so the login results from loginToServer come back to
     * onNewData and onError.
     */
    private OnDataListener<LoginBean> onLoginLister;
    /**
     * Null until the first code request; onTextChanged treats a non-null timer as proof that a
     * code was asked for.
     */
    private CountDownTimer countDownTimer;

    /**
     * Pre-check before sending a code: posts only the mobile number and decides from the response
     * code whether to send an SMS.
     */
    private void getUserBaseMessage() {
        setLoading(true);
        FormBody.Builder builder = new FormBody.Builder();
        AppState.getInstance();
        builder.add("mobile", et_phone.getText().toString());

        RequestBody body = builder.build();
        OkHttpUtil.doPost(Http.ROOT + "/user/get_base_user_info.do", body, new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {

                // Loading is cleared on every parsed or unparsed success, before the response code
                // is examined.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        setLoading(false);
                    }
                });
                try {
                    JSONObject root = new JSONObject(object.toString());
                    String code = root.getString("code");
                    root.getString("msg");

                    // 200 shows the already-registered dialog and stops; 402 goes on to request a
                    // code on the handler's thread; any other code, or JSON that cannot be parsed,
                    // is reported as VERIFICATION_FAILED.
                    if ("200".equals(code)) {
                        showDialogs("账号已注册");
                    } else if ("402".equals(code)) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {

                                sendCheckMessage();
                            }
                        });
                    } else {
                        handler.sendEmptyMessage(VERIFICATION_FAILED);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(VERIFICATION_FAILED);
                }
            }

            @Override
            public void error(String msg) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        setLoading(false);
                    }
                });
            }
        });
    }


    /**
     * Logs in with the mobile echoed in the register response and the stored password hash;
     * results go to onLoginLister and not to the return value, which is false in every case.
     */
    private boolean loginToServer(RegisterBean registerBean) {
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("loginName", registerBean.getData().getMobile());
        builder.add("password", AppState.getInstance().getUserPwd());

        RequestBody body = builder.build();
        OkHttpUtil.doPost(Http.ROOT + "/user/login.do", body, new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {

                try {
                    JSONObject root = new JSONObject(object.toString());
                    String code = root.getString("code");
                    String msg = root.getString("msg");

                    if ("200".equals(code)) {
                        // The whole response text is mapped onto LoginBean; a non-200 code passes
                        // the server's msg to onError instead.
                        onLoginLister.onNewData(GsonUtils.GsonToBean(root.toString(), LoginBean.class));//通知监听者登录结果
                    } else {
                        onLoginLister.onError(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A response that cannot be parsed goes to WHAT_FAILED, which clears loading
                    // and shows the exception text.
                    handler.sendMessage(handler.obtainMessage(WHAT_FAILED, e.getMessage()));
                }
            }

            @Override
            public void error(String msg) {
                // A zero delay still defers the dialog and the loading reset to the handler's
                // thread.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (StaticTools.getNetState(RegisteActivity.this, 0) == 0)
                            showDialogs("没有网络");
                        else
                            showDialogs(msg);
                        setLoading(false);
                    }
                }, 0);
            }
        });
        return false;
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registe);
        // Must be set before any login response can arrive; here it precedes binding and every
        // click handler.
        onLoginLister = this;
        ButterKnife.bind(this);
        initialize();
        bindEvent();

    }

    @Override
    protected void onDestroy() {
        // Stops further ticks so onTick and onFinish do not touch views after the activity is
        // gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void initialize() {
        super.initialize();

        supportTitle(true);
        title.setLeftImage(R.mipmap.back);
        title.setTitleText("注册");
        // Starts disabled; the phone watcher enables it once an 11-digit valid number is typed.
        tv_verification.setEnabled(false);
        StatusBarUtil.transparencyBar(this);/**通知栏背景色透明**/
        StatusBarUtil.setStatusBarColor2(this);/**通知栏字体颜色更改**/
    }

    @Override
    protected void bindEvent() {
        super.bindEvent();

        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: typing the eleventh digit of a number that passes isMobile enables the
                // button, but only when no countdown is running (isSend true).
                if (ValidatorUtil.isMobile(et_phone.getText().toString())
                        && !TextUtils.isEmpty(et_phone.getText().toString())
                        && et_phone.length() == 11
                        && isSend) {
                    tv_verification.setEnabled(true);
                } else {
                    tv_verification.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The activity itself also watches all three fields, so the register button is
        // re-evaluated on every edit; the phone field therefore has two watchers.
        et_phone.addTextChangedListener(this);
        et_pwd.addTextChangedListener(this);
        et_verification.addTextChangedListener(this);
    }

    @OnClick({R.id.tv_agreement, R.id.tv_registe, R.id.tv_verification})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_agreement:
                openActivity(HtmlWebActivity.class, CEOContacts.TYPE_REGIEST);
                break;
            case R.id.tv_registe:
                // The network check happens only for a valid number; an invalid one goes straight
                // to registerToServer, whose own check then shows the phone error dialog.
                if (ValidatorUtil.isMobile(et_phone.getText().toString())) {
                    if (StaticTools.getNetState(this, 0) == 0)
                        showDialogs("没有网络");
                    else
                        registerToServer();
                } else
                    registerToServer();
                break;
            case R.id.tv_verification:
                // A code is requested only for a valid number with a network; otherwise a dialog
                // explains why.
                if (ValidatorUtil.isMobile(et_phone.getText().toString())) {
                    if (StaticTools.getNetState(this, 0) == 0)
                        showDialogs("没有网络");
                    else
                        getUserBaseMessage();
                } else {
                    showDialogs(R.string.dialog_no_phone_error);
                }
                break;
        }
    }

    /**
     * Checks run in order (phone, code, password), and only the first failure is shown. The
     * username sent is the mobile number, and the password leaves the device only as its MD5 hash.
     */
    private void registerToServer() {
        if (!ValidatorUtil.isMobile(et_phone.getText().toString())) {
            showDialogs(R.string.dialog_no_phone_error);
        } else if (!ValidatorUtil.isCheckNum(et_verification.getText().toString())) {
            showDialogs(R.string.dialog_check_num_error);
        } else if (!ValidatorUtil.isPassword(et_pwd.getText().toString())) {
            showDialogs(R.string.dialog_pwd_num_error);
        } else {
            setLoading(true);
            FormBody.Builder builder = new FormBody.Builder();
            builder.add("mobile", et_phone.getText().toString());
            builder.add("username", et_phone.getText().toString());
            builder.add("msg_code", et_verification.getText().toString());
            builder.add("password", MD5Utils.md5(et_pwd.getText().toString()));

            RequestBody body = builder.build();
            OkHttpUtil.doPost(Http.ROOT + "/user/regist.do", body, new MyTask.IRequestCallback() {
                @Override
                public void success(Object object) {

                    try {
                        JSONObject root = new JSONObject(object.toString());
                        String code = root.getString("code");
                        String msg = root.getString("msg");

                        if ("200".equals(code)) {
                            // The parsed JSONObject itself is the payload; the handler turns it
                            // into RegisterBean and continues to login.
                            handler.sendMessage(handler.obtainMessage(WHAT_SUCCESS, root));
                        } else {
                            handler.sendMessage(handler.obtainMessage(WHAT_FAILED, msg));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // A parse failure only clears loading; no dialog is shown here.
                                setLoading(false);
                            }
                        });
                    }
                }

                @Override
                public void error(String msg) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            setLoading(false);
                        }
                    });
                }
            });
        }
    }

    /**
     * Locks the phone field so the number cannot change while its code is pending; only the
     * countdown's onFinish unlocks it.
     */
    private void sendCheckMessage() {
        et_phone.setEnabled(false);
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("phone", et_phone.getText().toString());
        builder.add("type", "1");

        RequestBody body = builder.build();
        OkHttpUtil.doPost(Http.ROOT + "/shortMsg/get_msg_code.do", body, new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {

                try {
                    JSONObject root = new JSONObject(object.toString());
                    String code = root.getString("code");
                    String msg = root.getString("msg");

                    if ("200".equals(code)) {
                        JSONObject data = root.getJSONObject("data");
                        // The code returned under data is passed along, but VERIFICATION_SUCCESS
                        // ignores it.
                        handler.sendMessage(handler.obtainMessage(VERIFICATION_SUCCESS, data.getString("code")));
                    } else {
                        handler.sendMessage(handler.obtainMessage(VERIFICATION_FAILED, msg));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(VERIFICATION_FAILED);
                }
            }

            @Override
            public void error(String msg) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (StaticTools.getNetState(RegisteActivity.this, 0) == 0)
                            showDialogs("没有网络");
                        else
                            showDialogs(msg);
                        setLoading(false);
                    }
                }, 0);
            }
        });

        // Starts as soon as the request is posted, without waiting for the response. Ticks every
        // 1000 ms over 60000 ms; for example, 59400 ms left shows "59s" because of integer
        // division.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                //millisUntilFinished 还剩下的毫秒数
                isSend = false;
                tv_verification.setText(millisUntilFinished / 1000 + "s");
                tv_verification.setEnabled(false);
            }

            @Override
            public void onFinish() {
                // Re-enables both the code button and the phone field, so a new number can be
                // entered and a new code requested.
                isSend = true;
                tv_verification.setText("重新获取");
                tv_verification.setEnabled(true);
                et_phone.setEnabled(true);
            }
        };
        countDownTimer.start();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Requires that a code was requested, a password of at least 6 characters, a code of at
        // least 4 and a phone of exactly 11; for example "abc123" and "1234" with an 11-digit
        // number enable the button.
        if (countDownTimer != null
                && et_pwd.getText().toString().length() >= 6
                && et_verification.getText().toString().length() >= 4
                && et_phone.getText().toString().length() == 11
                && !TextUtils.isEmpty(et_phone.getText().toString())
                && !TextUtils.isEmpty(et_pwd.getText().toString())
                && !TextUtils.isEmpty(et_verification.getText().toString())) {
            tv_registe.setEnabled(true);
        } else {
            tv_registe.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onNewData(final LoginBean data) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                // Concatenating with "" turns each value into text, so a null field is cached as
                // "null"; identity is stored as returned.
                ShareUtils.getInstance().setCache("userId", data.getData().getUid() + "");
                ShareUtils.getInstance().setCache("userHead", data.getData().getAvatar() + "");
                ShareUtils.getInstance().setCache("userPhone", data.getData().getMobile() + "");
                ShareUtils.getInstance().setCache("nickname", data.getData().getNickname() + "");
                ShareUtils.getInstance().setCache("total", data.getData().getTotal() + "");
                ShareUtils.getInstance().setCache("userToken", data.getData().getToken() + "");
                ShareUtils.getInstance().setCache("identity", data.getData().getIdentity_name());

                DebugUtils.prinlnLog("LoginBean---" + data.toString());


                // Saving the whole LoginBean runs on its own thread, so the steps below do not
                // wait for it.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        //存储用户信息
                        AppState.getInstance().setLoginBean(data);//登录后返回的一系列信息
                    }
                }).start();

//                真正的注册结果之后的提示
                showDialogs("注册成功");

                //开启极光推送
                JPushInterface.resumePush(CEOApplication.applicationContext);
                // The chat account name is the user id as text; this call also clears loading once
                // the chat login succeeds.
                loginHX(data.getData().getUid() + "");
                CEOApplication.getInstance().getFirstClass();

                // Opens the profile-update screen straight after the chat login starts, without
                // waiting for its result.
                UpdateInfoActivity.actionStart(RegisteActivity.this);

            }
        });
    }

    @Override
    public void onError(String errorCode) {
        // Only loading is cleared; the server's message is not shown.
        handler.post(new Runnable() {
            @Override
            public void run() {
                setLoading(false);
            }
        });
    }

    private void loginHX(final String username) {
        // 登录失败时会重试（认证失败、用户不存在、已登录时不重试）
        EMClient.getInstance().login(username, "HX_PASSWORD_PLACEHOLDER", new EMCallBack() {
            @Override
            public void onSuccess() {
                // Loads groups and conversations before loading is turned off, so the chat data is
                // in place when the UI becomes usable.
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                DebugUtils.prinlnLog("登录聊天服务器成功！");

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        setLoading(false);
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {
                DebugUtils.prinlnLog("登录聊天服务器失败！");
                DebugUtils.prinlnLog(message);
                if (code == EMError.USER_AUTHENTICATION_FAILED || code == EMError.USER_NOT_FOUND
                        || code == EMError.USER_ALREADY_LOGIN) {
                    return;
                }
                // Retried a second later, as LoginActivity does, not at once.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Retries with the same name every second, with no limit, until login
                        // succeeds or fails with one of the three stopping codes.
                        loginHX(username);
                    }
                }, 1000);
            }
        });

    }
}
