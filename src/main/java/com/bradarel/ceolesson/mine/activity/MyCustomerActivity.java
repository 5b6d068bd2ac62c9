/*
 * Hosts a two-tab customer screen and shows the customer total from the server. initOiViews sets
 * up the title bar and puts each fragment with the title at the same index into a ShareVpAdapter,
 * which the sliding tab layout then follows. initOiDatas runs after the views are bound and
 * requests the count. The response arrives in a callback and is written to numTv through
 * runOnUiThread.
 */
package com.bradarel.ceolesson.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.bradarel.ceolesson.Http;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.mine.adapter.ShareVpAdapter;
import com.bradarel.ceolesson.mine.fragments.BrainPersonFragment;
import com.bradarel.ceolesson.mine.fragments.GroupInfoFragment;
import com.bradarel.ceolesson.other.frame.BaseActivity;
import com.bradarel.ceolesson.other.utils.MyTask;
import com.bradarel.ceolesson.other.utils.OkHttpUtil;
import com.bradarel.ceolesson.other.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的客户
 */

public class MyCustomerActivity extends BaseActivity {

    @BindView(R.id.share_tablayout)
    SlidingTabLayout shareTablayout;
    @BindView(R.id.share_vp)
    ViewPager shareVp;
    @BindView(R.id.num_tv)
    TextView numTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_customer);
        ButterKnife.bind(this);
        initOiViews();
        initOiDatas();
    }

    @Override
    protected void initOiViews() {
        super.initOiViews();
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor2(this);
        supportTitle(true);
        title.setTitleText("我的客户");
        title.setLeftImage(R.mipmap.back);
        // Fragments and titles are separate lists matched by position, so adding a tab means
        // adding to both in the same order.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(BrainPersonFragment.newInstance());
        fragments.add(GroupInfoFragment.newInstance());
        List<String> titles = new ArrayList<>();
        titles.add("大脑银行");
        titles.add("合伙人");
        ShareVpAdapter shareVpAdapter = new ShareVpAdapter(getSupportFragmentManager(), fragments, titles);
        shareVp.setAdapter(shareVpAdapter);
        // The tab strip is attached only after the pager has its adapter, since it takes its tabs
        // from that adapter's page titles.
        shareTablayout.setViewPager(shareVp);
    }

    /**
     * Starts this screen with no extras; callers need only a Context.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, MyCustomerActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initOiDatas() {
        super.initOiDatas();
        getTotalNum();
    }

    private void getTotalNum() {
        OkHttpUtil.doGet(Http.getTotalCount(), new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                try {
                    JSONObject object1 = new JSONObject(object.toString());
                    String code = object1.getString("code");
                    String msg = object1.getString("msg");
                    if ("200".equals(code)) {
                        // The count is the integer "data" field; a value that is not a number
                        // throws JSONException, which is only logged, and numTv stays unchanged.
                        final int customerNum = object1.getInt("data");
                        // The request callback may not be on the main thread, so the TextView
                        // update is posted to it.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                numTv.setText(customerNum + "");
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
