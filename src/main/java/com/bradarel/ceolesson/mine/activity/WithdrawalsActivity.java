/*
 * A withdrawal form in which the user types the amount, bank card number, a third card field and
 * the holder's name. Every field shares one TextWatcher, which enables the submit button only when
 * all four are filled and the card number passes StringUtils.isBankCard. Submitting sends the
 * values in a single GET request. On a "200" code, the screen shows the server message, opens the
 * result screen with the same values and closes itself. Any other outcome only shows a toast.
 */
package com.bradarel.ceolesson.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradarel.ceolesson.Http;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.other.frame.BaseActivity;
import com.bradarel.ceolesson.other.utils.MyTask;
import com.bradarel.ceolesson.other.utils.OkHttpUtil;
import com.bradarel.ceolesson.other.utils.StatusBarUtil;
import com.obbero.tools.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawalsActivity extends BaseActivity implements TextWatcher {

    @BindView(R.id.money_et)
    EditText moneyEt;
    @BindView(R.id.bank_no_et)
    EditText bankNoEt;
    @BindView(R.id.card_et)
    EditText cardEt;
    @BindView(R.id.name_et)
    EditText nameEt;
    @BindView(R.id.submit_tv)
    TextView submitTv;
    @BindView(R.id.rule_tv)
    TextView ruleTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawals);
        ButterKnife.bind(this);

        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor2(this);

        supportTitle(true);

        title.setTitleText("提现");
        title.setLeftImage(R.mipmap.back);

        initOiEvents();
    }

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, WithdrawalsActivity.class);
        context.startActivity(intent);
    }

    @OnClick({R.id.rule_tv, R.id.submit_tv})
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.rule_tv:
                WithdrawalsRulesActivity.actionStart(this);
                break;
            case R.id.submit_tv:
                // The arguments go in the order amount, name, cardEt, bankNoEt, which getTotalNum
                // receives as money, name, bankName, bankNo.
                getTotalNum(moneyEt.getText().toString(), nameEt.getText().toString(), cardEt.getText().toString(), bankNoEt.getText().toString());
                break;
            default:
                break;
        }
    }

    @Override
    protected void initOiEvents() {
        super.initOiEvents();
        // One watcher serves all four fields, so editing any of them re-checks the whole form.
        moneyEt.addTextChangedListener(this);

        bankNoEt.addTextChangedListener(this);

        cardEt.addTextChangedListener(this);

        nameEt.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The button is enabled only if every field is non-empty and the bankNoEt text passes
        // StringUtils.isBankCard. Clearing any field disables it again.
        if (moneyEt.getText().length() > 0 &&
                bankNoEt.getText().length() > 0 &&
                cardEt.getText().length() > 0 &&
                nameEt.getText().length() > 0 &&
                StringUtils.isBankCard(bankNoEt.getText().toString())) {
            submitTv.setEnabled(true);
        } else {
            submitTv.setEnabled(false);
        }
    }

    private void getTotalNum(String money, String name, String bankName, String bankNo) {
        // The last request argument is fixed to "1" here.
        OkHttpUtil.doGet(Http.withdrawalsMoney(money, name, bankName, bankNo, "1"), new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                try {
                    JSONObject root = new JSONObject(object.toString());

                    String code = root.getString("code");
                    String msg = root.getString("msg");

                    if ("200".equals(code)) {
                        // The request callback posts its UI work through runOnUiThread, because
                        // toast, startActivity and finish are UI actions.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                toast(msg);
                                WithdrawalsResultActivity.actionStart(WithdrawalsActivity.this, money, name, bankName, bankNo);

                                // Finishing removes the form, so going back from the result screen
                                // skips this page.
                                finish();
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                toast(msg);
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            toast("提现失败");
                        }
                    });
                }
            }

            @Override
            public void error(String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        toast(msg);
                    }
                });
            }
        });
    }
}
