/*
 * A screen with a back icon, a web view and a pay label. `onCreate` inflates the layout, binds the
 * views and then restyles the status bar through `initOiViews`. Back closes the screen, and pay
 * only shows a toast.
 */
package com.bradarel.ceolesson.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.other.frame.BaseActivity;
import com.bradarel.ceolesson.other.utils.StatusBarUtil;

public class BrainEnterActivity extends BaseActivity {

    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.content_wv)
    WebView contentWv;
    @BindView(R.id.pay_tv)
    TextView payTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bread_enter);
        // Binding must follow `setContentView`, because the bound ids are looked up in the
        // inflated layout.
        ButterKnife.bind(this);
        initOiViews();
    }

    @OnClick({R.id.back_iv, R.id.pay_tv})
    public void viewClick(View view) {
        // One handler receives both clicks, so the view id picks the action.
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.pay_tv:
                toast("去支付");
                break;
        }
    }

    @Override
    protected void initOiViews() {
        super.initOiViews();
        // The base class setup runs first, then the status bar is made transparent and recoloured.
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor2(this);
    }

    /**
     * Starts this screen with a bare intent that has no extras and no flags, so the caller should
     * pass an Activity context.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, BrainEnterActivity.class);
        context.startActivity(intent);
    }
}
