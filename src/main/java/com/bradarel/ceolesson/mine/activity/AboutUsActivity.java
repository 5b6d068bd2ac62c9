/*
 * Shows the About Us page: it sets the layout, then builds the title bar and status bar and writes
 * the installed version name into the version text view.
 */
package com.bradarel.ceolesson.mine.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.other.frame.BaseActivity;
import com.bradarel.ceolesson.other.utils.StatusBarUtil;

/**
 * 关于我们: a static page with the app's name, installed version and an introduction.
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        // Called after setContentView, so findViewById below finds the views in this layout.
        initOiViews();
    }

    @Override
    protected void initOiViews() {
        super.initOiViews();
        supportTitle(true);
        title.setTitleText("关于我们");
        title.setLeftImage(R.mipmap.back);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor2(this);

        TextView versionTv = (TextView) findViewById(R.id.about_version_tv);
        try {
            // The version comes from the installed package, e.g. versionName 1.2.0 shows as "版本
            // 1.2.0".
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionTv.setText("版本 " + packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, only the stack trace is printed and the text view keeps what
            // the layout gives it.
            e.printStackTrace();
        }
    }
}
