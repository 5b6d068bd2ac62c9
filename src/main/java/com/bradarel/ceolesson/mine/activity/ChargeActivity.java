/*
 * Lets the user top up a balance: it shows the balance passed in the intent, loads the recharge
 * discounts into one line of text, and on the pay button posts the entered amount to the order
 * endpoint for one of two payment SDKs. Each network callback hands its result to the single
 * handler by message code, so the SDK calls and dialogs run on the main thread. The Alipay path
 * goes from WHAT_SUCCESS to a background thread running PayTask and back through SDK_PAY_FLAG; the
 * WeChat path goes from WHAT_WEIXIN_SUCCESS to weChatPay. The fields payInfoBean and weChatBean
 * carry the server reply from the callback to the handler, so each is set before its message is
 * sent.
 */
package com.bradarel.ceolesson.mine.activity;

import com.bradarel.ceolesson.Http;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.bradarel.ceolesson.AppState;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.home.pay.PayResult;
import com.bradarel.ceolesson.other.bean.DiscountBean;
import com.bradarel.ceolesson.other.bean.PayInfoBean;
import com.bradarel.ceolesson.other.bean.WechatBean;
import com.bradarel.ceolesson.other.event.MyBalanceEvent;
import com.bradarel.ceolesson.other.frame.BaseActivity;
import com.bradarel.ceolesson.other.utils.MyTask;
import com.bradarel.ceolesson.other.utils.OkHttpUtil;
import com.bradarel.ceolesson.other.utils.StatusBarUtil;
import com.bradarel.ceolesson.other.widget.MyWatcher;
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

public class ChargeActivity extends BaseActivity {
    @BindView(R.id.ri_zhifubao)
    RelativeLayout ri_zhifubao;
    @BindView(R.id.rl_weixin)
    RelativeLayout rl_weixin;
    @BindView(R.id.rl_bank)
    RelativeLayout bankRl;
    @BindView(R.id.et_money)
    EditText et_money;
    @BindView(R.id.charge_balance_tv)
    TextView balanceTv;
    @BindView(R.id.charge_discount_tv)
    TextView disCountTv;
    @BindView(R.id.zhifubao_rb)
    RadioButton zhifubaoRb;
    @BindView(R.id.wx_rb)
    RadioButton wxRb;
    @BindView(R.id.bank_rb)
    RadioButton bankRb;
    @BindView(R.id.pay_tv)
    TextView payTv;
    /**
     * Refreshed from et_money on every payClick; zfbPay and WeiXinPay read et_money again rather
     * than this field.
     */
    private String money;// 支付的金额
    private String userId;
    /**
     * Set in the WeiXinPay success callback before WHAT_WEIXIN_SUCCESS is sent, and read by
     * weChatPay when that message is handled.
     */
    private WechatBean weChatBean;
    @Override

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor2(this);
        // Binding has to come before initView and initDatas, because both use the bound views.
        ButterKnife.bind(this);
        initView();
        initDatas();
    }

    @OnClick({R.id.zhifubao_rb,  R.id.wx_rb,R.id.bank_rb})
    public void viewClick(View view){
        // Keeps at most one of the three radio buttons checked by clearing the other two whenever
        // one of them is clicked.
        switch (view.getId()){
            case R.id.zhifubao_rb:
                wxRb.setChecked(false);
                bankRb.setChecked(false);
                break;
            case R.id.wx_rb:
                zhifubaoRb.setChecked(false);
                bankRb.setChecked(false);
                break;
            case R.id.bank_rb:
                zhifubaoRb.setChecked(false);
                wxRb.setChecked(false);
                break;
        }
    }

    private void initDatas() {
        String balance = getIntent().getStringExtra("intent_data");
        // 显示当前余额
        balanceTv.setText(balance);
        // Sent as the "uid" form field by both payment requests.
        userId = AppState.getInstance().getUserId();
        getDisCountInfo();
    }
    private void getDisCountInfo() {
        // Asks the grid endpoint for every om_discount row with id >= 0, ordered by id; the error
        // callback ignores failures, so the discount text keeps its layout value.
        OkHttpUtil.doGet(Http.ROOT + "/admin/grid.do?mtable=om_discount&order=om_discount.id&filter=om_discount.id >=0&select=*", new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                try {
                    // 优惠相关
                    List<DiscountBean> discountBeen = DiscountBean.arrayDiscountBeanFromData(new org.json.JSONObject(object.toString()).getJSONArray("rows").toString());
                    final StringBuilder result = new StringBuilder();
                    result.append("充值优惠：");
                    // 没有优惠的情况
                    if (discountBeen.size() == 0) {
                        result.append("暂无优惠");
                    } else {
                        // 除开最后一个
                        for (int i= 0;i<discountBeen.size()-1;i++) {
                            // setScale(2, ROUND_HALF_UP) always prints two decimals, so 12.5
                            // becomes "12.50".
                            result.append("充" + new BigDecimal(discountBeen.get(i).threshold).setScale(2, BigDecimal.ROUND_HALF_UP).toString() + "送" + new BigDecimal(discountBeen.get(i).discount).setScale(2, BigDecimal.ROUND_HALF_UP) + ", ");
                        }
                        result.append("充" + new BigDecimal(discountBeen.get(discountBeen.size()-1).threshold).setScale(2, BigDecimal.ROUND_HALF_UP) + "送" + new BigDecimal(discountBeen.get(discountBeen.size()-1).discount).setScale(2, BigDecimal.ROUND_HALF_UP));

                    }
                    // The view is changed through runOnUiThread, so it is updated on the main
                    // thread whichever thread runs this callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            disCountTv.setText(result.toString());
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void error(String msg) {
            }
        });

    }
    private void initView() {
        supportTitle(true);
        title.setLeftImage(R.mipmap.back);
        title.setTitleText("余额充值");
        et_money.addTextChangedListener(new MyWatcher(-1, 2));
    }


    @OnClick({R.id.ri_zhifubao, R.id.rl_weixin, R.id.rl_bank, R.id.pay_tv})
    public void payClick(View view) {
        money = et_money.getText().toString();
        switch (view.getId()) {
            case R.id.pay_tv:
                // The checked radio button picks the path, and when neither Alipay nor WeChat is
                // checked the last branch runs. Each branch needs non-empty text that parses to a
                // value above zero.
                if(zhifubaoRb.isChecked()){
                    if (money.length() > 0&&Double.parseDouble(money)>0) {
                        zfbPay();
                    } else {
                        toast("请输入充值金额");
                    }
                }else if(wxRb.isChecked()){
                    if (money.length() > 0&&Double.parseDouble(money)>0) {
                        WeiXinPay();
                    } else {
                        toast("请输入充值金额");
                    }
                }else {
                    if (money.length() > 0&&Double.parseDouble(money)>0) {
                        // This branch shows a toast and sends no request.
                        toast("ying kang ka zhi fu");
                    } else {
                        toast("请输入充值金额");
                    }
                }
                break;
        }
    }

    /**
     * Message codes handled by handler; the network callbacks send WHAT_SUCCESS, WHAT_FAILED and
     * WHAT_WEIXIN_SUCCESS.
     */
    public static final int WHAT_SUCCESS = 2348;
    public static final int WHAT_FAILED = 2349;
    private static final int WHAT_WEIXIN_SUCCESS = 2351;
    private PayInfoBean payInfoBean;


    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    /**
     * The handler is created while the activity is constructed on the main thread, so
     * handleMessage runs there. That lets background callbacks safely show toasts and dialogs or
     * start the SDKs through it.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(ChargeActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // Tells listeners that the balance has changed before this screen closes.
                        EventBus.getDefault().post(new MyBalanceEvent());
                        finish();
                    } else {
                        Toast.makeText(ChargeActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case WHAT_SUCCESS:
                    // 充值支付
                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(ChargeActivity.this);
                            // payInfoBean.orderInfo was filled by zfbPay's success callback before
                            // WHAT_SUCCESS was sent.
                            Map<String, String> result = alipay.payV2(payInfoBean.orderInfo, true);
                            LogUtils.e("msp", result.toString());

                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            handler.sendMessage(msg);
                        }
                    };
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                    break;
                case WHAT_FAILED:
                    // Clears the loading state and shows the generic fetch-failure dialog for a
                    // non-"200" code or an unparseable reply.
                    setLoading(false);
                    showDialogs(R.string.fail_getdata);
                    break;
                case WHAT_WEIXIN_SUCCESS:
                    weChatPay();
                    break;
            }
            return true;

        }
    });
    // 支付宝支付
    private void zfbPay() {
        // Builds the order form, with pay_type "2" for Alipay according to the code list at the
        // WeChat request; the amount is the text of et_money as it stands.
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("uid", userId);
        builder.add("pay_type", "2");
        builder.add("amount", et_money.getText().toString());
        builder.add("goods_id", "0");
        builder.add("goods_name", "充值");
        builder.add("buy_type","2");
        builder.add("platform_id", "1");
        RequestBody body = builder.build();
        OkHttpUtil.doPost(Http.ROOT + "/order/pay.do", body , new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                setLoading(false);
                try{
                    JSONObject root = new JSONObject(object.toString());
                    String code = root.getString("code");
                    // The code is compared as a string; any other value, or a missing "data"
                    // object (getJSONObject throws), ends in WHAT_FAILED.
                    if("200".equals(code)){
                        payInfoBean =PayInfoBean.objectFromData(root.getJSONObject("data").toString());
                        handler.sendEmptyMessage(WHAT_SUCCESS);
                    }else{
                        handler.sendEmptyMessage(WHAT_FAILED);
                    }
                }catch (JSONException e){e.printStackTrace(); handler.sendEmptyMessage(WHAT_FAILED);}
            }
            @Override
            public void error(final String msg) {
                // A zero delay moves setLoading and the dialog onto the handler's main thread.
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
     * Used both to create the WeChat API object and to register the app before a payment request
     * is sent.
     */
    public static final String WX_APPID = "YOUR_WECHAT_APP_ID";
    // 微信支付
    private void WeiXinPay() {
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("uid", userId);
        builder.add("pay_type", "1"); // 1-微信 2-支付宝
        builder.add("amount", et_money.getText().toString());
        builder.add("goods_id", "0");
        builder.add("goods_name", "充值");
        builder.add("buy_type","2");
        builder.add("platform_id", "1");
        RequestBody body = builder.build();
        OkHttpUtil.doPost(Http.ROOT + "/order/pay.do", body , new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                setLoading(false);
                try{
                    JSONObject root = new JSONObject(object.toString());
                    String code = root.getString("code");
                    if("200".equals(code)){
                        // The WeChat payment parameters sit one level deeper than Alipay's, under
                        // data.param.
                        weChatBean =WechatBean.objectFromData(root.getJSONObject("data").getJSONObject("param").toString());
                        handler.sendEmptyMessage(WHAT_WEIXIN_SUCCESS);
                    }else{
                        handler.sendEmptyMessage(WHAT_FAILED);
                    }
                }catch (JSONException e){e.printStackTrace(); handler.sendEmptyMessage(WHAT_FAILED);}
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
    private void weChatPay() {
        // A new API object is created and registered on each call, and the request is then built
        // from the server's prepay fields. packageValue is the fixed "Sign=WXPay", and the payment
        // result is not handled in this method.
        IWXAPI mWxApi = WXAPIFactory.createWXAPI(mContext, WX_APPID, true);
        mWxApi.registerApp(WX_APPID);

        if(null != mWxApi){
            PayReq req = new PayReq();
            req.appId  = weChatBean.appid;
            req.partnerId  = weChatBean.partnerid;
            req.prepayId  = weChatBean.prepayid;
            req.nonceStr  = weChatBean.noncestr;
            req.timeStamp  = weChatBean.timestamp;
            req.packageValue  = "Sign=WXPay";
            req.sign  = weChatBean.sign;

            mWxApi.sendReq(req);
        }
    }
}
