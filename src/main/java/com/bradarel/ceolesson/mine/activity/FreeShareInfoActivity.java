/*
 * Static share-plan page that shows only the activity_free_share_info layout under a titled bar
 * with a back icon and a styled status bar. actionStart launches it without extras.
 */
package com.bradarel.ceolesson.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.other.frame.BaseActivity;
import com.bradarel.ceolesson.other.utils.StatusBarUtil;

public class FreeShareInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_share_info);

        ButterKnife.bind(this);

        initOiViews();
    }

    @Override
    protected void initOiViews() {
        super.initOiViews();

        // The only setup is the title bar and status bar. No data is loaded.
        initTitles();
    }

    private void initTitles(){
        supportTitle(true);
        title.setTitleText("分享计划");
        title.setLeftImage(R.mipmap.back);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor2(this);
    }

    public static void actionStart(Context context){
        Intent intent = new Intent(context,FreeShareInfoActivity.class);
        context.startActivity(intent);
    }
}
