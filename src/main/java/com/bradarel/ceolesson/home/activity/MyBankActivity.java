/*
 * Lists the user's bank cards fetched from the server, deletes a card after a long press and a
 * confirmation popup, and, when started with the "type" extra set to 1, hands the tapped card's
 * holder name, bank and card number back to the caller. getMyBanks parses the reply off the
 * activity's handler and posts WHAT_SUCCESS or WHAT_FAILED, and the handler then fills the adapter
 * or shows a toast. A successful delete, and each return to this screen through onRestart, runs
 * getMyBanks again. onCreate must build the views before wiring events, because the adapter only
 * exists once initXRv has run.
 */
package com.bradarel.ceolesson.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.bradarel.ceolesson.Http;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.home.adapter.BankAdapter;
import com.bradarel.ceolesson.mine.activity.AddBankCardActivity;
import com.bradarel.ceolesson.mine.bean.BankBean;
import com.bradarel.ceolesson.other.common.CommonPopup;
import com.bradarel.ceolesson.other.frame.BaseActivity;
import com.bradarel.ceolesson.other.utils.MyTask;
import com.bradarel.ceolesson.other.utils.OiGsonUtils;
import com.bradarel.ceolesson.other.utils.OkHttpUtil;
import com.bradarel.ceolesson.other.utils.StatusBarUtil;
import com.obbero.tools.ClickUtils;
import com.obbero.v7widget.recycler.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyBankActivity extends BaseActivity {

    @BindView(R.id.bank_xrv)
    XRecyclerView bankXrv;
    private BankAdapter bankAdapter;
    private List<BankBean> bankBeen;
    private int comeType;
    private static final int WHAT_SUCCESS = 1001;
    private static final int WHAT_FAILED = 1002;

    /**
     * Built without a Looper argument, so it runs on the thread that constructs the activity, the
     * main thread. That lets network callbacks touch the adapter and show toasts only through
     * messages.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_SUCCESS:
                    // Clearing before adding replaces the list instead of appending, so repeated
                    // loads from onRestart or after a delete never duplicate rows.
                    bankAdapter.data.clear();
                    bankAdapter.data.addAll(bankBeen);
                    bankAdapter.notifyDataSetChanged();
                    break;
                case WHAT_FAILED:
                    toast(msg.obj.toString());
                    break;
            }
            // Returning true marks every message as handled, including unknown what values.
            return true;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bank);
        ButterKnife.bind(this);
        // A missing extra gives 0, the browse-only mode; only 1 makes a tap return a result.
        comeType = getIntent().getIntExtra("type", 0);
        // initOiViews creates bankAdapter, which initOiEvents then uses. The request from
        // initOiDatas is asynchronous, so its reply arrives after the listeners are attached.
        initOiViews();
        initOiDatas();
        initOiEvents();
    }

    @Override
    protected void initOiEvents() {
        super.initOiEvents();
        bankAdapter.setOnClickListener(new ClickUtils.OnClickListener() {
            @Override
            public void onClick(View v, int type, int pos, int child) {
                switch (type) {
                    case 0:
                        // When opened for picking a card, return the selected one
                        if (comeType == 1) {
                            Intent intent = new Intent();
                            intent.putExtra("name", bankAdapter.data.get(pos).uName);
                            intent.putExtra("bank", bankAdapter.data.get(pos).bank);
                            intent.putExtra("bankCard", bankAdapter.data.get(pos).bankCard);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                        break;
                }
            }
        });
        bankAdapter.setOnLongClickListener(new ClickUtils.OnLongClickListener() {
            @Override
            public void onLongClick(View v, int position, int type) {
                // Reads the id from bankBeen, the last fetched list, which holds the same items as
                // the adapter once WHAT_SUCCESS has been handled.
                showInfoPop(bankBeen.get(position).id);
            }
        });
    }

    @Override
    protected void initOiDatas() {
        super.initOiDatas();
        getMyBanks();
    }

    private void showInfoPop(String bid) {
        final CommonPopup c = new CommonPopup(this);
        c.setContent("是否删除该银行卡?");
        c.setSureText("确定");
        c.setCancelText("取消");
        c.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the view with id sure deletes; any other click in the popup just closes it.
                if (v.getId() == R.id.sure) {
                    deleteBank(bid);
                    c.dismiss();
                } else {
                    c.dismiss();
                }
            }
        });
        c.showAtLocation(getContentView(), Gravity.CENTER, 0, 0);
    }

    private void deleteBank(String bId) {
        // The list reloads only when the reply code is "200"; other codes, parse failures and
        // transport errors leave it as it was.
        OkHttpUtil.doGet(Http.deleteBank(bId), new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                try {
                    JSONObject root = new JSONObject(object.toString());
                    String code = root.getString("code");
                    // The value is discarded, but getString throws when "msg" is absent, so such a
                    // reply falls into the catch even with code 200.
                    root.getString("msg");
                    if ("200".equals(code)) {
                        // The toast and the reload are posted to the main thread, in the same way
                        // getMyBanks posts through the handler.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                toast("删除成功");
                                getMyBanks();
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

    private void getMyBanks() {
        OkHttpUtil.doGet(Http.myBanks(), new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                try {
                    JSONObject root = new JSONObject(object.toString());
                    String code = root.getString("code");
                    String msg = root.getString("msg");
                    if ("200".equals(code)) {
                        JSONArray data = root.getJSONArray("data");
                        // The field is replaced before the message is sent, so the handler copies
                        // the new list when it runs.
                        bankBeen = OiGsonUtils.fromJson(data.toString(), new TypeToken<List<BankBean>>() {
                        }.getType());
                        handler.sendEmptyMessage(WHAT_SUCCESS);
                    } else {
                        // obtainMessage stores the server's msg as obj, which the handler shows
                        // with toString.
                        handler.sendMessage(handler.obtainMessage(WHAT_FAILED, msg));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(String msg) {
                handler.sendMessage(handler.obtainMessage(WHAT_FAILED, msg));
            }
        });
    }

    @Override
    protected void initOiViews() {
        super.initOiViews();
        initTitles();
        initXRv();
    }

    private void initTitles() {
        supportTitle(true);
        title.setTitleText("银行卡");
        title.setLeftImage(R.mipmap.back);
        title.setRightText("添加银行卡");
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor2(this);
    }

    private void initXRv() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        bankXrv.setLayoutManager(manager);
        List<BankBean> datas = new ArrayList<>();
        bankAdapter = new BankAdapter(this, datas);
        bankXrv.setAdapter(bankAdapter);
        // With pull-to-refresh and load-more off, the list changes only through getMyBanks.
        bankXrv.setPullRefreshEnabled(false);
        bankXrv.setLoadingMoreEnabled(false);
    }

    /**
     * Sets no "type" extra, so the screen opens in browse mode.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, MyBankActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onRightClick(View view) {
        super.onRightClick(view);
        // The list picks up the new card through onRestart when the user comes back.
        AddBankCardActivity.actionStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        getMyBanks();
    }
}
