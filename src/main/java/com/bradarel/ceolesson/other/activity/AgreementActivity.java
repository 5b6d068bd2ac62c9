/*
 * Shows the user-agreement screen. It inflates a fixed layout, makes the status bar transparent
 * and recolours it, then turns on the shared title bar with a back icon and the agreement title.
 */
package com.bradarel.ceolesson.other.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.other.frame.BaseActivity;
import com.bradarel.ceolesson.other.utils.StatusBarUtil;

public class AgreementActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);

        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor2(this);
        initView();

    }

    private void initView() {
        supportTitle(true);
        title.setLeftImage(R.mipmap.back);
        title.setTitleText("CEO课堂用户协议");


    }
}
