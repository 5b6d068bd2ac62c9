/*
 * Second step of setting or resetting the payment password: the password typed on the previous
 * screen arrives as the "password" extra, the user types it again here, and it is posted to the
 * server only when both entries match. The confirm button is enabled only while the field holds at
 * least six characters. The "type" extra picks both the title and the endpoint: 1 means reset, and
 * any other value, including an absent extra (read as 0), means first-time setup. A reply code of
 * "200" hides the keyboard and leaves through AppManager.quitToOrder.
 */
package com.bradarel.ceolesson.mine.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradarel.ceolesson.AppState;
import com.bradarel.ceolesson.Http;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.other.frame.BaseActivity;
import com.bradarel.ceolesson.other.utils.AppManager;
import com.bradarel.ceolesson.other.utils.MyTask;
import com.bradarel.ceolesson.other.utils.OkHttpUtil;
import com.bradarel.ceolesson.other.utils.StatusBarUtil;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.FormBody;

public class ConfirmPaynumActivity extends BaseActivity{

    @BindView(R.id.paynum_set_pwd_et)
    EditText pwdEt;

    @BindView(R.id.paynum_set_sure_tv)
    TextView sureTv;

    /**
     * Read once in initViews. Value 1 selects the reset endpoint and title; every other value
     * selects first-time setup.
     */
    private int type;

    /**
     * Password from the previous screen. If the extra is missing this is null, and the equals
     * check in itemClick then never matches.
     */
    private String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_paynum);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor2(this);
        ButterKnife.bind(this);
        initViews();
        initEvents();
    }

    private void initEvents() {
        pwdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The threshold is a minimum, not an exact length. "12345" disables the button,
                // while "123456" or "1234567" enables it.
                if(s.length()>=6) {
                    sureTv.setEnabled(true);
                }else {
                    sureTv.setEnabled(false);
                }
            }
        });
    }

    @OnClick({R.id.paynum_set_sure_tv})
    public void itemClick(View v) {
        switch (v.getId()) {
            case R.id.paynum_set_sure_tv :
                // A mismatch shows a dialog and breaks out before any request is made.
                if(!pwdEt.getText().toString().equals(password)){
                    showDialogs("两次输入密码不一致");
                    break;
                }
                // Sends the stored password, which at this point equals the typed text.
                setPassword(password);
                break;
        }
    }

    private void setPassword(String many) {
        String uid = AppState.getInstance().getUserId();
        String url;
        switch (type){
            case 1:
                url = Http.resetPayNum(uid);
                break;
            default:
                url = Http.firstSetPayNum(uid);
                break;
        }

        // The password goes in the POST body, not in the URL.
        FormBody.Builder builder = new FormBody.Builder();
        // Both fields carry the same value because the match was already checked in itemClick.
        builder.add("firstPayNumber", many);
        builder.add("secondPayNumber", many);

        OkHttpUtil.doPost(url, builder.build(), new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                try {
                    JSONObject jsonObject = new JSONObject(object.toString());
                    // getString throws if "code" or "msg" is missing. The catch below only prints
                    // the error, so the user sees nothing.
                    final String code = jsonObject.getString("code");
                    final String msg = jsonObject.getString("msg");

                    // The toast and navigation are posted with runOnUiThread, so they run on the
                    // main thread whatever thread delivers the callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The message is toasted for every code. Only "200" also navigates
                            // away.
                            toast(msg);
                            switch (code){
                                case "200":
                                    hideSoftKeyboard();
                                    AppManager.quitToOrder();
                                    break;
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // On a transport error the screen stays as it is and no message is shown.
            @Override
            public void error(String content) {

            }
        });
    }

    private void initViews() {
        ButterKnife.bind(this);
        password = getIntent().getStringExtra("password");
        // Defaults to 0 when absent, which falls into the first-time branch of both switches.
        type = getIntent().getIntExtra("type",0);
        supportTitle(true);
        title.setLeftImage(R.mipmap.back);
        switch (type){
            case 1:
                title.setTitleText("重置支付密码");
                break;
            default:
                title.setTitleText("输入支付密码");
                break;
        }
    }
}
