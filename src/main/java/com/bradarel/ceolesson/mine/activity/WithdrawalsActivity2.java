/*
 * A withdrawal screen that pays out to a saved bank card, up to a balance passed in the intent. On
 * create, it reads the balance ("data") and a type. It then loads the user's cards and, through
 * the handler, preselects the first one, or shows the add-card row if there are none. The user can
 * pick or add a card through an activity started for result with request 1001; onActivityResult
 * updates the same name, bank and bankCard fields that the handler sets. Each time the amount or
 * the card changes, afterTextChanged recomputes whether submit is allowed. A successful submit
 * opens the result screen and finishes.
 */
package com.bradarel.ceolesson.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.bradarel.ceolesson.Http;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.home.activity.MyBankActivity;
import com.bradarel.ceolesson.mine.bean.BankBean;
import com.bradarel.ceolesson.other.frame.BaseActivity;
import com.bradarel.ceolesson.other.utils.MyTask;
import com.bradarel.ceolesson.other.utils.OiGsonUtils;
import com.bradarel.ceolesson.other.utils.OkHttpUtil;
import com.bradarel.ceolesson.other.utils.StatusBarUtil;

import java.math.BigDecimal;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawalsActivity2 extends BaseActivity implements TextWatcher {

    /**
     * Message codes used only by the bank-list request.
     */
    private static final int WHAT_SUCCESS = 1001;
    private static final int WHAT_FAILED = 1002;

    @BindView(R.id.money_et)
    EditText moneyEt;
    @BindView(R.id.submit_tv)
    TextView submitTv;
    @BindView(R.id.rule_tv)
    TextView ruleTv;
    @BindView(R.id.money_tv)
    TextView moneyTv;
    @BindView(R.id.choose_rl)
    RelativeLayout chooseRl;
    @BindView(R.id.bank_info_rl)
    RelativeLayout bankInfoRl;
    @BindView(R.id.bank_name_tv)
    TextView bankNameTv;
    @BindView(R.id.bank_card_tv)
    TextView bankCardTv;

    /**
     * The withdrawable balance from the "data" extra, 0 when absent. It is the exclusive upper
     * bound in afterTextChanged.
     */
    private double fenrun;
    private String type;

    /**
     * The card used for withdrawal. It is filled either from the first card in bankBeen or from a
     * picker result, and stays null until one of these runs.
     */
    private String name, bank, bankCard;
    private List<BankBean> bankBeen;

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_SUCCESS:
                    // With at least one saved card, the first one in the list is preselected and
                    // the card row replaces the add-card row.
                    if (bankBeen.size() > 0) {
                        name = bankBeen.get(0).uName;
                        bank = bankBeen.get(0).bank;
                        bankCard = bankBeen.get(0).bankCard;

                        chooseRl.setVisibility(View.GONE);
                        bankInfoRl.setVisibility(View.VISIBLE);

                        bankNameTv.setText(bankBeen.get(0).bank);
                        // Only the last four digits are shown; for example, a card ending in 1234
                        // is shown as "尾号1234储蓄卡". This needs at least four characters in
                        // bankCard.
                        bankCardTv.setText("尾号" + bankBeen.get(0).bankCard.substring(
                                bankBeen.get(0).bankCard.length() - 4,
                                bankBeen.get(0).bankCard.length()) + "储蓄卡");
                    } else {
                        chooseRl.setVisibility(View.VISIBLE);
                        bankInfoRl.setVisibility(View.GONE);
                    }
                    // Called by hand because loading a card changes `bank`, which the enablement
                    // check reads, while no text edit happens.
                    afterTextChanged(moneyEt.getText());
                    break;
                case WHAT_FAILED:
                    toast(msg.obj.toString());
                    break;
                default:
                    break;
            }

            return true;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawals2);
        ButterKnife.bind(this);

        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor2(this);

        supportTitle(true);

        title.setTitleText("提现");
        title.setLeftImage(R.mipmap.back);

        // Both extras come from actionStart; type "2" is the only value given its own handling in
        // this class.
        fenrun = getIntent().getDoubleExtra("data", 0);
        type = getIntent().getStringExtra("type");

        // Only type "2" gets the right title action that opens the withdrawal records.
        if ("2".equals(type)) {
            title.setRightText("提现记录");
        }

        // The balance is shown rounded half-up to two decimals, so 1500.5 is shown as "1500.50".
        moneyTv.setText("可提现金额" + new BigDecimal(fenrun).setScale(2, BigDecimal.ROUND_HALF_UP).toString() + "元");

        initOiEvents();

        getMyBanks();
    }

    @Override
    public void onRightClick(View view) {
        super.onRightClick(view);
        if ("2".equals(type)) {
            WithdrawalsRecordActivity.actionStart(this, "2");
        }
    }

    /**
     * The amount is passed as the "data" extra, which onCreate reads as fenrun.
     */
    public static void actionStart(Context context, double money, String type) {
        Intent intent = new Intent(context, WithdrawalsActivity2.class);
        intent.putExtra("data", money);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @OnClick({R.id.rule_tv, R.id.submit_tv, R.id.choose_rl, R.id.bank_info_rl})
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.choose_rl:
                Intent intent = new Intent(this, AddBankCardActivity.class);
                intent.putExtra("type", 1);
                // Both card rows use request code 1001, so onActivityResult handles adding a card
                // and choosing one the same way.
                startActivityForResult(intent, 1001);
                break;
            case R.id.bank_info_rl:
                Intent bankIntent = new Intent(this, MyBankActivity.class);
                bankIntent.putExtra("type", 1);
                startActivityForResult(bankIntent, 1001);
                break;
            case R.id.rule_tv:
                WithdrawalsRulesActivity.actionStart(this);
                break;
            case R.id.submit_tv:
                // Uses the stored card fields, not text fields. The button can only be enabled
                // once `bank` is non-empty.
                getTotalNum(moneyEt.getText().toString(), name, bank, bankCard);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initOiEvents() {
        super.initOiEvents();

        moneyEt.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Submit is allowed when the amount is at least 300, strictly below fenrun, and a bank is
        // set. With fenrun 1000, an entry of 300 enables it, while 1000 or 299 disables it.
        if (moneyEt.getText().length() > 0 &&
                Double.parseDouble(s.toString()) >= 300 &&
                Double.parseDouble(s.toString()) < fenrun &&
                !TextUtils.isEmpty(bank)) {
            submitTv.setEnabled(true);
        } else {
            submitTv.setEnabled(false);
        }
    }

    private void getTotalNum(String money, String name, String bankName, String bankNo) {
        // Unlike WithdrawalsActivity, the last request argument is the type from the intent.
        OkHttpUtil.doGet(Http.withdrawalsMoney(money, name, bankName, bankNo, type), new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                try {
                    JSONObject root = new JSONObject(object.toString());

                    String code = root.getString("code");
                    String msg = root.getString("msg");

                    if ("200".equals(code)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                toast(msg);
                                WithdrawalsResultActivity.actionStart(WithdrawalsActivity2.this, money, name, bankName, bankNo);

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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        switch (requestCode) {
            case 1001:
                if (resultCode == RESULT_OK) {
                    // Reads the same three extras for both the add-card and the pick-card flows.
                    // Any other result code leaves the current card unchanged.
                    name = result.getStringExtra("name");
                    bank = result.getStringExtra("bank");
                    bankCard = result.getStringExtra("bankCard");
                    // Show the card that the withdrawal now goes to.
                    chooseRl.setVisibility(View.GONE);
                    bankInfoRl.setVisibility(View.VISIBLE);
                    bankNameTv.setText(bank);
                    bankCardTv.setText("尾号" + bankCard.substring(bankCard.length() - 4) + "储蓄卡");
                    // Re-checks submit, since a card may now be set where none was before.
                    afterTextChanged(moneyEt.getText());
                }
                break;
            default:
                break;
        }
    }

    private void getMyBanks() {
        OkHttpUtil.doGet(Http.myBanks(), new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                try {
                    JSONObject root = new JSONObject(object.toString());

                    String code = root.getString("code");
                    String msg = root.getString("msg");

                    if ("200".equals(code)) {
                        // The list may be empty; the handler then shows the add-card row instead
                        // of a card.
                        JSONArray data = root.getJSONArray("data");

                        bankBeen = OiGsonUtils.fromJson(data.toString(), new TypeToken<List<BankBean>>() {
                        }.getType());

                        handler.sendEmptyMessage(WHAT_SUCCESS);
                    } else {
                        handler.sendMessage(handler.obtainMessage(WHAT_FAILED, msg));
                    }
                } catch (JSONException e) {
                    // On a parse failure, nothing is posted to the handler, so the card rows keep
                    // their layout defaults and `bank` stays unset.
                    e.printStackTrace();
                }
            }

            @Override
            public void error(String msg) {
                handler.sendMessage(handler.obtainMessage(WHAT_FAILED, msg));
            }
        });
    }
}
