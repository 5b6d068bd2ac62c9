/*
 * Shows an order confirmation screen for one course. Title, image, price and id arrive as intent
 * extras, are shown once in onCreate, and are kept in fields so the pay button can pass price,
 * course id and title on to ConfirmPayActivity. Paying goes ahead only after the agreement
 * checkbox is ticked, and the agreement link opens ProtocolActivity.
 */
package com.bradarel.ceolesson.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.other.frame.BaseActivity;
import com.bradarel.ceolesson.other.utils.StatusBarUtil;

import java.math.BigDecimal;
import java.util.List;

public class StudyOrderActivity extends BaseActivity {
    /**
     * Filled from the launching intent in initViews and reused by the pay click; a missing price
     * or id extra leaves 0.
     */
    private String orderTitle;
    private String img;
    private double price;
    private int id;
    @BindView(R.id.tv_money)
    TextView payMoneyTv;
    @BindView(R.id.tv_pay)
    TextView payTv;
    @BindView(R.id.confirm_cb)
    CheckBox confirmCb;
    @BindView(R.id.tv_agreement)
    TextView agreementTv;
    @BindView(R.id.order_serial_iv)
    ImageView serialIv;
    @BindViews({R.id.order_title_tv, R.id.order_teacher_tv})
    List<TextView> initList;

    /**
     * Both bound views route here. The pay branch shows a dialog and returns early while confirmCb
     * is unchecked, so no intent is built.
     */
    @OnClick({R.id.tv_pay, R.id.tv_agreement})
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.tv_pay:
                if (!confirmCb.isChecked()) {
                    showDialogs("请同意用户协议");
                    return;
                }
                Intent intent = new Intent(this, ConfirmPayActivity.class);

                // The price goes out as the raw double under keys different from the ones it was
                // read with, so ConfirmPayActivity reads intent_data, course_id and title.
                intent.putExtra("intent_data", price);
                intent.putExtra("course_id", id);
                intent.putExtra("title", orderTitle);
                startActivity(intent);
                break;
            case R.id.tv_agreement:
                ProtocolActivity.actionStart(this);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_order);
        // bind must come before initViews, which writes into the bound views.
        ButterKnife.bind(this);
        initViews();
        initEvents();
        initDatas();
    }

    private void initEvents() {
    }

    private void initDatas() {
    }

    private void initViews() {
        supportTitle(true);
        title.setLeftImage(R.mipmap.back);
        title.setTitleText("确认订单");
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor2(this);

        orderTitle = getIntent().getStringExtra("title");
        img = getIntent().getStringExtra("img");
        price = getIntent().getDoubleExtra("price", 0);
        id = getIntent().getIntExtra("id", 0);
        // Rounds half up to two decimals for display. For example, a price extra of 19.9 shows as
        // 19.90, and a missing price shows 0.00.
        BigDecimal totalPrices = new BigDecimal(price).setScale(2, BigDecimal.ROUND_HALF_UP);

        initList.get(0).setText(orderTitle);
        initList.get(1).setText("¥ " + totalPrices);
        Glide.with(this).load(img).into(serialIv);
        payMoneyTv.setText("¥ " + totalPrices);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
