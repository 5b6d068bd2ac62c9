/*
 * Resets the payment password by SMS code. Tapping the code button first checks the phone through
 * get_base_user_info; on "200" it posts sendCheckMessage to the handler, which requests a code and
 * starts a 60-second countdown. onValidatorListener stores the returned code or unlocks the phone
 * field and shows an error. Done becomes enabled once a countdown exists and at least four
 * characters are typed. A match with the stored code then opens SetPaynumActivity with type 1.
 */
package com.bradarel.ceolesson.mine.activity;

import com.bradarel.ceolesson.Http;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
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
import com.bradarel.ceolesson.other.utils.MyTask;
import com.bradarel.ceolesson.other.utils.OkHttpUtil;
import com.bradarel.ceolesson.other.utils.StaticTools;
import com.bradarel.ceolesson.other.utils.StatusBarUtil;
import com.bradarel.ceolesson.other.utils.ValidatorUtil;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPwdActivity extends BaseActivity {
    @BindView(R.id.et_phone)
    EditText et_phone;

    @BindView(R.id.tv_verification)
    TextView tv_verification;
    @BindView(R.id.et_verification)
    EditText et_verification;

    @BindView(R.id.tv_done)
    TextView tv_done;

    /**
     * Cleared on each countdown tick and set again when it finishes; it tracks whether the send
     * button is idle.
     */
    private boolean isSend = true;
    /**
     * Code returned by the server; null until a send succeeds, so Done's comparison fails until
     * then. Local variables named code inside the callbacks shadow this field.
     */
    private String code;
    private CountDownTimer countDownTimer;

    //验证码请求结果
    OnDataListener<String> onValidatorListener = new OnDataListener<String>() {
        @Override
        public void onNewData(final String data) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ResetPwdActivity.this.code = data;
                    setLoading(false);
                }
            });
        }

        @Override
        public void onError(final String errorCode) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Unlocks the phone field that sendCheckMessage disabled, so the user can
                    // correct the number and retry.
                    setLoading(false);
                    et_phone.setEnabled(true);
                    showDialogs("获取失败");
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pwd);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor2(this);
        // initView runs ButterKnife.bind, so it must come before initEvents, which attaches a
        // watcher to the bound et_verification.
        initView();
        initEvents();
    }

    private void initEvents() {
        et_verification.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A non-null timer means a code request was sent at least once. Typing "1234"
                // before ever requesting keeps Done disabled; after a request, "123" disables it
                // and "1234" enables it.
                if (countDownTimer != null && et_verification.getText().toString().length() >= 4) {
                    tv_done.setEnabled(true);
                } else {
                    tv_done.setEnabled(false);
                }
            }
        });
    }

    private void initView() {
        ButterKnife.bind(this);

        supportTitle(true);
        title.setLeftImage(R.mipmap.back);
        title.setTitleText("重置密码");


        // Pre-filled from the stored account phone; the user can still edit it until a send locks
        // the field.
        et_phone.setText(AppState.getInstance().getUserPhone());

    }

    @OnClick({R.id.tv_done, R.id.tv_verification})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_done:
                // Format check first, then network, then the value comparison, so a malformed
                // entry never reaches the comparison.
                if (!ValidatorUtil.isCheckNum(et_verification.getText().toString())) {
                    showDialogs(R.string.dialog_check_num_error);
                } else {
                    if (StaticTools.getNetState(this, 0) == 0) {
                        showDialogs("没有网络");
                        return;
                    }
                    // equals with a null code returns false, so a code typed before any server
                    // reply shows the error dialog.
                    if (et_verification.getText().toString().equals(code)) {
                        Intent intent = new Intent(this, SetPaynumActivity.class);
                        // SetPaynumActivity receives type 1 as an int extra.
                        intent.putExtra("type", 1);
                        startActivity(intent);
                    } else {
                        showDialogs(R.string.dialog_check_num_error);
                    }
                }

                break;
            case R.id.tv_verification:
                getUserBaseMessage();

                break;
        }
    }

    //获取用户基本信息
    private void getUserBaseMessage() {
        FormBody.Builder builder = new FormBody.Builder();
        AppState.getInstance();
        builder.add("mobile", et_phone.getText().toString());

        RequestBody build = builder.build();

        // Verifies the phone against the server before any SMS is sent; on "402" the user is told
        // to bind a phone first, and other codes do nothing.
        String url = Http.ROOT + "/user/get_base_user_info.do";

        OkHttpUtil.doPost(url, build, new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                try {
                    JSONObject jsonObject = new JSONObject(object.toString());
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(code)) {

                        // sendCheckMessage disables views and starts a CountDownTimer, so it is
                        // posted to handler instead of running on the callback thread.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                sendCheckMessage();
                            }
                        });
                    } else if ("402".equals(code)) {
                        showDialogs("先绑定手机号");

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Parse failures go through the same listener path as network errors: loading
                    // is cleared, the phone field unlocked and a dialog shown.
                    onValidatorListener.onError(e.getMessage());
                }

            }

            @Override
            public void error(String msg) {
                onValidatorListener.onError(msg);
            }
        });
    }

    /**
     * 发送验证码
     */
    private void sendCheckMessage() {
        // The phone field is locked while a code is pending, so the stored code belongs to the
        // displayed number.
        setLoading(true);
        et_phone.setEnabled(false);
        //发送验证码网络请求
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("phone", et_phone.getText().toString());
        builder.add("type", "2");

        RequestBody build = builder.build();

        String url = Http.ROOT + "/shortMsg/get_msg_code.do";

        OkHttpUtil.doPost(url, build, new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                try {
                    JSONObject jsonObject = new JSONObject(object.toString());
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(code)) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        // The code to match sits at data.code in the response body.
                        onValidatorListener.onNewData(jsonObject1.getString("code"));
                    } else {
                        onValidatorListener.onError(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onValidatorListener.onError(e.getMessage());
                }

            }

            @Override
            public void error(String msg) {
                onValidatorListener.onError(msg);
            }
        });

        //60秒倒计时
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                isSend = false;
                tv_verification.setText(millisUntilFinished / 1000 + "s");
                tv_verification.setEnabled(false);
            }

            @Override
            public void onFinish() {
                // After the countdown the button reads "重新获取" and is clickable again, so another
                // request replaces countDownTimer with a new timer.
                isSend = true;
                tv_verification.setText("重新获取");
                tv_verification.setEnabled(true);
            }
        };
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        // Cancels pending ticks so they do not update tv_verification after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

}
