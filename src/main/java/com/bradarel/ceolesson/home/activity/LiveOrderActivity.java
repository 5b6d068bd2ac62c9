/*
 * Shows an order confirmation for one course and computes the amount to pay from the course price
 * and an optional coupon. Course data arrives as intent extras in initViews. A coupon is picked in
 * MyCouponsActivity and comes back in onActivityResult, which stores its id and price and ticks it
 * in the adapter. Ticking in the coupon list and a text watcher on resultTv keep isChecked, calcTv
 * and resultTv in step, and the watcher drops the coupon whenever the shown amount is negative.
 * payClick requires the agreement box and passes the final amount, title, coupon id and course id
 * to ConfirmPayActivity.
 */
package com.bradarel.ceolesson.home.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.bradarel.ceolesson.home.adapter.DiscountAdapter;
import com.bradarel.ceolesson.home.event.DeleteEvent;
import com.bradarel.ceolesson.other.frame.BaseActivity;
import com.bradarel.ceolesson.other.utils.StatusBarUtil;
import com.obbero.tools.ClickUtils;
import com.obbero.tools.TimeUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class LiveOrderActivity extends BaseActivity {
    /**
     * Order matters: index 0 shows the title, 1 the teacher and 2 the start date, as initViews
     * uses them.
     */
    @BindViews({R.id.order_title_tv, R.id.order_teacher_tv, R.id.order_valid_tv})
    List<TextView> initList;
    @BindView(R.id.order_serial_iv)
    ImageView serialIv;//类型img
    @BindView(R.id.discount_rv)
    RecyclerView discountRv;
    @BindView(R.id.tv_agreement)
    TextView agreementTv;
    @BindView(R.id.calc_tv)
    TextView calcTv;
    @BindView(R.id.result_tv)
    TextView resultTv;//最终支付费用
    @BindView(R.id.discount_tv)
    TextView discountTv;//优惠卡劵
    @BindView(R.id.confirm_cb)
    CheckBox confirmCb;//是否同意
    private DiscountAdapter discountAdapter;

    /**
     * Set to classPrice in initViews and never changed by a coupon; the discounted amount is
     * computed as totalPrice minus shopPrice wherever it is needed.
     */
    private double totalPrice;// 总价
    private String orderTitle;// 详情标题
    private double classPrice;//课程价格
    private int id; //详情id

    /**
     * Id of the coupon last returned from MyCouponsActivity; stays 0 until one is picked.
     */
    private int shopId;
    private String resultIds;
    private String citys;
    /**
     * A float, so it widens to double when subtracted from totalPrice; the two-place rounding
     * applied to each result absorbs the widening error.
     */
    private float shopPrice = 0f;//优惠劵价格
    private String teachers;//老师名字
    /**
     * Whether the coupon discount applies; it starts true, but with shopPrice at 0 that changes
     * nothing until a coupon is returned.
     */
    private boolean isChecked = true;

    @OnClick({R.id.discount_tv, R.id.tv_agreement})
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.discount_tv:
                Intent intent = new Intent(this, MyCouponsActivity.class);
                intent.putExtra("data", totalPrice);
                // Request code 1001 is matched in onActivityResult; the coupon screen receives the
                // current total under the key "data".
                startActivityForResult(intent, 1001);
                break;
            case R.id.tv_agreement:
                ProtocolActivity.actionStart(this);
                break;
        }
    }

    @OnClick(R.id.tv_pay)
    public void payClick() {
        // Paying is blocked until the agreement box is ticked; the dialog is shown and nothing
        // else happens.
        if (!confirmCb.isChecked()) {
            showDialogs("请同意用户协议");
            return;
        }
        Intent intent = new Intent(this, ConfirmPayActivity.class);
        if (isChecked) {
            // Example: totalPrice 100 and shopPrice 9.9f give 100 - 9.899999618... =
            // 90.10000038..., which rounds half-up to 90.10 and is sent as 90.1.
            intent.putExtra("intent_data", new BigDecimal(totalPrice - shopPrice).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
        } else {
            // With the coupon unticked, the full undiscounted total is sent.
            intent.putExtra("intent_data", totalPrice);
        }
        intent.putExtra("title", orderTitle);
        // shopId is sent as a string, and it is 0 when no coupon was picked or the coupon is unticked.
        intent.putExtra("shopid", (isChecked ? shopId : 0) + "");
        intent.putExtra("course_id", id);
        startActivity(intent);
    }

    @BindView(R.id.tv_pay)
    TextView payTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // bind must come before initViews, which writes to the bound views. initViews must come
        // before initEvents, which uses the discountAdapter created in initDiscountRv. Because of
        // this order, resultTv already has its first text before the watcher is added.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_order);
        ButterKnife.bind(this);
        initViews();
        initEvents();
        initDatas();
    }

    private void initEvents() {
        // Paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        discountAdapter.setOnClickListener(new ClickUtils.OnClickListener() {
            @Override
            public void onClick(View v, int type, int pos, int child) {
                // Only type 0, the coupon CheckBox, is handled; any other type passes through the
                // switch with no effect.
                switch (type) {
                    case 0:
                        CheckBox cb = (CheckBox) v;
                        // Example: classPrice 128 and shopPrice 20f give "¥128.00(套餐价)-20.0" and
                        // "¥108.00"; shopPrice is appended unformatted, so 20f shows as 20.0.
                        if (cb.isChecked()) {
                            isChecked = true;
                            BigDecimal classPriceTwo = new BigDecimal(classPrice).setScale(2, BigDecimal.ROUND_HALF_UP);
                            BigDecimal totalPrices2 = new BigDecimal(totalPrice - shopPrice).setScale(2, BigDecimal.ROUND_HALF_UP);
                            calcTv.setText("¥" + classPriceTwo + "(套餐价)-" + shopPrice);
                            // This setText also fires the watcher on resultTv, which unticks the
                            // coupon again if the result is negative.
                            resultTv.setText("¥" + totalPrices2);
                        } else {
                            // Unticked, both texts show the undiscounted total, and payClick will
                            // then send totalPrice with shopId 0.
                            isChecked = false;
                            BigDecimal classPriceTwo = new BigDecimal(classPrice).setScale(2, BigDecimal.ROUND_HALF_UP);
                            BigDecimal totalPrices2 = new BigDecimal(totalPrice).setScale(2, BigDecimal.ROUND_HALF_UP);
                            calcTv.setText("¥" + classPriceTwo + "(套餐价)");
                            resultTv.setText("¥" + totalPrices2);
                        }
                        break;
                }
            }
        });

        resultTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Text starts with the currency sign, the rest is the amount
                double d = Double.parseDouble(editable.toString().substring(1, editable.length()));
                // parseDouble throws unless every text written to resultTv is one leading
                // character followed by a plain number. Example: totalPrice 30 and shopPrice 50f
                // show "¥-20.00", parsed as -20.0, so the coupon is unticked and both texts return
                // to "¥30.00". That reset setText re-enters this watcher, and with a non-negative
                // total the second pass skips this block.
                if (d < 0) {
                    discountAdapter.setChecked(false);
                    discountAdapter.notifyDataSetChanged();
                    isChecked = false;
                    BigDecimal classPriceTwo = new BigDecimal(classPrice).setScale(2, BigDecimal.ROUND_HALF_UP);
                    BigDecimal totalPrices2 = new BigDecimal(totalPrice).setScale(2, BigDecimal.ROUND_HALF_UP);
                    calcTv.setText("¥" + classPriceTwo + "(套餐价)");
                    resultTv.setText("¥" + totalPrices2);
                }
            }
        });
    }

    private void initDatas() {
    }

    private void initViews() {
        supportTitle(true);
        title.setLeftImage(R.mipmap.back);
        title.setTitleText("确认订单");
        StatusBarUtil.transparencyBar(this);// 透明状态栏
        StatusBarUtil.setStatusBarColor2(this);
        // Missing extras fall back to null or 0; a null teacher is replaced by an empty string
        // below.
        orderTitle = getIntent().getStringExtra("title");
        String img = getIntent().getStringExtra("img");
        classPrice = getIntent().getDoubleExtra("price", 0);
        long valid = getIntent().getLongExtra("valid", 0);
        long start_at = getIntent().getLongExtra("start", 0);
        id = getIntent().getIntExtra("id", 0);
        teachers = getIntent().getStringExtra("teacher");
        // The image is loaded only when a non-empty img extra was passed.
        if (!TextUtils.isEmpty(img)) {
            Glide.with(this).load(img).into(serialIv);
        }
        initList.get(0).setText(orderTitle);
        initList.get(1).setText(teachers == null ? "" : teachers);
        initList.get(2).setText(TimeUtils.getCnDate(start_at) + "起");

        initDiscountRv();
        // The OR keeps the existing paint flags and adds the underline.
        discountTv.setPaintFlags(discountTv
                .getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG); // 给TextView的内容添加下划线
        // Example: a price of 128 shows "¥128.00(套餐价)" in calcTv and "¥128.00" in resultTv before
        // any coupon is chosen.
        totalPrice = classPrice;
        BigDecimal totalPrices2 = new BigDecimal(totalPrice).setScale(2, BigDecimal.ROUND_HALF_UP);
        calcTv.setText("¥" + totalPrices2 + "(套餐价)");
        resultTv.setText("¥" + totalPrices2);
    }

    private void initDiscountRv() {
        // A two-column grid that starts empty; onActivityResult fills it with the picked coupon's
        // name.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        discountRv.setLayoutManager(gridLayoutManager);
        ArrayList<String> discountDatas = new ArrayList<>();

        discountAdapter = new DiscountAdapter(this, discountDatas);
        discountRv.setAdapter(discountAdapter);
    }

    @Subscribe
    public void onEventMainThread(DeleteEvent deleteEvent) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1001:
                // A cancelled pick leaves the previous coupon id, price and list entry as they
                // were.
                if (resultCode == RESULT_OK) {
                    shopId = data.getIntExtra("shopId", 0);
                    String name = data.getStringExtra("name");
                    shopPrice = data.getFloatExtra("shopPrice", 0f);
                    // After these two lines the list holds exactly the newly picked coupon's name.
                    discountAdapter.data.clear();
                    discountAdapter.data.add(name);
                    // A new pick always re-ticks the coupon, even if the user had unticked the
                    // previous one.
                    isChecked = true;
                    discountAdapter.setChecked(true);
                    discountAdapter.notifyDataSetChanged();
                    BigDecimal classPriceTwo = new BigDecimal(classPrice).setScale(2, BigDecimal.ROUND_HALF_UP);
                    calcTv.setText("¥" + classPriceTwo + "(套餐价)-" + shopPrice);
                    BigDecimal totalPrices2 = new BigDecimal(totalPrice - shopPrice).setScale(2, BigDecimal.ROUND_HALF_UP);
                    // As in the tick case, this setText runs the watcher, which unticks the coupon
                    // when shopPrice exceeds totalPrice.
                    resultTv.setText("¥" + totalPrices2);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, the default EventBus would keep a reference to the finished activity.
        EventBus.getDefault().unregister(this);
    }
}
