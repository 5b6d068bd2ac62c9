/*
 * Payment settings screen with one clickable row, which opens ResetPwdActivity so the user can
 * reset the payment password.
 */
package com.bradarel.ceolesson.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.other.frame.BaseActivity;
import com.bradarel.ceolesson.other.utils.StatusBarUtil;

/**
 * 支付设置
 */

public class PaySetActivity extends BaseActivity {

    @BindView(R.id.set_pay_forgetpwd_rl)
    RelativeLayout forgetpwdRl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_set);
        ButterKnife.bind(this);
        initView();


    }

    private void initView() {
        supportTitle(true);
        title.setLeftImage(R.mipmap.back);
        title.setTitleText("支付设置");
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor2(PaySetActivity.this);
    }

    /**
     * The switch keys on the clicked view's id; only the forgot-password row is registered, so the
     * default branch is never reached from this binding.
     */
    @OnClick({R.id.set_pay_forgetpwd_rl})
    public void viewClick(View view) {

        switch (view.getId()) {
            case R.id.set_pay_forgetpwd_rl:
                Intent intent = new Intent(PaySetActivity.this, ResetPwdActivity.class);
                startActivity(intent);
                break;
            default:
                break;

        }
    }
}
