/*
 * Lists the user's withdrawal records fetched from the server and opens the detail screen for a
 * tapped record. onCreate runs initOiViews, initOiEvents and initOiDatas in that order.
 * initOiViews builds the list and adapter and reads the "type" extra. initOiEvents attaches a
 * click handler to that adapter. initOiDatas issues a GET whose URL depends on type. The activity
 * and the adapter share one list, datas, which the request callback refills on the UI thread and
 * which the click handler indexes by position.
 */
package com.bradarel.ceolesson.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.bradarel.ceolesson.Http;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.mine.adapter.WithdrawalsAdapter;
import com.bradarel.ceolesson.mine.bean.WithdrawalsDetailBean;
import com.bradarel.ceolesson.other.frame.BaseActivity;
import com.bradarel.ceolesson.other.utils.MyTask;
import com.bradarel.ceolesson.other.utils.OiGsonUtils;
import com.bradarel.ceolesson.other.utils.OkHttpUtil;
import com.bradarel.ceolesson.other.utils.StatusBarUtil;
import com.obbero.tools.ClickUtils;
import com.obbero.v7widget.recycler.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawalsRecordActivity extends BaseActivity {
    @BindView(R.id.withdrawals_xrv)
    XRecyclerView withdrawalsXrv;
    /**
     * The same list instance is handed to the adapter, so it is cleared and refilled in place
     * rather than reassigned.
     */
    private List<WithdrawalsDetailBean> datas;
    private WithdrawalsAdapter withdrawalsAdapter;
    /**
     * Read from the intent before initOiDatas runs, because the request URL is built from it.
     */
    private String type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawals_record);
        ButterKnife.bind(this);
        initOiViews();
        initOiEvents();
        initOiDatas();

    }

    @Override
    protected void initOiViews() {
        super.initOiViews();
        supportTitle(true);
        title.setTitleText("提现记录");
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor2(this);
        title.setLeftImage(R.mipmap.back);
        initXrv();
        type = getIntent().getStringExtra("type");
    }

    @Override
    protected void initOiEvents() {
        super.initOiEvents();
        // withdrawalsAdapter exists only after initXrv, so this must run after initOiViews.
        withdrawalsAdapter.setOnClickListener(new ClickUtils.OnClickListener(){
            @Override
            public void onClick(View v, int type, int pos, int child) {
                switch (type){
                    // Only click type 3 is handled, and pos is used directly as an index into
                    // datas to pick the record shown in the detail screen.
                    case 3:
                        WithdrawalsDetailsActivity.actionStart(WithdrawalsRecordActivity.this,datas.get(pos));
                        break;
                }
            }
        });
    }

    @Override
    protected void initOiDatas() {
        super.initOiDatas();
        getWithdrawalsRecords();

    }

    private void initXrv() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(OrientationHelper.VERTICAL);
        withdrawalsXrv.setLayoutManager(manager);
        datas = new ArrayList<WithdrawalsDetailBean>();
        withdrawalsAdapter = new WithdrawalsAdapter(this, datas);
        withdrawalsXrv.setAdapter(withdrawalsAdapter);
        // Pull-to-refresh and load-more are both off, so the single request from initOiDatas is
        // the only load.
        withdrawalsXrv.setPullRefreshEnabled(false);
        withdrawalsXrv.setLoadingMoreEnabled(false);
    }
    /**
     * type is passed through to the request URL via Http.withdrawalsDetail.
     */
    public static void actionStart(Context context, String type) {
        Intent intent = new Intent(context, WithdrawalsRecordActivity.class);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }

    /**
     * 提现记录
     */
    private void getWithdrawalsRecords() {
        // The response is read as JSON with code, msg and data fields; only a code equal to the
        // string "200" counts as success, and then its data array is parsed into beans.
        OkHttpUtil.doGet(Http.withdrawalsDetail(type), new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                try {
                    JSONObject jsonObject = new JSONObject(object.toString());
                    String code = jsonObject.getString("code");
                    final String msg = jsonObject.getString("msg");
                    if("200".equals(code)) {
                        final List<WithdrawalsDetailBean> withdrawalsDetailBeen = OiGsonUtils.fromJson(jsonObject.getJSONArray("data").toString(),new TypeToken<List<WithdrawalsDetailBean>>(){}.getType());
                        // The list and adapter are touched only inside runOnUiThread, because a
                        // RecyclerView adapter must be updated on the main thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                datas.clear();
                                datas.addAll(withdrawalsDetailBeen);
                                withdrawalsAdapter.notifyDataSetChanged();
                            }
                        });
                    }else{
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Any code other than "200" shows the server's msg as a toast,
                                // again posted to the UI thread.
                                toast(msg);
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
}
