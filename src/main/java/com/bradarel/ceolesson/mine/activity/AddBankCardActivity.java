/*
 * Collects a bank card's holder name, bank, card number and phone, and posts them as JSON to the
 * add-bank endpoint. The complete button is enabled only while the agreement box is checked and
 * all four fields are non-empty. Both the text watcher and the checkbox listener recompute that
 * state, so it stays right whichever input changes last. On server code "200" the activity hands
 * name, bank and card number back through setResult(RESULT_OK) and finishes. Any other code shows
 * the server's msg, and a transport error shows a fixed failure toast, each posted back to the UI
 * thread with runOnUiThread.
 */
package com.bradarel.ceolesson.mine.activity;

import com.bradarel.ceolesson.Http;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradarel.ceolesson.AppState;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.other.frame.BaseActivity;
import com.bradarel.ceolesson.other.utils.MyTask;
import com.bradarel.ceolesson.other.utils.OkHttpUtil;
import com.bradarel.ceolesson.other.utils.StatusBarUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述 : 添加银行卡
 */

public class AddBankCardActivity extends BaseActivity implements TextWatcher {

    /**
     * These fields stay null until ButterKnife.bind runs in onCreate, so initOiViews and
     * initOiEvents must run after it.
     */
    @BindView(R.id.person_et)
    EditText personEt;
    @BindView(R.id.card_type_et)
    EditText cardTypeEt;
    @BindView(R.id.card_et)
    EditText cardEt;
    @BindView(R.id.phone_num_et)
    EditText phoneNumEt;
    @BindView(R.id.complete_tv)
    TextView completeTv;
    @BindView(R.id.agreement_cb)
    CheckBox agreementCb;

    /**
     * Read from the launching intent's "type" extra, and 0 when the extra is absent.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank_card);
        // Binding must come before initOiEvents, which attaches listeners to the bound views.
        ButterKnife.bind(this);
        initOiViews();
        initOiEvents();
    }

    @Override
    protected void initOiViews() {
        super.initOiViews();
        initTitles();
        type = getIntent().getIntExtra("type", 0);
    }

    /**
     * The binding class routes complete_tv clicks here; no other id is handled.
     */
    @OnClick({R.id.complete_tv})
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.complete_tv:
                addBank();
                break;
        }
    }

    /**
     * 添加银行卡信息
     */
    private void addBank() {
        AppState appState = AppState.getInstance();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", appState.getUserId());
            jsonObject.put("uName", personEt.getText().toString());
            jsonObject.put("bank", cardTypeEt.getText().toString());
            jsonObject.put("bankCard", cardEt.getText().toString());
            jsonObject.put("phone", phoneNumEt.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The body is sent as UTF-8 JSON, while the other screens here send form-encoded bodies.
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());

        OkHttpUtil.doPost(Http.ROOT + "/user/addBank.do", requestBody, new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                try {
                    // getString throws JSONException if code or msg is missing; the catch only
                    // logs it, so the screen stays as it is with no toast.
                    JSONObject responseObject = new JSONObject(object.toString());
                    String code = responseObject.getString("code");
                    // msg is final so the anonymous Runnable below can capture it.
                    final String msg = responseObject.getString("msg");
                    // getString turns a numeric 200 into "200", so either JSON form matches.
                    if ("200".equals(code)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                toast("添加成功");
                                // The returned values are read from the fields again when the
                                // response arrives, not taken from the request.
                                Intent intent = new Intent();
                                intent.putExtra("name", personEt.getText().toString());
                                intent.putExtra("bank", cardTypeEt.getText().toString());
                                intent.putExtra("bankCard", cardEt.getText().toString());
                                // A caller that started this screen for a result reads the extras
                                // "name", "bank" and "bankCard".
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        });
                    }else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                toast(msg);
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // The server's error text is ignored here and a fixed message is shown instead.
            @Override
            public void error(String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        toast("添加失败");
                    }
                });
            }
        });
    }

    @Override
    protected void initOiEvents() {
        super.initOiEvents();
        personEt.addTextChangedListener(this);
        cardTypeEt.addTextChangedListener(this);
        cardEt.addTextChangedListener(this);
        phoneNumEt.addTextChangedListener(this);
        // Checking the box changes no text and so fires no afterTextChanged, which is why the box
        // needs its own listener with the same test.
        agreementCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // Example: all four fields filled but the box unchecked gives false, so the button
                // stays disabled until the box is ticked.
                if (checked &&
                        cardTypeEt.getText().length() > 0 &&
                        cardEt.getText().length() > 0 &&
                        personEt.getText().length() > 0 &&
                        phoneNumEt.getText().length() > 0){
                    completeTv.setEnabled(true);
                }else {
                    completeTv.setEnabled(false);
                }
            }
        });
    }

    /**
     * 初始化标题
     */
    private void initTitles() {
        supportTitle(true);
        title.setTitleText("添加银行卡");
        title.setLeftImage(R.mipmap.back);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor2(this);
    }

    /**
     * 启动到 AddBankCardActivity
     */
    public static void actionStart(Context context) {
        // This launches with startActivity, so the result extras set in addBank do not reach a
        // caller that uses this entry point.
        Intent intent = new Intent(context, AddBankCardActivity.class);
        context.startActivity(intent);
    }


    /**
     * TextWatcher requires this method and onTextChanged; only afterTextChanged does any work.
     */
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * The one watcher is shared by all four fields, so it ignores which field changed and re-tests
     * every condition.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        if (agreementCb.isChecked() &&
                        cardTypeEt.getText().length() > 0 &&
                        cardEt.getText().length() > 0 &&
                        personEt.getText().length() > 0 &&
                        phoneNumEt.getText().length() > 0){
            completeTv.setEnabled(true);
        }else {
            completeTv.setEnabled(false);
        }
    }
}
