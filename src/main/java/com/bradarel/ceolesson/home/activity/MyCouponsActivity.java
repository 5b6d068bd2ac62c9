/*
 * Shows the user's coupons from the server and lets one be chosen as the result for the caller. A
 * tap stores the position in the adapter with setSelPos, and the "完成" title button returns the
 * chosen coupon's scoreName, shopId and shopPrice with RESULT_OK. When nothing is chosen it shows
 * a toast and stays open. The order total arrives in the "data" extra and is passed to the
 * adapter. onCreate runs views, then events, then data, so the adapter exists before the listener
 * and the total are set on it.
 */
package com.bradarel.ceolesson.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.bradarel.ceolesson.Http;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.home.adapter.CouponAdapter;
import com.bradarel.ceolesson.home.bean.CouponBean;
import com.bradarel.ceolesson.other.frame.BaseActivity;
import com.bradarel.ceolesson.other.utils.MyTask;
import com.bradarel.ceolesson.other.utils.OiGsonUtils;
import com.bradarel.ceolesson.other.utils.OkHttpUtil;
import com.bradarel.ceolesson.other.utils.StatusBarUtil;
import com.obbero.tools.ClickUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCouponsActivity extends BaseActivity {

    @BindView(R.id.coupons_rv)
    RecyclerView couponsRv;
    private CouponAdapter couponAdapter;
    /**
     * The amount from the "data" extra, 0 when absent; it is still 0 while initRv runs.
     */
    private double totalMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coupons);
        ButterKnife.bind(this);
        initOiViews();
        initOiEvents();
        initOiDatas();
    }

    @Override
    protected void initOiEvents() {
        super.initOiEvents();
        couponAdapter.setOnClickListener(new ClickUtils.OnClickListener() {
            @Override
            public void onClick(View v, int type, int pos, int child) {
                switch (type) {
                    case 0:
                        // Each tap overwrites the stored position, so at most one coupon is
                        // selected.
                        couponAdapter.setSelPos(pos);
                        break;
                }
            }
        });
    }

    @Override
    public void onRightClick(View view) {
        super.onRightClick(view);
        // A position of -1 means no coupon has been chosen yet.
        if (couponAdapter.getSelPos() == -1) {
            toast("请选择优惠券");
        } else {
            Intent intent = new Intent();
            intent.putExtra("name", couponAdapter.data.get(couponAdapter.getSelPos()).scoreName);
            intent.putExtra("shopId", couponAdapter.data.get(couponAdapter.getSelPos()).shopId);
            intent.putExtra("shopPrice", couponAdapter.data.get(couponAdapter.getSelPos()).shopPrice);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void initOiViews() {
        super.initOiViews();
        initTitles();
        initRv();
    }

    private void initRv() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        couponsRv.setLayoutManager(linearLayoutManager);
        List<CouponBean> data = new ArrayList<>();
        couponAdapter = new CouponAdapter(this, data);
        // totalMoney is still its default 0 here, because initOiDatas reads the extra later.
        couponAdapter.setTotalMoney(totalMoney);
        couponsRv.setAdapter(couponAdapter);
    }

    private void initTitles() {
        supportTitle(true);
        title.setTitleText("选择优惠");
        title.setLeftImage(R.mipmap.back);
        title.setRightText("完成");
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor2(this);
    }

    /**
     * Puts no "data" extra, so the total stays 0, and setResult reaches a caller only if it used
     * startActivityForResult.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, MyCouponsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initOiDatas() {
        super.initOiDatas();
        totalMoney = getIntent().getDoubleExtra("data", 0);
        // The adapter was created before the amount was read from the intent
        couponAdapter.setTotalMoney(totalMoney);
        getMyCoupons();
    }

    private void getMyCoupons() {
        OkHttpUtil.doGet(Http.myCoupons(), new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                try {
                    JSONObject root = new JSONObject(object.toString());
                    String code = root.getString("code");
                    // Read and discarded, but a reply without "msg" throws and skips the update.
                    root.getString("msg");
                    // Only code "200" refreshes the list; other codes and network errors leave it
                    // unchanged.
                    if ("200".equals(code)) {
                        JSONArray data = root.getJSONArray("data");
                        // Declared final so the Runnable below can capture it and copy it into the
                        // adapter on the main thread.
                        final List<CouponBean> couponBeen = OiGsonUtils.fromJson(data.toString(), new TypeToken<List<CouponBean>>() {
                        }.getType());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Clearing first replaces any earlier rows, so reloading does not
                                // duplicate them.
                                couponAdapter.data.clear();
                                couponAdapter.data.addAll(couponBeen);
                                couponAdapter.notifyDataSetChanged();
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
