/*
 * Resets a forgotten password by phone in three network steps. Tapping the code button first asks
 * the server whether the number has an account. Only on code 200 does it request an SMS code and
 * start a 60-second countdown that locks the phone field and the button. Two text watchers gate
 * the buttons: one enables the code button for a valid 11-digit number while no countdown runs,
 * and the other enables submit once a code was requested and every field is long enough.
 * Submitting checks the fields and the network, then posts the code, the phone and an MD5 hash of
 * the new password.
 */
package com.bradarel.ceolesson.other.activity;

import com.bradarel.ceolesson.Http;
import android.os.Bundle;
import android.os.CountDownTimer;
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

import com.bradarel.ceolesson.AppState;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.other.frame.BaseActivity;
import com.bradarel.ceolesson.other.listener.OnDataListener;
import com.bradarel.ceolesson.other.utils.MD5Utils;
import com.bradarel.ceolesson.other.utils.MyTask;
import com.bradarel.ceolesson.other.utils.OkHttpUtil;
import com.bradarel.ceolesson.other.utils.StaticTools;
import com.bradarel.ceolesson.other.utils.StatusBarUtil;
import com.bradarel.ceolesson.other.utils.ValidatorUtil;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPwdActivity extends BaseActivity implements TextWatcher {
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.et_verification)
    EditText et_verification;
    @BindView(R.id.tv_verification)
    TextView tv_verification;
    @BindView(R.id.et_pwd)
    EditText et_pwd;
    @BindView(R.id.tv_done)
    TextView tv_done;
    /**
     * True while a new SMS code may be requested. Each countdown tick sets it false and onFinish
     * sets it back to true, and the phone watcher reads it before enabling the code button.
     */
    private boolean isSend=true;
    /**
     * Stays null until the first code request, so the submit watcher treats a non-null timer as
     * proof that a code was requested. onDestroy cancels it so that no ticks run after the screen
     * closes.
     */
    private CountDownTimer countDownTimer;
    /**
     * Receives the outcome of the SMS-code and account-check requests from network callbacks. Both
     * paths post to handler, so the loading state and dialogs change on the handler's thread
     * rather than the callback's.
     */
    OnDataListener<String> onValidatorListener = new OnDataListener<String>() {
        @Override
        public void onNewData(String data) {
            ForgetPwdActivity.this.handler.post(new Runnable() {
                @Override
                public void run() {
                    setLoading(false);
                }
            });
        }
        @Override
        public void onError(String errorCode) {
            ForgetPwdActivity.this.handler.post(new Runnable() {
                @Override
                public void run() {
                    setLoading(false);
                    showDialogs("获取失败");
                }
            });
        }
    };
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        // Binding must happen before initialize and bindEvent, because both use the bound views.
        ButterKnife.bind(this);
        initialize();
        bindEvent();

    }

    @Override
    protected void initialize() {
        supportTitle(true);
        title.setLeftImage(R.mipmap.back);
        title.setTitleText("验证手机号码");
        // The code button starts disabled until the phone watcher sees a valid number.
        tv_verification.setEnabled(false);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor2(this);
    }

    @Override
    protected void bindEvent() {
        super.bindEvent();
        // Enables the code button only when the text passes the mobile check, is exactly 11
        // characters long and no countdown is running. For example, a 10-digit entry, or any edit
        // while isSend is false, leaves the button disabled.
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (ValidatorUtil.isMobile(et_phone.getText().toString())&&!TextUtils.isEmpty(et_phone.getText().toString())&&et_phone.length()==11
                        &&isSend) {
                    tv_verification.setEnabled(true);
                }else {
                    tv_verification.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The activity also watches all three fields, so the submit button is rechecked after any
        // edit.
        et_phone.addTextChangedListener(this);
        et_pwd.addTextChangedListener(this);
        et_verification.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Submit is enabled only after a code was requested and the password has at least 6
        // characters, the code at least 4 and the phone exactly 11. For example, an 11-digit
        // phone, a 4-digit code and a 5-character password keep it disabled.
        if (countDownTimer!=null&&et_pwd.getText().toString().length()>=6&&et_verification.getText().toString().length()>=4&&
                et_phone.getText().toString().length()==11&&!TextUtils.isEmpty(et_phone.getText().toString())&&
                !TextUtils.isEmpty(et_pwd.getText().toString())&&!TextUtils.isEmpty(et_verification.getText().toString())) {
            tv_done.setEnabled(true);
        }else {
            tv_done.setEnabled(false);
        }
    }
    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * The code button starts the account check. The submit button runs the phone, code, password
     * and network checks in that order, shows the dialog for the first one that fails and stops
     * there.
     */
    @OnClick({R.id.tv_done, R.id.tv_verification})
    public void onClick(View view) {
        switch (view.getId()) {
            //验证码
            case R.id.tv_verification:
                getUserBaseMessage();

                break;
            case R.id.tv_done:
                if (!ValidatorUtil.isMobile(et_phone.getText().toString())) {
                    showDialogs( R.string.dialog_no_phone_error);
                    break;
                }
                if (!ValidatorUtil.isCheckNum(et_verification.getText().toString())) {
                    showDialogs( R.string.dialog_check_num_error);
                    break;
                }
                if (!ValidatorUtil.isPassword(et_pwd.getText().toString())) {
                    showDialogs( R.string.dialog_pwd_num_error);
                    break;
                }
                // A network state of 0 shows the no-network dialog and sends no request.
                if ( StaticTools.getNetState(this,0)==0) {
                    showDialogs("没有网络");
                    break;
                }
                findPassword();
                break;
        }
    }

    /**
     * Asks the server about the account behind the entered number before any SMS is sent. Code 200
     * hands off to sendCheckMessage on the handler. Code 402 shows a dialog asking the user to
     * bind a phone first. Any other code, or a JSON error, goes to onValidatorListener.onError,
     * which clears loading and shows a failure dialog.
     */
    private void getUserBaseMessage() {
        FormBody.Builder builder = new FormBody.Builder();
        AppState.getInstance();
        builder.add("mobile", et_phone.getText().toString());
        RequestBody body = builder.build();
        OkHttpUtil.doPost(Http.ROOT + "/user/get_base_user_info.do", body, new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                try {
                    JSONObject jsonObject = new JSONObject(object.toString());
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");

                    //响应成功
                    if ("200".equals(code)) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                sendCheckMessage();

                            }
                        });
                        //用户未通过手机号注册
                    }else if ("402".equals(code)) {
                        showDialogs("先绑定手机号");
                    }else {
                        onValidatorListener.onError(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onValidatorListener.onError(e.getMessage());
                }

            }

            @Override
            public void error(String error) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showDialogs("获取失败");
                    }
                });
            }
        });

    }

    /**
     * Posts the code, the phone and the MD5 of the new password. Loading is cleared first,
     * whatever the reply. Here the result code is read from inside the data object, while msg
     * comes from the top level. Code 200 shows a success dialog, hides the keyboard and closes the
     * screen. Any other code shows a no-network dialog or toasts the server message. A JSON error
     * only prints the stack trace.
     */
    private void findPassword() {
        setLoading(true);
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("code", et_verification.getText().toString());
        builder.add("newPassword", MD5Utils.md5(et_pwd.getText().toString()));
        builder.add("mobile", et_phone.getText().toString());
        RequestBody body = builder.build();
        OkHttpUtil.doPost(Http.ROOT + "/user/update_user_password_useCode.do", body, new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                try {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            setLoading(false);
                        }
                    });

                    JSONObject jsonObject = new JSONObject(object.toString());
                    JSONObject  data=jsonObject.getJSONObject("data");
                    String code = data.getString("code");
                    String msg = jsonObject.getString("msg");

                    //响应成功
                    if ("200".equals(code)) {
                        showDialogs("重置成功");
                        hideSoftKeyboard();
                        finish();
                    } else {
                        // A zero-delay post moves the network check and the toast onto the
                        // handler's queue.
                        handler.postDelayed(new  Runnable(){
                            @Override
                            public void run() {
                                if ( StaticTools.getNetState(ForgetPwdActivity.this,0)==0) {
                                    showDialogs("没有网络");
                                }else {
                                    toast(msg);
                                }
                            }
                        },0L);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void error(String error) {
                handler.postDelayed(new  Runnable(){
                    @Override
                    public void run() {
                    showDialogs("重置失败");
                    setLoading(false);
                    }
                },0L);
            }
        });

    }

    /**
     * Requests an SMS code of type 2 for the entered number. It shows loading and locks the phone
     * field first, so the number cannot change while the request is in flight. The countdown
     * starts right away without waiting for the reply, so even a failed request locks the code
     * button for 60 seconds.
     */
    private void sendCheckMessage() {

        setLoading(true);
        et_phone.setEnabled(false);
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("phone", et_phone.getText().toString());
        builder.add("type", "2");
        RequestBody body = builder.build();
        OkHttpUtil.doPost(Http.ROOT + "/shortMsg/get_msg_code.do", body, new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                try {
                    JSONObject jsonObject = new JSONObject(object.toString());
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");

                    //响应成功
                    if ("200".equals(code)) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        onValidatorListener.onNewData(data.getString("code"));
                    } else {
                        onValidatorListener.onError(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onValidatorListener.onError(e.getMessage());
                }

            }

            @Override
            public void error(String error) {
                onValidatorListener.onError(error);
            }
        });
        // Counts 60 seconds in 1-second ticks. Each tick shows the whole seconds left (for
        // example, 45300 ms shows 45s) and keeps the button disabled. onFinish restores the retry
        // text and re-enables the button and the phone field.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                isSend=false;
                tv_verification.setText(millisUntilFinished / 1000 + "s");
                tv_verification.setEnabled(false);
            }

            @Override
            public void onFinish() {
                isSend=true;
                tv_verification.setText("重新获取");
                tv_verification.setEnabled(true);
                et_phone.setEnabled(true);
            }
        };
        countDownTimer.start();

    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }


}
