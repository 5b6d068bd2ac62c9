/*
 * Confirms payment for an order whose details arrive as Intent extras, and lets the user pay by
 * Alipay, WeChat Pay or account balance. onCreate binds the views, then initDatas reads the order
 * fields and starts getBalance, which fills balanceTv. Tapping pay_tv posts the order to
 * /order/pay.do with a pay_type matching the checked radio button. Each reply becomes a message on
 * the shared handler, which starts the Alipay PayTask on a worker thread, sends a WeChat PayReq,
 * or begins the balance flow: check for a payment password, compare the balance with totalPrice,
 * then send the password to /order/pay_success.do. The fields set by initDatas and by the server
 * replies (payInfoBean, weChatBean, balancePayBean) are read later by the handler cases, so each
 * must be set before its message is sent.
 */
package com.bradarel.ceolesson.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.bradarel.ceolesson.AppState;
import com.bradarel.ceolesson.CEOApplication;
import com.bradarel.ceolesson.Http;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.home.pay.PayResult;
import com.bradarel.ceolesson.mine.activity.ChargeActivity;
import com.bradarel.ceolesson.mine.activity.MyOrderActivity;
import com.bradarel.ceolesson.mine.activity.SetPaynumActivity;
import com.bradarel.ceolesson.mine.bean.BalanceBean;
import com.bradarel.ceolesson.other.bean.BalancePayBean;
import com.bradarel.ceolesson.other.bean.PayInfoBean;
import com.bradarel.ceolesson.other.bean.WechatBean;
import com.bradarel.ceolesson.other.common.CommonPopup;
import com.bradarel.ceolesson.other.common.PayPopup;
import com.bradarel.ceolesson.other.common.SinglePopup;
import com.bradarel.ceolesson.other.event.LoginEvent;
import com.bradarel.ceolesson.other.frame.BaseActivity;
import com.bradarel.ceolesson.other.utils.CEOContacts;
import com.bradarel.ceolesson.other.utils.MyTask;
import com.bradarel.ceolesson.other.utils.OkHttpUtil;
import com.bradarel.ceolesson.other.utils.StatusBarUtil;
import com.obbero.tools.LogUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmPayActivity extends BaseActivity {

    //商户PID
    public static final String PID = "";
    //商户收款账号
    public static final String TARGET_ID = "";
    //商户私钥，自助生成
    public static final String RSA_PRIVATE = "";
    /**
     * Rows for the three payment methods. Their clicks reach payClick, but only the pay_tv case
     * there acts, so tapping a row alone changes nothing.
     */
    @BindViews({R.id.pay_zfb_rl, R.id.pay_wx_rl, R.id.pay_banlance_rl})
    List<RelativeLayout> payRlList;
    @BindView(R.id.pay_tv)
    TextView payTv;
    @BindView(R.id.zhifubao_rb)
    RadioButton zhifubaoRb;
    @BindView(R.id.bank_rb)
    RadioButton bankRb;
    @BindView(R.id.wx_rb)
    RadioButton wxRb;
    @BindView(R.id.pay_total_tv)
    TextView totalTv;
    @BindView(R.id.pay_balance_tv2)
    TextView balanceTv;
    @BindView(R.id.balance_rb)
    RadioButton balanceRb;
    /**
     * Used as msg.what when the Alipay result map is passed from the worker thread back to the
     * handler.
     */
    private static final int SDK_PAY_FLAG = 1;
    //支付宝账户登录授权业务
    private static final int SDK_AUTH_FLAG = 2;
    public static final String APPID = "YOUR_ALIPAY_APP_ID";
    public static final String WX_APPID = "YOUR_WECHAT_APP_ID";
    /**
     * These what codes and SDK_PAY_FLAG (1) must stay distinct, because handleMessage tells every
     * reply apart by msg.what alone.
     */
    public static final int WHAT_SUCCESS = 2348;
    public static final int WHAT_FAILED = 2349;
    private static final int WHAT_BALANCE_SUCCESS = 2350;
    private static final int WHAT_WEIXIN_SUCCESS = 2351;
    private String userId;
    /**
     * Read from the "intent_data" extra, default 0. It is sent as the amount and compared against
     * the balance text in isSetPayWord.
     */
    private double totalPrice;
    private String orderTitle;
    /**
     * Goods id from the "id" extra, default 0. WeiXinPay sends it only when it is non-zero, but
     * zfbPay and balancePay always send it, so they can send "0".
     */
    private int id;
    /**
     * Balance order returned by /order/pay.do. Once set, later balancePay calls skip creating an
     * order and reuse its code and trade_no.
     */
    private BalancePayBean balancePayBean;
    private PayInfoBean payInfoBean;
    private String shopId;
    /**
     * Starts as "" but initDatas replaces it with getStringExtra, which can give null. Every read
     * goes through TextUtils.isEmpty, which treats null and "" alike.
     */
    private String personIds = "";
    private String payCode;
    private String count;
    /**
     * 0 means no course. course_id is then left out of every order request.
     */
    private int course_id;
    private WechatBean weChatBean;
    /**
     * Holds the popup from gotoCharge or showInfoPop so its listener can dismiss it. balancePop
     * uses its own local variable with the same name instead.
     */
    private CommonPopup c;
    /**
     * When non-empty, buy_type becomes "3" instead of "0", CEOContacts.isVip is set, and success
     * opens EnglishOnLineActivity instead of MyOrderActivity.
     */
    private String vipId;

    /**
     * Keeps the four radio buttons mutually exclusive by hand: each case unchecks the other three
     * and leaves the tapped one as the click set it. A new payment option needs its own case here
     * and an uncheck line in every existing case.
     */
    @OnClick({R.id.balance_rb, R.id.bank_rb, R.id.wx_rb, R.id.zhifubao_rb})
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.balance_rb:
                zhifubaoRb.setChecked(false);
                wxRb.setChecked(false);
                bankRb.setChecked(false);
                break;
            case R.id.bank_rb:
                zhifubaoRb.setChecked(false);
                wxRb.setChecked(false);
                balanceRb.setChecked(false);
                break;
            case R.id.wx_rb:
                zhifubaoRb.setChecked(false);
                bankRb.setChecked(false);
                balanceRb.setChecked(false);

                break;
            case R.id.zhifubao_rb:
                wxRb.setChecked(false);
                bankRb.setChecked(false);
                balanceRb.setChecked(false);
                break;
            default:
                break;
        }
    }

    /**
     * Asks the server whether the user has a payment password. Code "200" goes on to the balance
     * check, "401" offers to set one, and any other code shows the server's msg.
     */
    private void isSetPayWord() {
        OkHttpUtil.doGet(Http.isSetPayNum(userId), new MyTask.IRequestCallback() {

            @Override
            public void success(Object object) {
                try {
                    JSONObject root = new JSONObject(object.toString());
                    final String code = root.getString("code");
                    final String msg = root.getString("msg");
                    if ("200".equals(code)) {
                        // Posted to the UI thread because it reads balanceTv and shows a popup.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Relies on balanceTv holding the plain number written by
                                // getBalance. For example, totalPrice 99.5 against "50.00" opens
                                // the top-up prompt, while 50.0 against "50.00" is not greater and
                                // opens the password popup.
                                if (totalPrice > Double.parseDouble(balanceTv.getText().toString())) {
                                    gotoCharge();
                                } else {
                                    showPayPopup();
                                }
                            }
                        });

                    } else if ("401".equals(code)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                balancePop();
                            }
                        });

                    } else {
                        Toast.makeText(ConfirmPayActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed reply goes through WHAT_FAILED, which clears loading and shows
                    // the generic fail_getdata message.
                    handler.sendEmptyMessage(WHAT_FAILED);
                }
            }

            @Override
            public void error(String msg) {
                handler.sendEmptyMessage(WHAT_FAILED);
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_pay);
        // Binding must come first because initView and initDatas write to bound views such as
        // totalTv and balanceTv.
        ButterKnife.bind(this);
        initView();
        initDatas();
    }

    /**
     * Shown when the server reports no payment password. The sure button opens SetPaynumActivity
     * and either button dismisses the popup. Because balancePayBean is kept, the next pay tap goes
     * straight back to isSetPayWord.
     */
    private void balancePop() {
        final CommonPopup c = new CommonPopup(this);
        c.setContent("尚未设置支付密码?");
        c.setSureText("去设置");
        c.setCancelText("取消");
        c.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.sure) {
                    Intent intent = new Intent(ConfirmPayActivity.this, SetPaynumActivity.class);
                    startActivity(intent);
                    c.dismiss();

                } else {
                    c.dismiss();
                }
            }
        });
        c.showAtLocation(getContentView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Asks for the payment password and shows the amount rounded half-up to two places. new
     * BigDecimal(double) takes the exact binary value, so 12.5 shows "¥ 12.50" but 19.995, stored
     * as 19.99499…, shows "¥ 19.99".
     */
    private void showPayPopup() {
        final PayPopup payPopup = new PayPopup(this);
        BigDecimal bigDecimal = new BigDecimal(totalPrice).setScale(2, BigDecimal.ROUND_HALF_UP);
        payPopup.setContent("¥ " + bigDecimal.toString());
        payPopup.setSureText("确定");
        payPopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the sure button is handled here. The entered password goes to
                // balancePaySuccess together with the cached balance order.
                if (v.getId() == R.id.sure) {
                    String pwd = payPopup.getPwd();
                    //余额支付请求
                    balancePaySuccess(pwd);

                }
            }
        });
        payPopup.showAtLocation(getContentView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Only pay_tv does anything: it picks the flow from whichever radio button is checked. bank_rb
     * checked, or nothing checked, falls to the final toast.
     */
    @OnClick({R.id.pay_wx_rl, R.id.pay_zfb_rl, R.id.pay_banlance_rl, R.id.pay_tv})
    public void payClick(View view) {
        switch (view.getId()) {
            case R.id.pay_tv:
                if (zhifubaoRb.isChecked()) {
                    zfbPay();
                } else if (wxRb.isChecked()) {
                    WeiXinPay();
                } else if (balanceRb.isChecked()) {
                    balancePay();
                } else {
                    toast("ying kang ka zhi fu");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Offers a top-up when the balance is below totalPrice. openActivity passes the current
     * balance text to ChargeActivity.
     */
    private void gotoCharge() {
        c = new CommonPopup(this);
        c.setContent("余额不足,请充值");
        c.setSureText("去充值");
        c.setCancelText("取消");
        c.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.sure) {
                    openActivity(ChargeActivity.class, balanceTv.getText().toString());
                    c.dismiss();

                } else {
                    c.dismiss();
                }
            }
        });
        c.showAtLocation(getContentView(), Gravity.CENTER, 0, 0);

    }

    /**
     * Creates an Alipay order at /order/pay.do with pay_type "2". The amount is the double joined
     * to a string, so 99.5 becomes "99.5" and 100 becomes "100.0". The optional fields are added
     * only when they are non-empty or non-zero.
     */
    private void zfbPay() {
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("uid", userId);
        builder.add("pay_type", "2");//支付类型0：余额支付；1：微信支付；2：支付宝支付；3：银行卡支付 ..
        builder.add("amount", totalPrice + "");//支付金额;
        builder.add("goods_id", id + "");//商品ID;
        builder.add("goods_name", orderTitle);//商品名称;
        builder.add("platform_id", "1");//支付平台
        if (!TextUtils.isEmpty(vipId)) {
            builder.add("vip_id", vipId);//会员类型ID;
            builder.add("buy_type", "3");
        } else {
            builder.add("buy_type", "0");
        }
        if (!TextUtils.isEmpty(shopId)) {
            builder.add("cId", shopId);
        }
        if (!TextUtils.isEmpty(personIds)) {
            builder.add("friends_id", personIds);//分享的朋友uid;
        }
        if (!TextUtils.isEmpty(payCode)) {
            builder.add("code", payCode);//优惠码;
        }
        if (!TextUtils.isEmpty(count)) {
            builder.add("buy_num", count);
        }
        if (course_id != 0) {
            builder.add("course_id", course_id + "");
        }
        RequestBody body = builder.build();
        OkHttpUtil.doPost(Http.ROOT + "/order/pay.do", body, new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                setLoading(false);
                try {
                    JSONObject root = new JSONObject(object.toString());
                    String code = root.getString("code");
                    // On "200" the data object becomes payInfoBean, whose orderInfo the
                    // WHAT_SUCCESS case passes to PayTask.payV2.
                    if ("200".equals(code)) {
                        payInfoBean = PayInfoBean.objectFromData(root.getJSONObject("data").toString());
                        handler.sendEmptyMessage(WHAT_SUCCESS);
                    } else {
                        handler.sendEmptyMessage(WHAT_FAILED);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(WHAT_FAILED);
                }
            }

            @Override
            public void error(final String msg) {
                // postDelayed with 0 runs the runnable on the handler's looper, which is the
                // thread that built the activity, so the dialog is shown from there.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setLoading(false);
                        showDialogs(msg);
                    }
                }, 0);
            }
        });
    }

    /**
     * Creates a WeChat Pay order with pay_type "1". It sends the same fields as zfbPay, except
     * that goods_id is left out when id is 0.
     */
    private void WeiXinPay() {
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("uid", userId);
        builder.add("pay_type", "1");//支付类型0：余额支付；1：微信支付；2：支付宝支付；3：银行卡支付 ..
        if (!TextUtils.isEmpty(shopId)) {
            builder.add("cId", shopId);
        }
        builder.add("amount", totalPrice + "");//支付金额;
        if (id != 0) {
            builder.add("goods_id", id + "");//商品ID;

        }
        builder.add("goods_name", orderTitle);//商品名称;
        if (!TextUtils.isEmpty(vipId)) {
            builder.add("vip_id", vipId);//会员类型ID;
            builder.add("buy_type", "3");
        } else {
            builder.add("buy_type", "0");
        }
        builder.add("platform_id", "1");//支付平台
        if (!TextUtils.isEmpty(personIds)) {
            builder.add("friends_id", personIds);//分享的朋友uid;
        }
        if (!TextUtils.isEmpty(payCode)) {
            builder.add("code", payCode);//优惠码;
        }
        if (!TextUtils.isEmpty(count)) {
            builder.add("buy_num", count);
        }
        if (course_id != 0) {
            builder.add("course_id", course_id + "");
        }

        RequestBody body = builder.build();
        OkHttpUtil.doPost(Http.ROOT + "/order/pay.do", body, new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                setLoading(false);
                try {
                    JSONObject root = new JSONObject(object.toString());
                    String code = root.getString("code");
                    if ("200".equals(code)) {
                        // Only the nested data.param object is kept. Its fields are copied into
                        // the PayReq by weChatPay.
                        weChatBean = WechatBean.objectFromData(root.getJSONObject("data").getJSONObject("param").toString());
                        handler.sendEmptyMessage(WHAT_WEIXIN_SUCCESS);
                    } else {
                        handler.sendEmptyMessage(WHAT_FAILED);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(WHAT_FAILED);
                }
            }

            @Override
            public void error(final String msg) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setLoading(false);
                        showDialogs(msg);
                    }
                }, 0);
            }
        });

    }

    /**
     * Registers WX_APPID with the WeChat SDK and sends a PayReq filled from weChatBean, so it must
     * only run after WeiXinPay has set weChatBean. This class handles no result for this request;
     * it only sends it.
     */
    private void weChatPay() {
        IWXAPI mWxApi = WXAPIFactory.createWXAPI(mContext, WX_APPID, true);
        mWxApi.registerApp(WX_APPID);
        if (null != mWxApi) {
            PayReq req = new PayReq();
            req.appId = weChatBean.appid;
            req.partnerId = weChatBean.partnerid;
            req.prepayId = weChatBean.prepayid;
            req.nonceStr = weChatBean.noncestr;
            req.timeStamp = weChatBean.timestamp;
            // A fixed package value, not taken from the server reply.
            req.packageValue = "Sign=WXPay";
            req.sign = weChatBean.sign;
            mWxApi.sendReq(req);
        }

    }

    /**
     * Copies every order parameter from the Intent. Missing string extras become null and missing
     * numeric ones become 0. For example, with no "intent_data" extra, totalTv shows "¥ 0.00元".
     */
    private void initDatas() {
        shopId = getIntent().getStringExtra("shopid");
        payCode = getIntent().getStringExtra("code");
        personIds = getIntent().getStringExtra("personids");
        userId = AppState.getInstance().getUserId();
        totalPrice = getIntent().getDoubleExtra("intent_data", 0);
        id = getIntent().getIntExtra("id", 0);
        course_id = getIntent().getIntExtra("course_id", 0);
        orderTitle = getIntent().getStringExtra("title");
        count = getIntent().getStringExtra("count");
        vipId = getIntent().getStringExtra("vip_id");
        // A global flag set from whether vipId is present, for code outside this screen.
        CEOContacts.isVip= !TextUtils.isEmpty(vipId);
        BigDecimal bigDecimal = new BigDecimal(totalPrice).setScale(2, BigDecimal.ROUND_HALF_UP);

        totalTv.setText("¥ " + bigDecimal.toString() + "元");
        // Fills balanceTv, which isSetPayWord later parses to compare with totalPrice.
        getBalance();
    }

    private void initView() {
        supportTitle(true);
        title.setLeftImage(R.mipmap.back);
        title.setTitleText("确认支付");
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor2(this);
    }

    /**
     * The system back press and the title's left button both go through the same exit
     * confirmation.
     */
    @Override
    public void onBackPressed() {
        hideSoftKeyboard();
        showInfoPop();
    }

    @Override
    public void onLeftClick(View view) {
        hideSoftKeyboard();
        showInfoPop();
    }

    /**
     * Asks before leaving. Sure calls finish and then dismisses the popup; cancel only dismisses
     * it.
     */
    private void showInfoPop() {
        c = new CommonPopup(this);
        c.setContent("退出此次支付?");
        c.setSureText("退出");
        c.setCancelText("取消");
        c.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.sure) {
                    finish();
                    c.dismiss();
                } else {
                    c.dismiss();
                }
            }
        });
        c.showAtLocation(getContentView(), Gravity.CENTER, 0, 0);

    }

    private void showSinglePop(String content) {
        final SinglePopup s = new SinglePopup(this);
        s.setContent(content);
        s.setSureText("确定");
        s.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.sure) {
                    s.dismiss();
                }
            }
        });
        s.showAtLocation(getContentView(), Gravity.CENTER, 0, 0);
    }

    /**
     * The first tap creates a balance order with pay_type "0". Its reply is cached in
     * balancePayBean and WHAT_BALANCE_SUCCESS starts the password check. Later taps skip the
     * request and go straight to isSetPayWord with the cached order.
     */
    private void balancePay() {
        if (balancePayBean != null) {
            isSetPayWord();

        } else {
            FormBody.Builder builder = new FormBody.Builder();
            builder.add("uid", userId);
            builder.add("pay_type", "0");//支付类型0：余额支付；1：微信支付；2：支付宝支付；3：银行卡支付 ..
            builder.add("amount", totalPrice + "");//支付金额;
            builder.add("goods_id", id + "");//商品ID;
            builder.add("goods_name", orderTitle);//商品名称;
            builder.add("platform_id", "1");//支付平台
            if (!TextUtils.isEmpty(vipId)) {
                builder.add("vip_id", vipId);//会员类型ID;
                builder.add("buy_type", "3");
            } else {
                builder.add("buy_type", "0");
            }

            if (!TextUtils.isEmpty(shopId)) {
                builder.add("cId", shopId);
            }
            if (!TextUtils.isEmpty(personIds)) {
                builder.add("friends_id", personIds);//分享的朋友uid;
            }
            if (!TextUtils.isEmpty(payCode)) {
                builder.add("code", payCode);//优惠码;
            }

            if (!TextUtils.isEmpty(count)) {
                builder.add("buy_num", count);
            }
            if (course_id != 0) {
                builder.add("course_id", course_id + "");
            }
            RequestBody body = builder.build();
            OkHttpUtil.doPost(Http.ROOT + "/order/pay.do", body, new MyTask.IRequestCallback() {
                @Override
                public void success(Object object) {
                    setLoading(false);
                    try {
                        JSONObject root = new JSONObject(object.toString());
                        String code = root.getString("code");
                        if ("200".equals(code)) {
                            //获取余额支付参数

                            balancePayBean = BalancePayBean.objectFromData(root.getJSONObject("data").toString());
                            // Goes through the handler so that isSetPayWord starts from the
                            // handler's thread.
                            handler.sendEmptyMessage(WHAT_BALANCE_SUCCESS);

                        } else {
                            handler.sendEmptyMessage(WHAT_FAILED);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(WHAT_FAILED);
                    }
                }

                @Override
                public void error(final String msg) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setLoading(false);
                            showDialogs(msg);
                        }
                    }, 0);
                }
            });
        }
    }

    /**
     * Turns on loading and fetches the account balance for the current user. Each path (success,
     * JSON error, network error) posts setLoading(false). balanceTv changes only when the code is
     * "200".
     */
    private boolean getBalance() {
        setLoading(true);
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("uid", AppState.getInstance().getUserId());
        RequestBody body = builder.build();
        OkHttpUtil.doPost(Http.ROOT + "/user/query_account_blance.do", body, new MyTask.IRequestCallback() {

            @Override
            public void success(Object object) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        setLoading(false);
                    }
                });
                try {
                    JSONObject root = new JSONObject(object.toString());
                    final String code = root.getString("code");
                    // The value is not used, but a reply without "msg" throws here and takes the
                    // catch path, so balanceTv is not updated.
                    root.getString("msg");
                    if ("200".equals(code)) {
                        final BalanceBean balanceBean = BalanceBean.objectFromData(root.getJSONObject("data").toString());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Written rounded half-up to two decimals, so that isSetPayWord
                                // can parse it back with Double.parseDouble.
                                balanceTv.setText(new BigDecimal(balanceBean.banlance).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            setLoading(false);
                        }
                    });
                }
            }

            @Override
            public void error(String msg) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        setLoading(false);
                    }
                });

            }
        });
        return false;
    }

    /**
     * Completes a balance payment using the code and trade_no from balancePayBean and the entered
     * password. balancePayBean is non-null here because this is reached only through showPayPopup,
     * which isSetPayWord opens after balancePay has cached the order.
     */
    private void balancePaySuccess(String pay_number) {
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("code", balancePayBean.code);
        builder.add("trade_no", balancePayBean.trade_no);
        builder.add("pay_type", "0");
        builder.add("pay_number", pay_number);
        builder.add("uid", userId);

        RequestBody body = builder.build();
        OkHttpUtil.doPost(Http.ROOT + "/order/pay_success.do", body, new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                setLoading(false);
                try {
                    JSONObject root = new JSONObject(object.toString());
                    String code = root.getString("code");
                    final String msg = root.getString("msg");
                    // A non-"200" reply, such as a wrong password, only toasts the server's msg.
                    // The cached order stays in place, so the user can tap pay and try again.
                    if ("200".equals(code)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showDialogs("支付成功");
                                // The one-second delay lets the success dialog appear before the
                                // next screen opens. vipId picks EnglishOnLineActivity or
                                // MyOrderActivity, and a LoginEvent is then posted on EventBus.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        CEOApplication.getInstance().getFirstClass();
                                        if (!TextUtils.isEmpty(vipId)) {
                                            EnglishOnLineActivity.actionStart(ConfirmPayActivity.this);
                                        } else {
                                            startActivity(new Intent(ConfirmPayActivity.this, MyOrderActivity.class));

                                        }
                                        EventBus.getDefault().post(new LoginEvent());
                                    }
                                }, 1000);
                            }
                        });

                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                toast(msg);
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(WHAT_FAILED);
                }
            }

            @Override
            public void error(final String msg) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setLoading(false);
                        showDialogs(msg);
                    }
                }, 0);
            }
        });
    }

    /**
     * 在主线程处理下单结果和支付宝支付结果
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Runs on the looper of the thread that created the activity, so every case may touch
            // views and start activities.
            switch (msg.what) {
                case WHAT_FAILED:
                    setLoading(false);
                    showDialogs(R.string.fail_getdata);
                    break;

                case WHAT_BALANCE_SUCCESS:

                    isSetPayWord();
                    break;
                case WHAT_SUCCESS:
                    // payV2 is called on a new thread. Its result map goes back as SDK_PAY_FLAG,
                    // so the UI reaction happens in this handler and not on the worker thread.
                    final Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(ConfirmPayActivity.this);
                            // The second argument to payV2 is true.
                            Map<String, String> result = alipay.payV2(payInfoBean.orderInfo, true);
                            LogUtils.e("msp", result.toString());

                            // This local msg hides the handleMessage parameter of the same name
                            // inside the runnable.
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            handler.sendMessage(msg);
                        }
                    };

                    // 必须异步调用
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                    break;
                case WHAT_WEIXIN_SUCCESS:
                    weChatPay();
                    break;
                case SDK_PAY_FLAG: {
                    // msg.obj holds the map produced by payV2 in the WHAT_SUCCESS runnable. The
                    // cast is unchecked, and resultStatus is read from the PayResult built from
                    // that map.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Same destinations as the balance success path, but taken at once with no
                        // delay, and the LoginEvent is posted before navigating. Any other status
                        // shows a failure dialog and stays on this screen.
                        showDialogs("支付成功");
                        EventBus.getDefault().post(new LoginEvent());
                        CEOApplication.getInstance().getFirstClass();
                        if (!TextUtils.isEmpty(vipId)) {
                            EnglishOnLineActivity.actionStart(ConfirmPayActivity.this);
                        } else {
                            startActivity(new Intent(ConfirmPayActivity.this, MyOrderActivity.class));

                        }
                    } else {
                        showDialogs("支付失败");

                    }
                    break;
                }
                default:
                    break;
            }
            // Returning true marks every message as handled, including the default case.
            return true;
        }
    });

}
