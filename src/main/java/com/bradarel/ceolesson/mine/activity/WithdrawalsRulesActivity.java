/*
 * Shows a static rules screen: onCreate sets the layout and sets up the title bar with a back icon
 * and status bar styling, with no views bound and no data loaded.
 */
package com.bradarel.ceolesson.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.other.frame.BaseActivity;
import com.bradarel.ceolesson.other.utils.StatusBarUtil;

public class WithdrawalsRulesActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawals_detail);
        initOiViews();
    }

    @Override
    protected void initOiViews() {
        super.initOiViews();
        supportTitle(true);
        title.setTitleText("提现规则");
        title.setLeftImage(R.mipmap.back);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor2(this);
    }
    /**
     * Starts the screen with no extras, since it shows only what its layout holds.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, WithdrawalsRulesActivity.class);
        context.startActivity(intent);
    }
}
