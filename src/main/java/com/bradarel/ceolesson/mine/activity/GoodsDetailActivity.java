/*
 * Shows one product's HTML description and its points figure, and lets the user redeem the
 * product. actionStart packs the code, id and HTML into intent extras, and initOiDatas reads them
 * back once onCreate has bound the views. Tapping the pay row opens a confirm popup. Confirming
 * sends a GET request whose callback posts a success or failure message to the handler. The
 * handler then shows a short-lived info popup or a toast on the thread that owns it.
 */
package com.bradarel.ceolesson.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradarel.ceolesson.Http;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.other.common.CommonPopup;
import com.bradarel.ceolesson.other.common.InfoPopup;
import com.bradarel.ceolesson.other.frame.BaseActivity;
import com.bradarel.ceolesson.other.utils.MyTask;
import com.bradarel.ceolesson.other.utils.OkHttpUtil;
import com.bradarel.ceolesson.other.utils.StatusBarUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description：商品详情<br>
 * <P>
 */
public class GoodsDetailActivity extends BaseActivity {

    @BindView(R.id.detail_pay_ll)
    LinearLayout detailPayLl;
    @BindView(R.id.code_tv)
    TextView codeTv;
    private String code;
    @BindView(R.id.goods_wv)
    WebView goodsWv;
    private String goodId;
    private static final int WHAT_SUCCESS = 1001;
    private static final int WHAT_FAILED = 1002;
    /**
     * Built while the activity is constructed, so it runs on the main thread's looper; the HTTP
     * callbacks post here instead of touching views directly.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_SUCCESS:
                    showSuccessInfo();
                    break;
                case WHAT_FAILED:
                    // obj is always a non-null message string from exChangeGood, so toString()
                    // has a value here.
                    toast(msg.obj.toString());
                    break;
                default:
                    break;
            }
            // Returning true tells Handler the message was consumed, so its own handleMessage is
            // not called as well.
            return true;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        // Binding must come before initOiViews and initOiDatas, because initOiDatas writes into
        // codeTv and goodsWv.
        ButterKnife.bind(this);
        initOiViews();
        initOiDatas();
    }

    @OnClick({R.id.detail_pay_ll})
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.detail_pay_ll:
                showPop(view);
                break;
        }
    }

    private void showPop(View view) {
        // Each tap builds a fresh popup; the final local lets the listener dismiss the same
        // instance it belongs to.
        final CommonPopup popup = new CommonPopup(this);
        popup.setContent("确认兑换商品");
        popup.setSureText("确定");
        popup.setCancelText("取消");
        popup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.sure) {
                    popup.dismiss();
                    // The popup is dismissed first, then the request starts; both buttons close
                    // it, and only the sure button triggers the exchange.
                    exChangeGood();
                } else {
                    popup.dismiss();
                }
            }
        });
        popup.showAtLocation(getContentView(), Gravity.CENTER, 0, 0);
    }

    private void exChangeGood() {
        // Sends the field code and goodId from the intent; the callback may run off the main
        // thread, so it only posts messages to the handler.
        OkHttpUtil.doGet(Http.exchangeGoods(code, goodId), new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                try {
                    JSONObject root = new JSONObject(object.toString());
                    // This local code shadows the field and holds the response status.
                    // JSONObject.getString also turns a numeric 200 into "200", so both forms
                    // count as success.
                    String code = root.getString("code");
                    // Falls back to the default failure text when the response has no msg, so a
                    // response like {"code":"500"} still toasts something.
                    String msg = root.optString("msg", "兑换失败");
                    if ("200".equals(code)) {
                        handler.sendEmptyMessage(WHAT_SUCCESS);
                    } else {
                        handler.sendMessage(handler.obtainMessage(WHAT_FAILED, msg));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that is not JSON, or lacks "code", reaches this branch and shows the
                    // same default failure text.
                    handler.sendMessage(handler.obtainMessage(WHAT_FAILED, "兑换失败"));
                }
            }

            @Override
            public void error(String msg) {

            }
        });
    }

    private void showSuccessInfo() {
        final InfoPopup infoPopup = new InfoPopup(this);
        infoPopup.showAtLocation(getContentView(), Gravity.CENTER, 0, 0);
        // Observable.empty emits no items, only completion; delay holds that completion for 1000
        // ms and observeOn brings it to the main thread, so onComplete closes the popup about a
        // second after it opened.
        Observable.empty().delay(1000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object value) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        infoPopup.dismiss();
                    }
                });
    }

    @Override
    protected void initOiViews() {
        super.initOiViews();
        initTitles();
    }

    @Override
    protected void initOiDatas() {
        super.initOiDatas();
        code = getIntent().getStringExtra("code");
        goodId = getIntent().getStringExtra("id");
        String goodsInfo = getIntent().getStringExtra("data");
        // The HTML comes straight from the "data" extra and uses about:blank as its base URL, so
        // relative links in it have no site to resolve against.
        goodsWv.loadDataWithBaseURL("about:blank",
                goodsInfo, "text/html", "utf-8", null);
        // A missing "code" extra leaves the field null, which Java string concatenation renders as
        // the text "null" before the suffix.
        codeTv.setText(code + "积分");
    }

    private void initTitles() {
        supportTitle(true);
        title.setTitleText("商品详情");
        title.setLeftImage(R.mipmap.back);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor2(this);
    }

    /**
     * The extra keys "code", "id" and "data" must match the ones initOiDatas reads; changing one
     * side alone leaves the screen with null values.
     */
    public static void actionStart(Context context, String code, String goodId, String goodInfo) {
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        intent.putExtra("code", code);
        intent.putExtra("id", goodId);
        intent.putExtra("data", goodInfo);
        context.startActivity(intent);
    }
}
