/*
 * Shows the user's profit-share amount and two TurnOverFragment pages under tabs, with a withdraw
 * button and a title-bar link to withdrawal records. The amount arrives as the double extra "data"
 * written by actionStart. It is kept in fenrun, shown rounded to two places and passed to
 * WithdrawalsActivity2. The withdraw and record screens both receive the string "1".
 */
package com.bradarel.ceolesson.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.mine.adapter.ShareVpAdapter;
import com.bradarel.ceolesson.mine.fragments.TurnOverFragment;
import com.bradarel.ceolesson.other.frame.BaseActivity;
import com.bradarel.ceolesson.other.utils.StatusBarUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的分润
 *
 */

public class MyFenRunActivity extends BaseActivity {
    @BindView(R.id.share_tablayout)
    SlidingTabLayout shareTablayout;
    @BindView(R.id.share_vp)
    ViewPager shareVp;
    @BindView(R.id.money_tv)
    TextView moneyTv;
    @BindView(R.id.tixian_tv)
    TextView tixianTv;
    /**
     * Set only in initOiViews, which onCreate runs before any click can reach viewClick.
     */
    private double fenrun;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_fen_run);
        ButterKnife.bind(this);
        initOiViews();
    }

    @OnClick(R.id.tixian_tv)
    public void viewClick(View v) {
        switch (v.getId()) {
            case R.id.tixian_tv:
                WithdrawalsActivity2.actionStart(MyFenRunActivity.this, fenrun, "1");
                break;
        }
    }

    @Override
    public void onRightClick(View v) {
        super.onRightClick(v);
        //提现记录
        WithdrawalsRecordActivity.actionStart(MyFenRunActivity.this, "1");
    }

    @Override
    protected void initOiViews() {
        super.initOiViews();
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor2(this);
        supportTitle(true);
        title.setTitleText("我的分润");
        title.setRightText("提现记录");
        title.setLeftImage(R.mipmap.back);
        // A missing extra gives 0, which is shown as "0.00".
        fenrun = getIntent().getDoubleExtra("data", 0);
        // ROUND_HALF_UP at scale 2 turns 3 into "3.00" and 0.125, which a double holds exactly,
        // into "0.13".
        moneyTv.setText(new BigDecimal(fenrun).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
        List<Fragment> fragments = new ArrayList<>();
        //两个fragment区分大脑银行和合伙人的
        fragments.add(TurnOverFragment.newInstance(true));  //0:大脑银行   1：合伙人
        fragments.add(TurnOverFragment.newInstance(false));
        // Titles are added in the same order as fragments, so the first tab goes with the true
        // page and the second with the false page.
        List<String> titles = new ArrayList<>();
        titles.add("大脑银行");
        titles.add("合伙人");
        ShareVpAdapter shareVpAdapter = new ShareVpAdapter(getSupportFragmentManager(), fragments, titles);
        shareVp.setAdapter(shareVpAdapter);
        // setViewPager has to follow setAdapter, because the tab layout reads its tabs from the
        // pager's adapter.
        shareTablayout.setViewPager(shareVp);
    }

    /**
     * The amount must be put as a double, since initOiViews reads it with getDoubleExtra and would
     * otherwise fall back to 0.
     */
    public static void actionStart(Context context, double data) {
        Intent intent = new Intent(context, MyFenRunActivity.class);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }
}
