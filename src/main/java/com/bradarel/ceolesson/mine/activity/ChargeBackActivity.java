/*
 * Shows one order passed in the intent and lets the user cancel it with a written reason.
 * initialize fills the name, price, paid amount, end time and thumbnail from the serialized order
 * row. The pay button checks that a reason was typed and sends it, with the order code and user
 * id, in the back-order request. On code "200" the handler shows a notice, posts a MyOrderEvent
 * and closes the screen two seconds later; any other code, a parse error or a request error shows
 * a dialog with a message.
 */
package com.bradarel.ceolesson.mine.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bradarel.ceolesson.AppState;
import com.bradarel.ceolesson.Http;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.mine.bean.MyOrderBean;
import com.bradarel.ceolesson.other.event.MyOrderEvent;
import com.bradarel.ceolesson.other.frame.BaseActivity;
import com.bradarel.ceolesson.other.utils.MyTask;
import com.bradarel.ceolesson.other.utils.OkHttpUtil;
import com.bradarel.ceolesson.other.utils.StatusBarUtil;
import com.obbero.tools.TimeUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargeBackActivity extends BaseActivity {

    @BindView(R.id.et_reason)
    EditText et_reason;
    @BindView(R.id.tv_reason)
    LinearLayout tvReason;
    @BindView(R.id.tv_pay)
    TextView tv_pay;
    @BindView(R.id.iv_series)
    ImageView ivSeries;
    @BindView(R.id.tv_series)
    TextView tvSeries;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.tv_price)
    TextView tvPrice;


    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.ll_reason)
    LinearLayout llReason;
    @BindView(R.id.xilie)
    LinearLayout xilie;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_back);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor2(this);
        // Binding has to come before initView and initialize, because both use the bound views.
        ButterKnife.bind(this);
        initView();
        initialize();
        initEvents();
    }

    private void initEvents() {
        et_reason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The notice appears only when an edit leaves exactly 49 characters; the watcher
                // itself does not shorten the text.
                if (s.toString().length() == 49) {
                    toast("最多输入50个字");
                }
            }
        });
    }

    private void initView() {
        supportTitle(true);
        title.setLeftImage(R.mipmap.back);
        title.setTitleText("确认退单");
    }

    @Override
    protected void initialize() {
        super.initialize();

        // The row has to be in the intent under this key, because it is used right away. backOrder
        // later reads its code.
        rowsBean = (MyOrderBean.DataBean.RowsBean) getIntent().getSerializableExtra("MyOrderBean.DataBean.RowsBean");
        tvSeries.setText(rowsBean.getName());
        tvPrice.setText("¥" + rowsBean.getOrdermoney());
        // The price and the paid amount both show getOrdermoney with a "¥" prefix.
        tvMoney.setText("¥" + rowsBean.getOrdermoney());
        tvTime.setText(TimeUtils.getAllDate2(rowsBean.getEnd_at()));
        Glide.with(this).load(rowsBean.getThumb()).into(ivSeries);


    }

    /**
     * Set once in initialize and read by backOrder when the order is sent.
     */
    MyOrderBean.DataBean.RowsBean rowsBean;

    private static final int WHAT_SUCCESS = 3334;
    private static final int WHAT_FAILED = 3335;

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_SUCCESS:
                    showDialogs("已退单，我们将在15个工作日内将钱款退回付款账户 ", 125, 200);
                    EventBus.getDefault().post(new MyOrderEvent());
                    // 延迟2秒执行返回上级界面
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 2 * 1000);
                    break;
                case WHAT_FAILED:
                    // msg.obj is the server's msg, the request error text, or the fixed "退单失败"
                    // text after a JSON error.
                    showDialogs((String) msg.obj);
                    break;
            }
            return true;
        }
    });
    @OnClick(R.id.tv_pay)
    public void onClick(View v) {
        // 获取退单原因
        String reason = et_reason.getText().toString();
        // Any non-empty text passes, including text made only of spaces.
        if (reason.length() > 0) {
            backOrder(reason);
        } else {
            toast("请填写退单理由");
        }
    }

    private void backOrder(String reason) {
        // The URL, with the order code, user id and reason, is built by Http.backOrder, and the
        // request is a GET.
        OkHttpUtil.doGet(Http.backOrder(rowsBean.getCode(), AppState.getInstance().getUserId(), reason), new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                try {
                    JSONObject root = new JSONObject(object.toString());
                    String code = root.getString("code");
                    // msg is read before the code is checked, so a reply without "msg" throws and
                    // goes to the catch even when code is "200".
                    String msg = root.getString("msg");
                    if ("200".equals(code)) {
                        handler.sendEmptyMessage(WHAT_SUCCESS);
                    } else {
                        handler.sendMessage(handler.obtainMessage(WHAT_FAILED, msg));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendMessage(handler.obtainMessage(WHAT_FAILED, "退单失败"));
                }
            }

            @Override
            public void error(final String msg) {
                // Request errors use the same WHAT_FAILED path, so the dialog shows the text
                // passed to the callback.
                handler.sendMessage(handler.obtainMessage(WHAT_FAILED, msg));
            }
        });
    }

}
