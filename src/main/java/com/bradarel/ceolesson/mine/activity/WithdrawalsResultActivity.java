/*
 * Confirms a submitted withdrawal by showing the amount, the account holder and the bank with the
 * card's last four digits. actionStart passes all of these as string extras. The screen closes
 * when the submit button is tapped. onCreate binds the views before initOiViews reads the extras
 * and fills them.
 */
package com.bradarel.ceolesson.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.other.frame.BaseActivity;
import com.bradarel.ceolesson.other.utils.StatusBarUtil;

public class WithdrawalsResultActivity extends BaseActivity {


    @BindView(R.id.money_tv)
    TextView moneyTv;
    @BindView(R.id.name_tv)
    TextView nameTv;
    @BindView(R.id.bank_no_tv)
    TextView bankNoTv;
    @BindView(R.id.submit_tv)
    TextView submitTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawals_result);
        ButterKnife.bind(this);
        initOiViews();
    }

    /**
     * Bound through ButterKnife's OnClick; tapping submit only finishes this activity.
     */
    @OnClick({R.id.submit_tv})
    public void viewClick(View v) {
        switch (v.getId()) {
            case R.id.submit_tv:
                finish();
                break;
        }
    }

    @Override
    protected void initOiViews() {
        super.initOiViews();
        supportTitle(true);
        title.setTitleText("提现");
        title.setLeftImage(R.mipmap.back);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor2(this);
        String name = getIntent().getStringExtra("name");
        String money = getIntent().getStringExtra("money");
        String bankName = getIntent().getStringExtra("bankName");
        // The card number is stored under the key "3" by actionStart, so both must change
        // together.
        String bankNo = getIntent().getStringExtra("3");
        // money is shown exactly as passed, with no currency prefix added here.
        moneyTv.setText(money);
        nameTv.setText(name);
        // Keeps the last four characters of bankNo after the bank name; for example "12345678" is
        // shown as "5678".
        bankNoTv.setText(bankName + "   |   尾号"+bankNo.substring(bankNo.length()-4,bankNo.length()));
    }
    public static void actionStart(Context context,String money,String name,String bankName,String bankNo) {
        Intent intent = new Intent(context, WithdrawalsResultActivity.class);
        intent.putExtra("name",name);
        intent.putExtra("money",money);
        intent.putExtra("bankName",bankName);
        intent.putExtra("3",bankNo);
        context.startActivity(intent);
    }
}
