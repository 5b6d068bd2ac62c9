/*
 * Confirms a course order before payment: it shows the course passed in by the launching intent,
 * lets the user pick attendees, a repeat count and a coupon, and keeps every price line in step.
 * totalPrice is the shared state. The attendee result, DeleteEvent posts and the plus/minus
 * buttons set it, and each price display is rebuilt from it, from classPrice and count, and, while
 * isChecked is true, minus shopPrice. onCreate must bind views first, and initViews must build the
 * adapters before initEvents hooks listeners onto them. payClick passes the final amount, attendee
 * ids, count and coupon id on to ConfirmPayActivity.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.home.adapter.DiscountAdapter;
import com.bradarel.ceolesson.home.adapter.PersonAdapter;
import com.bradarel.ceolesson.home.event.DeleteEvent;
import com.bradarel.ceolesson.mine.activity.MyClassPersonActivity;
import com.bradarel.ceolesson.mine.bean.MyClassPersonBean;
import com.bradarel.ceolesson.other.frame.BaseActivity;
import com.bradarel.ceolesson.other.utils.CEOContacts;
import com.bradarel.ceolesson.other.utils.StatusBarUtil;
import com.obbero.tools.ClickUtils;
import com.obbero.tools.TimeUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：确定订单界面
 */
public class ConfirmOrderActivity extends BaseActivity {

    @BindView(R.id.order_person_lv)
    ListView personLv; //参加学习人列表
    /**
     * Wraps datas; its getCount() is the attendee number used in every price formula and in the
     * formula text.
     */
    private PersonAdapter adapter;

    /**
     * Selected attendees; refilled in place in onActivityResult and shown through adapter.
     */
    private ArrayList<MyClassPersonBean.DataBean.RowsBean> datas;

    @BindView(R.id.order_choose_rl)
    RelativeLayout choosePersonRL;
    @BindView(R.id.minus)
    ImageView minusIv;

    @OnClick(R.id.order_choose_rl)
    public void chooseOrder() {//选择上课人
        // The current selection is passed in so the picker can start from it. The result arrives
        // in onActivityResult under request code REQUEST_PERSON.
        Intent intent = new Intent(this, MyClassPersonActivity.class);
        intent.putExtra("type", "1");
        intent.putParcelableArrayListExtra("data", datas);
        startActivityForResult(intent, CEOContacts.REQUEST_PERSON);
    }

    @BindView(R.id.plus)
    ImageView plus;
    @BindView(R.id.count)
    TextView countTv;

    @OnClick({R.id.plus, R.id.minus})
    public void countClick(ImageView view) {//点击增加或减少次数
        switch (view.getId()) {
            case R.id.plus://增加次数
                count++;
                countTv.setText(count + "");
                totalPrice += classPrice * 0.1 * adapter.getCount();
                break;
            case R.id.minus://减少次数
                // count never goes below 0; at 0, minus returns before any display is touched.
                if (count == 0) {
                    return;
                }
                count--;
                countTv.setText(count + "");
                totalPrice -= classPrice * 0.1 * adapter.getCount();
                break;
        }
        // Rounded half up to two places only for display; totalPrice itself keeps the unrounded
        // double.
        BigDecimal totalPrices = new BigDecimal(totalPrice).setScale(2, BigDecimal.ROUND_HALF_UP);
        totalPriceTv.setText("¥ " + totalPrices);
        // With the coupon on, the payable amount is totalPrice − shopPrice, e.g. 280 − 50 = 230,
        // and the formula text ends with the deduction; setting resultTv also runs its watcher
        // from initEvents.
        if (isChecked) {//是否已经使用优惠券
            BigDecimal classPriceTwo = new BigDecimal(classPrice).setScale(2, BigDecimal.ROUND_HALF_UP);
            BigDecimal totalPrices2 = new BigDecimal(totalPrice - shopPrice).setScale(2, BigDecimal.ROUND_HALF_UP);
            calcTv.setText("¥" + classPriceTwo + "(套餐价)X" + adapter.getCount() + "+¥" + classPriceTwo + "X" + adapter.getCount() + "X" + count + "X10%-" + shopPrice);
            payMoneyTv.setText("¥" + totalPrices2);
            resultTv.setText("¥" + totalPrices2);
        } else {
            BigDecimal classPriceTwo = new BigDecimal(classPrice).setScale(2, BigDecimal.ROUND_HALF_UP);
            BigDecimal totalPrices2 = new BigDecimal(totalPrice).setScale(2, BigDecimal.ROUND_HALF_UP);
            calcTv.setText("¥" + classPriceTwo + "(套餐价)X" + adapter.getCount() + "+¥" + classPriceTwo + "X" + adapter.getCount() + "X" + count + "X10%");
            payMoneyTv.setText("¥" + totalPrices2);
            resultTv.setText("¥" + totalPrices2);
        }

    }

    @BindView(R.id.order_total_person_tv)
    TextView totalPersonTv;//共几人
    @BindView(R.id.order_total_price_tv)
    TextView totalPriceTv;
    @BindView(R.id.tv_money)
    TextView payMoneyTv;
    @BindView(R.id.tv_pay)
    TextView payTv;


    @OnClick(R.id.tv_pay)
    public void payClick() {//去支付
        if (datas.size() == 0) {
            showDialogs("请选择上课人");
        } else if (!confirmCb.isChecked()) {
            showDialogs("请同意用户协议");
        } else {
            Intent intent = new Intent(this, ConfirmPayActivity.class);
            // The coupon-deducted amount is rounded to two places before sending, while the plain
            // total goes as the unrounded double.
            if (isChecked) {
                intent.putExtra("intent_data", new BigDecimal(totalPrice - shopPrice).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
            } else {
                intent.putExtra("intent_data", totalPrice);
            }
            intent.putExtra("id", id);
            intent.putExtra("title", orderTitle);
            // resultIds is the comma-joined attendee id list rebuilt whenever attendees change.
            intent.putExtra("personids", resultIds);
            intent.putExtra("count", count + "");
            // A coupon switched off stays unused: none is sent then.
            intent.putExtra("shopid", isChecked ? shopId + "" : "0");

            startActivity(intent);
        }
    }

    @BindView(R.id.discount_tv)
    TextView discountTv;
    private DiscountAdapter discountAdapter;
    @BindView(R.id.discount_rv)
    RecyclerView discountRv;

    @OnClick({R.id.tv_agreement, R.id.discount_tv})
    public void viewClick(View view) {//点击使用优惠券或点击协议
        switch (view.getId()) {
            case R.id.tv_agreement://协议
                ProtocolActivity.actionStart(this);
                break;
            case R.id.discount_tv://使用优惠券
                // The coupon screen receives the pre-coupon total, and its answer returns under
                // request code 1001 in onActivityResult.
                Intent intent = new Intent(this, MyCouponsActivity.class);
                intent.putExtra("data", totalPrice);
                startActivityForResult(intent, 1001);
                break;
        }
    }

    @BindView(R.id.tv_agreement)
    TextView agreementTv;
    @BindView(R.id.calc_tv)
    TextView calcTv;
    @BindView(R.id.result_tv)
    TextView resultTv;
    @BindView(R.id.confirm_cb)
    CheckBox confirmCb;
    /**
     * Pre-coupon total: people × classPrice × (1 + count × 0.1), kept unrounded.
     */
    private double totalPrice;//总费用
    /**
     * Title, teacher and start-date views, in the index order initViews relies on.
     */
    @BindViews({R.id.order_title_tv,R.id.order_teacher_tv,R.id.order_valid_tv})
    List<TextView> initList;
    @BindView(R.id.order_serial_iv)
    ImageView serialIv;//封面

    @BindView(R.id.tv_status)
    TextView statusTv;
    private String resultIds;//选中上课人列表id

    /**
     * Extra-session count, seeded from countTv's layout text in initDatas and kept at 0 or more.
     */
    private int count;
    private int id;

    private String orderTitle, teachers, citys;//订单名， 老师 ， 服务地点
    /**
     * Amount of the chosen coupon; 0 until one comes back from the coupon screen.
     */
    private float shopPrice = 0;
    /**
     * Id of that coupon, sent as shopid only while isChecked.
     */
    private int shopId;
    private double classPrice;
    /**
     * Turned off by the coupon checkbox, or by the resultTv watcher when the coupon is larger than
     * the total.
     */
    private boolean isChecked = true;//是否使用优惠券，默认使用

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);
        ButterKnife.bind(this);
        // initViews creates discountAdapter, which initEvents needs, so this order must stay.
        initViews();//初始化视图
        initEvents();
        initDatas();
    }

    /**
     * @功能描述 : 设置事件
     */
    private void initEvents() {
        // Registered here and unregistered in onDestroy, so DeleteEvent posts reach
        // onEventMainThread while this screen exists.
        EventBus.getDefault().register(this);

        discountAdapter.setOnClickListener(new ClickUtils.OnClickListener() {
            @Override
            public void onClick(View view, int operation, int groupPosition, int childPosition) {
                // Only operation 0, the coupon checkbox, is handled, and its checked state decides
                // whether shopPrice is subtracted.
                switch (operation) {
                    case 0://是否使用优惠券
                        if (((CheckBox) view).isChecked()) {
                            isChecked = true;
                            BigDecimal classPriceTwo = new BigDecimal(classPrice).setScale(2, BigDecimal.ROUND_HALF_UP);
                            BigDecimal totalPrices2 = new BigDecimal(totalPrice - shopPrice).setScale(2, BigDecimal.ROUND_HALF_UP);
                            calcTv.setText("¥" + classPriceTwo + "(套餐价)X" + adapter.getCount() + "+¥" + classPriceTwo + "X" + adapter.getCount() + "X" + count + "X10%-" + shopPrice);
                            payMoneyTv.setText("¥" + totalPrices2);
                            resultTv.setText("¥" + totalPrices2);
                        } else {
                            isChecked = false;
                            BigDecimal classPriceTwo = new BigDecimal(classPrice).setScale(2, BigDecimal.ROUND_HALF_UP);
                            BigDecimal totalPrices2 = new BigDecimal(totalPrice).setScale(2, BigDecimal.ROUND_HALF_UP);
                            calcTv.setText("¥" + classPriceTwo + "(套餐价)X" + adapter.getCount() + "+¥" + classPriceTwo + "X" + adapter.getCount() + "X" + count + "X10%");
                            payMoneyTv.setText("¥" + totalPrices2);
                            resultTv.setText("¥" + totalPrices2);
                        }
                        break;
                }
            }
        });

        resultTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // substring(1) drops the leading ¥. A negative amount, e.g. total 40 with coupon
                // 50 giving ¥-10.00, means the coupon exceeds the total, so the coupon is switched
                // off and the totals are redrawn without it. That redraw sets resultTv again and
                // re-enters this method, which then reads the pre-coupon total and stops if it is
                // not negative.
                if (Double.parseDouble(s.toString().substring(1, s.length())) < 0) {//当优惠券大于金额时
                    discountAdapter.setChecked(false);
                    discountAdapter.notifyDataSetChanged();
                    isChecked = false;

                    BigDecimal classPriceTwo = new BigDecimal(classPrice).setScale(2, BigDecimal.ROUND_HALF_UP);
                    BigDecimal totalPrices2 = new BigDecimal(totalPrice).setScale(2, BigDecimal.ROUND_HALF_UP);
                    calcTv.setText("¥" + classPriceTwo + "(套餐价)X" + adapter.getCount() + "+¥" + classPriceTwo + "X" + adapter.getCount() + "X" + count + "X10%");
                    payMoneyTv.setText("¥" + totalPrices2);
                    resultTv.setText("¥" + totalPrices2);
                }
            }
        });
    }

    /**
     * @功能描述 : 初始化数据
     */

    private void initDatas() {
        // Integer.parseInt throws NumberFormatException unless the layout's starting text for
        // countTv is an integer.
        count = Integer.parseInt(countTv.getText().toString());
    }

    /**
     * @功能描述 : 初始化视图
     */
    private void initViews() {
        supportTitle(true);
        title.setLeftImage(R.mipmap.back);
        title.setTitleText("确认订单");
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor2(this);
        // datas exists before the adapter is built, so the list view starts empty.
        datas = new ArrayList<>();
        adapter = new PersonAdapter(this, datas);
        personLv.setAdapter(adapter);
        Intent intent = getIntent();
        orderTitle = intent.getStringExtra("title");
        String img = intent.getStringExtra("img");
        // Missing extras fall back to price 0, start time 0 and id 0.
        classPrice = intent.getDoubleExtra("price", 0);
        intent.getStringExtra("valid");
        long start_at = intent.getLongExtra("start", 0);
        id = intent.getIntExtra("id", 0);
        teachers = intent.getStringExtra("teacher");
        citys = intent.getStringExtra("city");
        if (!TextUtils.isEmpty(img)) {
            Glide.with(this).load(img).into(serialIv);
        }
        initList.get(0).setText(orderTitle);
        initList.get(1).setText(teachers);
        initList.get(2).setText(TimeUtils.getCnDate(start_at) + "起");
        statusTv.setText(citys);

        initDiscountRv();

        discountTv.setPaintFlags(discountTv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);//下划线
    }

    /**
     * @功能描述 : 优惠券列表
     */
    private void initDiscountRv() {
        // Two columns. The coupon list starts empty and later holds only the single name put there
        // in onActivityResult.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        discountRv.setLayoutManager(gridLayoutManager);
        List<String> discountDatas = new ArrayList<>();
        discountAdapter = new DiscountAdapter(this, discountDatas);
        discountRv.setAdapter(discountAdapter);
    }

    @Subscribe
    public void onEventMainThread(DeleteEvent event) {//删除使的总价更新
        totalPersonTv.setText("共" + event.getNum() + "人上课");
        // E.g. 1 person left, price 100, count 2: 1 × 100 × 1.2 = 120.
        totalPrice = event.getNum() * classPrice * (1 + count * 0.1);
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < datas.size(); i++) {
            ids.append(datas.get(i).getId()).append(",");
        }
        resultIds = ids.length() > 0 ? ids.substring(0, ids.length() - 1) : "";
        BigDecimal totalPrices = new BigDecimal(totalPrice).setScale(2, BigDecimal.ROUND_HALF_UP);
        totalPriceTv.setText("¥ " + totalPrices);
        if (isChecked) {//是否已经使用优惠券
            BigDecimal classPriceTwo = new BigDecimal(classPrice).setScale(2, BigDecimal.ROUND_HALF_UP);
            BigDecimal totalPrices2 = new BigDecimal(totalPrice - shopPrice).setScale(2, BigDecimal.ROUND_HALF_UP);
            calcTv.setText("¥" + classPriceTwo + "(套餐价)X" + adapter.getCount() + "+¥" + classPriceTwo + "X" + adapter.getCount() + "X" + count + "X10%-" + shopPrice);
            payMoneyTv.setText("¥" + totalPrices2);
            resultTv.setText("¥" + totalPrices2);
        } else {
            BigDecimal classPriceTwo = new BigDecimal(classPrice).setScale(2, BigDecimal.ROUND_HALF_UP);
            BigDecimal totalPrices2 = new BigDecimal(totalPrice).setScale(2, BigDecimal.ROUND_HALF_UP);
            calcTv.setText("¥" + classPriceTwo + "(套餐价)X" + adapter.getCount() + "+¥" + classPriceTwo + "X" + adapter.getCount() + "X" + count + "X10%");
            payMoneyTv.setText("¥" + totalPrices2);
            resultTv.setText("¥" + totalPrices2);
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CEOContacts.REQUEST_PERSON:
                if (resultCode == RESULT_OK) {//选中的上课人列表
                    // The picker's whole selection replaces datas, so this is a reset, not an
                    // append.
                    ArrayList<MyClassPersonBean.DataBean.RowsBean> listName = data.getParcelableArrayListExtra("listName");
                    datas.clear();
                    datas.addAll(listName);
                    adapter.notifyDataSetChanged();
                    totalPersonTv.setText("共" + adapter.getCount() + "人上课");
                    // With 2 attendees, price 100 and count 0, this gives 200.
                    totalPrice = adapter.getCount() * classPrice * (1 + count * 0.1);
                    BigDecimal totalPrices = new BigDecimal(totalPrice).setScale(2, BigDecimal.ROUND_HALF_UP);
                    totalPriceTv.setText("¥ " + totalPrices);
                    if (isChecked) {//是否已经使用优惠券
                        BigDecimal classPriceTwo = new BigDecimal(classPrice).setScale(2, BigDecimal.ROUND_HALF_UP);
                        BigDecimal totalPrices2 = new BigDecimal(totalPrice - shopPrice).setScale(2, BigDecimal.ROUND_HALF_UP);
                        calcTv.setText("¥" + classPriceTwo + "(套餐价)X" + adapter.getCount() + "+¥" + classPriceTwo + "X" + adapter.getCount() + "X" + count + "X10%-" + shopPrice);
                        payMoneyTv.setText("¥" + totalPrices2);
                        resultTv.setText("¥" + totalPrices2);
                    } else {
                        BigDecimal classPriceTwo = new BigDecimal(classPrice).setScale(2, BigDecimal.ROUND_HALF_UP);
                        BigDecimal totalPrices2 = new BigDecimal(totalPrice).setScale(2, BigDecimal.ROUND_HALF_UP);
                        calcTv.setText("¥" + classPriceTwo + "(套餐价)X" + adapter.getCount() + "+¥" + classPriceTwo + "X" + adapter.getCount() + "X" + count + "X10%");
                        payMoneyTv.setText("¥" + totalPrices2);
                        resultTv.setText("¥" + totalPrices2);
                    }

                    // Ids are joined with commas and the trailing comma is cut, e.g. ids 3 and 7
                    // give "3,7".
                    StringBuilder ids = new StringBuilder();
                    for (int i = 0; i < listName.size(); i++) {
                        ids.append(listName.get(i).getId()).append(",");
                    }
                    if (ids.length() > 0) {
                        resultIds = ids.toString().substring(0, ids.length() - 1);
                    }
                }
                break;
            case 1001:
                if (resultCode == RESULT_OK) {//选择优惠券
                    // Missing extras give shopId 0 and shopPrice 0.
                    shopId = data.getIntExtra("shopId", 0);
                    String name = data.getStringExtra("name");
                    shopPrice = data.getFloatExtra("shopPrice", 0);
                    // The adapter's own data list is edited directly and then refreshed with
                    // notifyDataSetChanged.
                    discountAdapter.data.clear();
                    discountAdapter.data.add(name);
                    isChecked = true;
                    discountAdapter.setChecked(true);
                    discountAdapter.notifyDataSetChanged();
                    BigDecimal classPriceTwo = new BigDecimal(classPrice).setScale(2, BigDecimal.ROUND_HALF_UP);
                    // The new coupon is subtracted straight away, and isChecked is set to true.
                    calcTv.setText("¥" + classPriceTwo + "(套餐价)X" + adapter.getCount() + "+¥" + classPriceTwo + "X" + adapter.getCount() + "X" + count + "X10%-" + shopPrice);
                    BigDecimal totalPrices2 = new BigDecimal(totalPrice - shopPrice).setScale(2, BigDecimal.ROUND_HALF_UP);
                    payMoneyTv.setText("¥" + totalPrices2);
                    // Writing resultTv runs the watcher, which turns the coupon back off if it
                    // exceeds the total.
                    resultTv.setText("¥" + totalPrices2);
                }
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initEvents.
        EventBus.getDefault().unregister(this);
    }
}
