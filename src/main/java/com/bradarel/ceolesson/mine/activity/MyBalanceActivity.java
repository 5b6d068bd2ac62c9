/*
 * Shows the user's balance, the account record list and the number of bank cards, each fetched by
 * its own request. All three load in onCreate and again in onRestart, so returning from the
 * charge, bank or settings screens shows fresh data. A MyBalanceEvent on the default EventBus
 * reloads just the balance; the activity registers in initView and unregisters in onDestroy. View
 * changes from the network callbacks go through runOnUiThread or handler.
 */
package com.bradarel.ceolesson.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.bradarel.ceolesson.AppState;
import com.bradarel.ceolesson.Http;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.home.activity.MyBankActivity;
import com.bradarel.ceolesson.mine.adapter.MyBalanceAdapter;
import com.bradarel.ceolesson.mine.bean.BalanceBean;
import com.bradarel.ceolesson.mine.bean.BankBean;
import com.bradarel.ceolesson.other.bean.RecordBean;
import com.bradarel.ceolesson.other.event.MyBalanceEvent;
import com.bradarel.ceolesson.other.frame.BaseActivity;
import com.bradarel.ceolesson.other.utils.MyTask;
import com.bradarel.ceolesson.other.utils.OiGsonUtils;
import com.bradarel.ceolesson.other.utils.OkHttpUtil;
import com.bradarel.ceolesson.other.utils.StatusBarUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的余额
 */

public class MyBalanceActivity extends BaseActivity {

    @BindView(R.id.tv_balance)
    TextView tv_balance;
    @BindView(R.id.tv_add_money)
    TextView tv_add_money;
    @BindView(R.id.lv_balance)
    ListView lv_balance;
    @BindView(R.id.tv_bank)
    TextView tvBank;
    private MyBalanceAdapter adapter;
    private List<RecordBean> list;
    /**
     * Set by the balance callback and read in its UI runnable.
     */
    private BalanceBean balanceBean;
    /**
     * Holds the latest parsed records until the posted runnable copies them into list.
     */
    private List<RecordBean> recordBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_balance);
        ButterKnife.bind(this);
        // initView registers with EventBus, and onDestroy unregisters, so each instance registers
        // once.
        initView();
        // initEvent creates the list and adapter that initData's callbacks write to, so it has to
        // run first.
        initEvent();
        initData();
    }

    private void initView() {
        supportTitle(true);
        title.setLeftImage(R.mipmap.back);
        title.setTitleText("我的余额");
        title.setRightImage(R.mipmap.icon_set);
        StatusBarUtil.transparencyBar(this);
        //设置状态栏颜色
        StatusBarUtil.setStatusBarColor2(this);
        //注册事件
        EventBus.getDefault().register(this);
    }

    private void initEvent() {
        list = new ArrayList<RecordBean>();
        adapter = new MyBalanceAdapter(list, this);
        lv_balance.setAdapter(adapter);

    }

    private void initData() {
        getBalance();
        getBalanceRecord();
        getMyBanks();
    }

    /**
     * onRestart runs when the activity returns after being stopped, for example from
     * ChargeActivity, so all three values are fetched again.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        getBalance();
        getBalanceRecord();
        getMyBanks();
    }

    private void getMyBanks() {
        // Failures are ignored. On error, a non-200 code or a missing "msg", the bank label keeps
        // its previous text.
        OkHttpUtil.doGet(Http.myBanks(), new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                try {
                    JSONObject root = new JSONObject(object.toString());
                    String code = root.getString("code");
                    root.getString("msg");
                    if ("200".equals(code)) {//成功
                        JSONArray data = root.getJSONArray("data");

                        // The TypeToken keeps the List<BankBean> element type, which a plain
                        // List.class would lose to erasure.
                        final List<BankBean> bankBeen = OiGsonUtils.fromJson(data.toString(),
                                new TypeToken<List<BankBean>>(){}.getType());

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Shows the card count; two cards give "银行卡2张".
                                tvBank.setText("银行卡"+bankBeen.size()+"张");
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

    @OnClick({R.id.tv_add_money,R.id.tv_bank})
    public void viewClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add_money://充值
                // The displayed balance text, "¥" prefix included, is handed to openActivity along
                // with ChargeActivity.
                openActivity(ChargeActivity.class, tv_balance.getText().toString());
                break;
            case R.id.tv_bank:
                MyBankActivity.actionStart(this);
                break;
        }

    }

    /**
     * 获取余额
     */
    private boolean getBalance() {
        setLoading(true);
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("uid", AppState.getInstance().getUserId());
        RequestBody body = builder.build();
        OkHttpUtil.doPost(Http.ROOT + "/user/query_account_blance.do", body, new MyTask.IRequestCallback() {
            @Override
            public void success(Object result) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        setLoading(false);
                    }
                });
                try {
                    JSONObject root = new JSONObject(result.toString());
                    String code = root.getString("code");
                    // A response without "msg" throws here, leaving the balance unchanged and
                    // hiding loading from the catch block.
                    root.getString("msg");
                    if ("200".equals(code)) {
                        //请求成功
                        balanceBean = BalanceBean.objectFromData(root.getJSONObject("data").toString());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Rounds to two places half-up; 8.125 shows as "¥8.13" and 7 as
                                // "¥7.00".
                                tv_balance.setText("¥"+ new BigDecimal(balanceBean.banlance).setScale(2, BigDecimal.ROUND_HALF_UP));
                            }
                        });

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
            public void error(String msg) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        setLoading(false);
                    }
                });
            }
        });
        return false;
    }


    /**
     * Fetches the record rows without a loading indicator. As in getBalance, the false return
     * carries no result.
     */
    private boolean getBalanceRecord() {
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("uid", AppState.getInstance().getUserId());
        RequestBody body = builder.build();
        OkHttpUtil.doPost(Http.ROOT + "/user/query_account_detail.do", body, new MyTask.IRequestCallback() {
            @Override
            public void success(Object result) {
                try {
                    JSONObject root = new JSONObject(result.toString());
                    String code = root.getString("code");
                    root.getString("msg");
                    if ("200".equals(code)) {
                        //请求成功
                        JSONObject data = root.getJSONObject("data");
                        // Records are read from the "rows" array inside data.
                        recordBean = RecordBean.arrayRecordBeanFromData(data.toString(), "rows");
                        // The whole list is replaced, not appended to, so repeated loads from
                        // onRestart do not duplicate records.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                list.clear();
                                list.addAll(recordBean);
                                adapter.notifyDataSetChanged();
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
        return false;
    }


    /**
     * Each MyBalanceEvent reloads only the balance; the records and bank count stay as they are
     * until onRestart.
     */
    @Subscribe
    public void onEventMainThread(MyBalanceEvent event) {
        getBalance();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRightClick(View view) {
        super.onRightClick(view);
        Intent intent = new Intent(this, PaySetActivity.class);
        startActivity(intent);
    }
}
