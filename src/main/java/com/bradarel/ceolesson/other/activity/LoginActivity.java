/*
 * Runs the login screen: password login against the app server, QQ or WeChat third-party login,
 * and links to the forgot-password and register screens. A password login runs in three steps:
 * getUserBaseMessage checks that the phone number is registered, loginToServer posts the
 * credentials, and onNewData finishes the session. A third-party login asks the platform for the
 * user's profile, and onComplete forwards it to loginByThree. Both routes end in the same
 * onNewData and onError through onLoginListener. Network callbacks reach the UI through the shared
 * handler.
 */
package com.bradarel.ceolesson.other.activity;

import com.bradarel.ceolesson.Http;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.bradarel.ceolesson.AppState;
import com.bradarel.ceolesson.CEOApplication;
import com.bradarel.ceolesson.MainActivity;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.other.bean.LoginBean;
import com.bradarel.ceolesson.other.event.LoginEvent;
import com.bradarel.ceolesson.other.frame.BaseActivity;
import com.bradarel.ceolesson.other.listener.ObserverLogin;
import com.bradarel.ceolesson.other.listener.OnDataListener;
import com.bradarel.ceolesson.other.utils.AppManager;
import com.bradarel.ceolesson.other.utils.DebugUtils;
import com.bradarel.ceolesson.other.utils.GsonUtils;
import com.bradarel.ceolesson.other.utils.MD5Utils;
import com.bradarel.ceolesson.other.utils.MyTask;
import com.bradarel.ceolesson.other.utils.OkHttpUtil;
import com.bradarel.ceolesson.other.utils.StaticTools;
import com.bradarel.ceolesson.other.utils.StatusBarUtil;
import com.bradarel.ceolesson.other.utils.ValidatorUtil;
import com.obbero.tools.LogUtils;
import com.obbero.tools.ShareUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own text watcher for both input fields, its own login result listener and
 * its own ShareSDK callback, so every flow reports back into this one instance.
 */
public class LoginActivity extends BaseActivity implements TextWatcher, OnDataListener<LoginBean>, PlatformActionListener {
    @BindView(R.id.et_account)//输入框-账号
    EditText et_account;
    @BindView(R.id.et_pwd)//输入框-密码
    EditText et_pwd;
    @BindView(R.id.tv_forget)//忘记密码
    TextView tv_forget;
    @BindView(R.id.tv_registe)//注册
    TextView tv_registe;
    @BindView(R.id.tv_login)//登录
    TextView tv_login;
    @BindView(R.id.qq_iv)
    ImageView qqIv;//qq登录
    @BindView(R.id.wx_iv)
    ImageView wxIv;//微信登录
    @BindView(R.id.remember_cb)//记住密码
            CheckBox rememberCb;
    private static final String TAG = "LoginActivity";
    /**
     * Declared but not started or cancelled anywhere in this class.
     */
    CountDownTimer timer;
    /**
     * What-codes recognised by the handler callback; any other code is left to the Handler's
     * default handling.
     */
    private static final int WHAT_SUCCESS = 100;
    private static final int WHAT_FAILED = 101;

    /**
     * Always points at this activity, set in onCreate; the request callbacks report through it
     * rather than calling onNewData or onError directly.
     */
    private OnDataListener<LoginBean> onLoginListener;
    /**
     * Plain-text password captured when loginToServer runs, so onNewData can store it if
     * "remember" is ticked; it stays null until a password login has been attempted.
     */
    private String passWord;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Must be set before any request can run, because every success or error path dereferences
        // it.
        onLoginListener = this;
        // Binding has to happen before initialize and bindEvent, which both use the injected
        // views.
        ButterKnife.bind(this);
        // ShareSDK is initialised here, before any click can ask it for the QQ or WeChat platform.
        ShareSDK.initSDK(this);//分享
        initialize();
        bindEvent();
    }

    /**
     * Built as a field initializer, so it is tied to the thread that creates the activity (the
     * main thread); posting to it is how background callbacks get back onto the UI thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Returning true marks the message as handled; false lets the Handler fall through to
            // its own handleMessage.
            boolean flag = true;
            switch (msg.what) {
                case WHAT_SUCCESS:
                    showDialogs(R.string.dialog_login_success, 75, 220);
                    finish();
                    break;
                case WHAT_FAILED:
                    showDialogs(R.string.dialog_login_error, 75, 220);
                    break;
                default:
                    flag = false;
                    break;
            }
            return flag;
        }
    });

    @Override
    protected void initialize() {
        super.initialize();
        StatusBarUtil.transparencyBar(this);
        // Prefills the account with the phone number kept in AppState.
        et_account.setText(AppState.getInstance().getUserPhone());
        tv_forget.setPaintFlags(tv_forget.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tv_registe.setPaintFlags(tv_registe.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // This runs before bindEvent attaches the checkbox listener, so restoring the checked
        // state does not write the flag back.
        if(ShareUtils.getInstance().getFlag("isremember",false)){
            rememberCb.setChecked(true);
        }
        // The saved password is restored only while the box is ticked; onNewData saves an empty
        // string when it was not, so nothing is shown then.
        if(rememberCb.isChecked()){
            String password = ShareUtils.getInstance().getCache("password");
            if(!TextUtils.isEmpty(password)){
                et_pwd.setText(password);
            }
        }
        // Only enables the button when both fields are non-empty. Later edits go through the
        // stricter checks in onTextChanged.
        if(et_pwd.getText().length() > 0 && et_account.getText().length() > 0){
            tv_login.setEnabled(true);
        }
    }

    @Override
    protected void bindEvent() {
        super.bindEvent();
        et_account.addTextChangedListener(this);
        et_pwd.addTextChangedListener(this);
        // Persists the "remember" choice as soon as it changes, independent of whether a login
        // later succeeds.
        rememberCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ShareUtils.getInstance().setFlag("isremember",isChecked);
            }
        });
    }

    @OnClick({R.id.qq_iv, R.id.tv_login, R.id.tv_forget, R.id.tv_registe, R.id.wx_iv})//页面点击事件
    public void onClick(View v) {
        // Both fields are read up front for every click, though only the login button uses them.
        final String account = et_account.getText().toString();
        String pwd = et_pwd.getText().toString();
        switch (v.getId()) {
            case R.id.qq_iv:
                Platform qq = ShareSDK.getPlatform(this, QQ.NAME);
                // Any existing authorization is removed first, so each tap makes the platform
                // authorize again instead of reusing a cached account.
                if (qq.isAuthValid()) {
                    qq.removeAccount();
                }
                qq.setPlatformActionListener(this);
                // Passing false keeps SSO enabled, the reverse of the comment on the WeChat branch
                // below.
                qq.SSOSetting(false);
                qq.showUser(null);
                break;
            case R.id.tv_forget:
                Intent intent1 = new Intent(this, ForgetPwdActivity.class);
                startActivity(intent1);
                break;
            case R.id.tv_login:
                // Format validation runs first and shows the error dialog with an extra size
                // argument. The emptiness check below then only silently returns.
                if (!ValidatorUtil.isMobile(account) || !ValidatorUtil.isPassword(pwd)) {
                    showDialogs(R.string.dialog_login_error, 75, 220, 180);
                    return;
                }
                if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(pwd)) {
                    // Checks connectivity before showing the loading state, so a dead network
                    // gives an immediate message and no spinner.
                    if (StaticTools.getNetState(this, 0) == 0) {
                        showDialogs("没有网络");
                        return;
                    }
                    // Loading is switched off again by whichever step of the chain ends it: a
                    // failure branch, onError, or onNewData.
                    setLoading(true);

                    // The chain starts by checking the account rather than logging in directly;
                    // loginToServer runs only if that check returns code 200.
                    getUserBaseMessage();

                } else {
                    return;
                }
                break;
            case R.id.tv_registe:
                Intent intent3 = new Intent(this, RegisteActivity.class);
                startActivity(intent3);
                break;

            case R.id.wx_iv:

                // WeChat additionally requires the client app installed. QQ is attempted without
                // this check.
                Platform wx = ShareSDK.getPlatform(this, Wechat.NAME);
                //判断是否存在授权凭条的客户端，true是有客户端，false是无
                if (!wx.isClientValid()) {
                    toast("请先安装微信");
                } else {
                    if (wx.isAuthValid()) {
                        wx.removeAccount();
                    }
                    wx.setPlatformActionListener(this); // 设置分享事件回调
                    wx.SSOSetting(false); // true表示不使用SSO方式授权
                    wx.showUser(null); // 获取用户资料
                }
                break;
        }
    }

    /**
     * Logs into the chat service with the user id as the username. Failures other than bad
     * credentials, unknown user or already logged in are retried every 1000 ms, with no limit,
     * until one succeeds or hits those codes.
     */
    private void loginHX(final LoginBean data) {
        EMClient.getInstance().login("" + data.getData().getUid(), "YOUR_IM_PASSWORD", new EMCallBack() {
            @Override
            public void onSuccess() {

                // Loads locally cached groups and conversations into memory once the chat login
                // succeeds.
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                LogUtils.e("JORDAN", "登录聊天服务器成功！");

            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {
                DebugUtils.prinlnLog("登录聊天服务器失败！");
                DebugUtils.prinlnLog(message);
                // These three codes will not change on retry, so the loop stops here.
                if (code == EMError.USER_AUTHENTICATION_FAILED || code == EMError.USER_NOT_FOUND
                        || code == EMError.USER_ALREADY_LOGIN) {
                    return;
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loginHX(data);
                    }
                },1000);

            }
        });

    }

    /**
     * Posts a third-party profile as a JSON body. type is "1" for WeChat and "2" for QQ, and the
     * response takes the same 200/else branches as the password login.
     */
    private void loginByThree(final String type, String openId, String sex, final String avatar, final String name) {

        // A JSONException from put is only printed, and the request still goes out with whatever
        // fields were set.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type); //1微信2QQ
            jsonObject.put("openId", openId);
            jsonObject.put("sex", sex);
            jsonObject.put("avatar", avatar);
            jsonObject.put("name", name);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());

        // The callback may run off the UI thread, which is why UI work below is posted to handler.
        OkHttpUtil.doPost(Http.ROOT + "/user/thirdLogin.do", requestBody, new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {

                try {
                    JSONObject root = new JSONObject(object.toString());
                    String code = root.getString("code");
                    String msg = root.getString("msg");
                    // Code "200" hands the whole response, parsed into a LoginBean, to onNewData.
                    // Any other code goes to onError, where the server msg is not shown.
                    if ("200".equals(code)) {
                        onLoginListener.onNewData(GsonUtils.GsonToBean(root.toString(), LoginBean.class));
                    } else {
                        onLoginListener.onError(msg);
                    }
                } catch (JSONException e) {
                    // A malformed response or a missing code or msg key lands here. Only the
                    // spinner is cleared, with no message shown.
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            setLoading(false);
                        }
                    });
                }
            }

            @Override
            public void error(final String msg) {
                // A delay of 0 queues the runnable on the UI thread behind any messages already
                // pending.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setLoading(false);
                        showDialogs(msg);
                    }
                }, 0);
            }
        });
    }

    /**
     * Sends loginName with the MD5 hash of the password as a form body. The plain password is kept
     * in passWord only for the "remember" option.
     */
    private boolean loginToServer() {
        passWord = et_pwd.getText().toString();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("loginName", et_account.getText().toString());
        // The field is read again here, not taken from passWord; both reads happen at the same
        // moment on the UI thread, so they agree.
        builder.add("password", MD5Utils.md5(et_pwd.getText().toString()));
        RequestBody body = builder.build();
        OkHttpUtil.doPost(Http.ROOT + "/user/login.do", body, new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                try {
                    JSONObject root = new JSONObject(object.toString());
                    String code = root.getString("code");
                    String msg = root.getString("msg");
                    // The branches: "200" continues to onNewData, "403" means wrong account or
                    // password, and anything else falls to onError.
                    if ("200".equals(code)) {
                        onLoginListener.onNewData(GsonUtils.GsonToBean(root.toString(), LoginBean.class));
                    } else if ("403".equals(code)) {
                        showDialogs("账号或密码错误");
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                setLoading(false);
                            }
                        });
                    } else {
                        onLoginListener.onError(msg);
                    }
                } catch (JSONException e) {
                    // As in loginByThree, a parse failure only clears the loading state.
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            setLoading(false);
                        }
                    });
                }
            }

            @Override
            public void error(final String msg) {
                // A transport error shows the library's message text directly.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setLoading(false);
                        showDialogs(msg);
                    }
                }, 0);
            }
        });

        // The result is decided asynchronously, so this return carries no login outcome.
        return false;
    }

    /**
     * The first step of password login: asks the server whether the mobile number exists. Code
     * "200" continues to loginToServer, "402" reports an unregistered account, and other codes go
     * to onError with the code itself.
     */
    private void getUserBaseMessage() {
        FormBody.Builder builder = new FormBody.Builder();
        // The result of this call is discarded.
        AppState.getInstance();
        builder.add("mobile", et_account.getText().toString());
        RequestBody body = builder.build();
        // The same form-post helper is used; only the endpoint and the single "mobile" field
        // differ from loginToServer.
        OkHttpUtil.doPost(Http.ROOT + "/user/get_base_user_info.do", body, new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                try {
                    JSONObject root = new JSONObject(object.toString());
                    String code = root.getString("code");
                    root.getString("msg");
                    // loginToServer is posted to handler because it reads the EditTexts, which
                    // must happen on the UI thread.
                    if ("200".equals(code)) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {

                                 loginToServer(); //进入登录
                            }
                        });


                    } else if ("402".equals(code)) {
                        showDialogs("账号未注册");
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                setLoading(false);
                            }
                        });
                    } else {
                        // Passes the response code, not the message, as the error string.
                        onLoginListener.onError(code);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            setLoading(false);
                        }
                    });
                }
            }

            @Override
            public void error(final String msg) {
                // Unlike the other error paths, a transport failure here only clears loading and
                // shows no dialog.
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
     * Set to true when a MainActivity is found in the stack. Nothing in this class clears it, so
     * once true it stays true for this instance.
     */
    boolean isHas;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Enables login only for an 11-character valid mobile number and a password of at least 6
     * characters. For example, "13800000000" with "abc123" enables it, and the same number with
     * "abc12" disables it. Either field triggers the same check.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (ValidatorUtil.isMobile(et_account.getText().toString()) && !TextUtils.isEmpty(et_account.getText().toString()) && et_account.getText().toString().length() == 11
                && !TextUtils.isEmpty(et_pwd.getText().toString()) && et_pwd.getText().toString().length() >= 6) {
            tv_login.setEnabled(true);
        } else {
            tv_login.setEnabled(false);
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onNewData(final LoginBean data) {
        // Posted because both request callbacks may call this off the UI thread, and everything
        // below touches views or activities.
        handler.post(new Runnable() {
            @Override
            public void run() {

                // The chat login runs asynchronously alongside the rest of this method; its retry
                // loop does not hold up navigation.
                loginHX(data);//登录环信

                ShareUtils.getInstance().setCache("userId", "" + data.getData().getUid());
                ShareUtils.getInstance().setCache("userHead", "" + data.getData().getAvatar());
                ShareUtils.getInstance().setCache("userPhone", "" + data.getData().getMobile());
                ShareUtils.getInstance().setCache("nickname", "" + data.getData().getNickname());
                // passWord comes from the most recent loginToServer call. For a third-party login
                // it is whatever was captured before, or null if no password login was tried.
                ShareUtils.getInstance().setCache("password", rememberCb.isChecked() ? passWord : "");
                ShareUtils.getInstance().setCache("total", "" + data.getData().getTotal());
                ShareUtils.getInstance().setCache("userToken", "" + data.getData().getToken());
                ShareUtils.getInstance().setCache("identity", data.getData().getIdentity_name());
                // AppState is filled on a background thread, and observers are notified only after
                // the bean is set, as the existing comment requires.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        AppState.getInstance().setLoginBean(data);
                        ObserverLogin.noctifySuss();//登录状态和用户id存好后再同步好友和群组
                    }
                }).start();
                // Loading is cleared before navigating or posting the event, so the spinner is
                // gone before finish().
                setLoading(false);

                // Scans the activity stack kept by AppManager to avoid opening a second
                // MainActivity.
                for (Activity activity : AppManager.activitys) {
                    if (activity instanceof MainActivity) {
                        isHas=true;
                    }
                }
                // Without a MainActivity a new one is opened. Otherwise the existing one is told
                // through a LoginEvent on EventBus.
                if (!isHas){
                    //进入主页面
                    openActivity_(MainActivity.class);
                }else  {
                    EventBus.getDefault().post(new LoginEvent());//发布通知

                }
                // Push delivery is resumed for the now logged-in user.
                JPushInterface.resumePush(CEOApplication.applicationContext);
                CEOApplication.getInstance().getFirstClass();
                hideSoftKeyboard();
                // Runs on both branches, so this screen always closes after a successful login.
                finish();
            }

        });

    }


    /**
     * Shows "no network" when the device is offline and a generic failure otherwise. The errorCode
     * argument is not displayed.
     */
    @Override
    public void onError(final String errorCode) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setLoading(false);
                if (StaticTools.getNetState(LoginActivity.this, 0) == 0) {
                    showDialogs("没有网络");
                } else {
                    showDialogs("登录失败");
                }
            }
        }, 0);
    }

    /**
     * Handles the profile fetch started by showUser. Only ACTION_USER_INFOR is acted on, and the
     * profile is mapped into loginByThree's arguments.
     */
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        Log.d(TAG, " _QQ: " + "-->> onComplete:" + " Platform:" + platform.toString());
        Log.d(TAG, " _QQ: " + "-->> onComplete:" + " hashMap:" + hashMap);
        // the token itself is never logged
        Log.d(TAG, " _QQ: " + "-->> onComplete:" + " token:" + (TextUtils.isEmpty(platform.getDb().getToken()) ? "empty" : "***"));
        if (action == Platform.ACTION_USER_INFOR) {

            String userid = platform.getDb().getUserId();

            String userName = platform.getDb().getUserName();
            String userIcon = platform.getDb().getUserIcon();
            String userGender = null;
            // Gender maps to "1" when the platform reports "男"; any other value, including an
            // empty one, maps to "2".
            if (platform.getDb().getUserGender().equals("男")) {
                userGender = "1";
            } else {
                userGender = "2";
            }


            DebugUtils.prinlnLog("userid--" + userid);
            DebugUtils.prinlnLog("userName--" + userName);
            DebugUtils.prinlnLog("userIcon--" + userIcon);
            DebugUtils.prinlnLog("plat_sample--" + platform.getName());

            // Selects the type code by platform name: "Wechat" sends "1" and "QQ" sends "2". Any
            // other name stops here without a request.
            switch (platform.getName()) {
                case "Wechat":
                    loginByThree("1", userid, userGender, userIcon, userName);
                    break;
                case "QQ":
                    loginByThree("2", userid, userGender, userIcon, userName);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Only logs. The loading state was never turned on for third-party login, so there is nothing
     * to reset.
     */
    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        Log.d(TAG, " _QQ: " + "-->> onError: " + " " + throwable.toString());
        Log.d(TAG, "onError ---->  登录失败" + throwable.getStackTrace().toString());
        Log.d(TAG, "onError ---->  登录失败" + throwable.getMessage());
    }

    /**
     * A cancelled authorization is ignored, leaving the screen unchanged.
     */
    @Override
    public void onCancel(Platform platform, int i) {

    }


}
