/*
 * Shows the user's VIP membership page: avatar and nickname from AppState, total spending, the
 * current tier, how much more spending reaches the next tier, and a grid of medals. On start,
 * getSpends fetches the spending total. Its callback stores vipBean and posts WHAT_SUCCESS to the
 * main-thread handler. The handler then works out the tier number in `level` and chains
 * getMyMadels, which fetches the medals for that level and posts WHAT_MADEL_SUCCESS to fill the
 * adapter. The upgrade popup reports back through clickAction, which opens the charge screen with
 * the balance.
 */
package com.bradarel.ceolesson.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.bradarel.ceolesson.AppState;
import com.bradarel.ceolesson.Http;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.mine.adapter.MedalAdapter;
import com.bradarel.ceolesson.mine.bean.MadelBean;
import com.bradarel.ceolesson.mine.bean.VipBean;
import com.bradarel.ceolesson.other.frame.BaseActivity;
import com.bradarel.ceolesson.other.utils.MyTask;
import com.bradarel.ceolesson.other.utils.OiGlideUtils;
import com.bradarel.ceolesson.other.utils.OiGsonUtils;
import com.bradarel.ceolesson.other.utils.OkHttpUtil;
import com.bradarel.ceolesson.other.utils.RoundImageView;
import com.bradarel.ceolesson.other.utils.StatusBarUtil;
import com.bradarel.ceolesson.other.widget.SlideFromBottomPopup;
import com.obbero.tools.ClickUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VipActivity extends BaseActivity implements SlideFromBottomPopup.ICallBack {

    /**
     * Message codes that the network callbacks post to the handler; WHAT_MADEL_SUCCESS is only
     * ever produced by the medal request that WHAT_SUCCESS starts.
     */
    private static final int WHAT_SUCCESS = 10001;
    private static final int WHAT_FAILED = 10002;
    private static final int WHAT_MADEL_SUCCESS = 10003;

    @BindView(R.id.head_iv)
    RoundImageView headIv;
    @BindView(R.id.action_rl)
    RelativeLayout actionRl;
    @BindView(R.id.name_tv)
    TextView nameTv;
    @BindView(R.id.vip_tv)
    TextView vipTv;
    @BindView(R.id.up_tv)
    TextView upTv;
    @BindView(R.id.charge_tv)
    TextView chargeTv;
    @BindView(R.id.info_tv)
    TextView infoTv;
    @BindView(R.id.goods_rl)
    RelativeLayout goodsRl;
    @BindView(R.id.owner_rl)
    RelativeLayout ownerRl;
    @BindView(R.id.medal_rv)
    RecyclerView medalRv;
    @BindView(R.id.right_rl)
    RelativeLayout rightRl;

    /**
     * Null until the first spending response arrives. It is written on the request callback and
     * read by the handler, upClick and clickAction.
     */
    private VipBean vipBean;
    private List<MadelBean> madelBeen;
    private MedalAdapter medalAdapter;
    /**
     * Built in a field initializer without an explicit Looper, so it binds to the Looper of the
     * thread that creates the activity. The views can then be touched in handleMessage even though
     * the requests answer elsewhere.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_SUCCESS:
                    chargeTv.setText("累计消费" + vipBean.total);

                    // Tier thresholds are 200, 500 and 1000. For example, a total of 350 fails the
                    // first test and passes the second, so level becomes 2 and the text shows 500
                    // - 350 = 150 still needed. At 1000 or more the top tier hides the upgrade
                    // button.
                    if (vipBean.total < 200) {
                        vipTv.setText("VIP会员");
                        level = 1;
                        infoTv.setText("还差" + (200 - vipBean.total) + "升级银卡会员");
                    } else if (vipBean.total < 500) {
                        vipTv.setText("银卡会员");
                        level = 2;
                        infoTv.setText("还差" + (500 - vipBean.total) + "升级金卡会员");
                    } else if (vipBean.total < 1000) {
                        vipTv.setText("金卡会员");
                        level = 3;
                        infoTv.setText("还差" + (1000 - vipBean.total) + "升级钻石卡会员");
                    } else {
                        vipTv.setText("钻石卡会员");
                        level = 4;
                        infoTv.setText("");
                        upTv.setVisibility(View.GONE);
                    }

                    // The medal request is chained here, not started in onCreate, because it sends
                    // `level`, which is only known after the tier switch above.
                    getMyMadels();
                    break;
                case WHAT_FAILED:
                    toast(msg.obj.toString());
                    break;
                case WHAT_MADEL_SUCCESS:
                    // The adapter's list is replaced in full each time, so a repeated response
                    // does not duplicate medals.
                    medalAdapter.data.clear();
                    medalAdapter.data.addAll(madelBeen);
                    medalAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }

            return true;
        }
    });
    /**
     * Stays 0 until the first WHAT_SUCCESS sets it to a value from 1 to 4.
     */
    private int level;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);
        ButterKnife.bind(this);

        // initOiViews must run first: initRv creates medalAdapter, and initOiEvents dereferences
        // it.
        initOiViews();
        initOiEvents();
        initOiDatas();
    }

    @OnClick({R.id.charge_tv, R.id.right_rl, R.id.owner_rl, R.id.goods_rl})
    public void viewClick(View view) {
        MemberDiscountActivity.actionStart(this);
    }

    @OnClick(R.id.up_tv)
    public void upClick(View view) {
        // Tapping before the spending response arrives does nothing, because the popup needs the
        // total.
        if (vipBean == null) {
            return;
        }
        // The popup receives the total cast to int and this activity as its callback, which leads
        // to clickAction.
        SlideFromBottomPopup slideFromBottomPopup = new SlideFromBottomPopup(this, (int) vipBean.total, this);
        slideFromBottomPopup.showPopupWindow();
    }

    @Override
    protected void initOiViews() {
        super.initOiViews();

        initTitles();

        initRv();
    }

    @Override
    protected void initOiEvents() {
        super.initOiEvents();

        medalAdapter.setOnClickListener(new ClickUtils.OnClickListener() {
            @Override
            public void onClick(View v, int type, int pos, int child) {
                switch (type) {
                    case 0:
                        MemberDiscountActivity.actionStart(VipActivity.this);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void initRv() {
        // Lays the medals out four per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        medalRv.setLayoutManager(gridLayoutManager);

        List<MadelBean> datas = new ArrayList<>();
        medalAdapter = new MedalAdapter(this, datas);

        medalRv.setAdapter(medalAdapter);
    }

    private void initTitles() {
        supportTitle(true);
        title.setTitleText("VIP会员");
        title.setLeftImage(R.mipmap.back);

        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor2(this);

        OiGlideUtils.loadImages(this, AppState.getInstance().getUserHead(), headIv);
        nameTv.setText(AppState.getInstance().getUserNick());
    }

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, VipActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initOiDatas() {
        super.initOiDatas();

        getSpends();
    }

    private void getMyMadels() {
        // The level is sent as a string by concatenating it onto an empty string, e.g. "2".
        OkHttpUtil.doGet(Http.myMadels("" + level), new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                try {
                    JSONObject root = new JSONObject(object.toString());

                    String code = root.getString("code");
                    String msg = root.getString("msg");

                    // The code is compared as a string; any other value posts the server's msg as
                    // a toast.
                    if ("200".equals(code)) {
                        JSONArray data = root.getJSONArray("data");

                        madelBeen = OiGsonUtils.fromJson(data.toString(), new TypeToken<List<MadelBean>>() {
                        }.getType());

                        handler.sendEmptyMessage(WHAT_MADEL_SUCCESS);
                    } else {
                        handler.sendMessage(handler.obtainMessage(WHAT_FAILED, msg));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendMessage(handler.obtainMessage(WHAT_FAILED, e.toString()));
                }
            }

            @Override
            public void error(String msg) {
                handler.sendMessage(handler.obtainMessage(WHAT_FAILED, msg));
            }
        });
    }

    private void getSpends() {
        OkHttpUtil.doGet(Http.totalSpend(), new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                try {
                    JSONObject root = new JSONObject(object.toString());

                    String code = root.getString("code");
                    String msg = root.getString("msg");

                    if ("200".equals(code)) {
                        JSONObject data = root.getJSONObject("data");

                        // vipBean is assigned before the message is sent, so the handler always
                        // sees the new value.
                        vipBean = OiGsonUtils.fromJson(data.toString(), VipBean.class);

                        handler.sendEmptyMessage(WHAT_SUCCESS);
                    } else {
                        handler.sendMessage(handler.obtainMessage(WHAT_FAILED, msg));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendMessage(handler.obtainMessage(WHAT_FAILED, e.toString()));
                }
            }

            @Override
            public void error(String msg) {
                handler.sendMessage(handler.obtainMessage(WHAT_FAILED, msg));
            }
        });
    }

    @Override
    public void clickAction() {
        // Only reached from the popup, which upClick builds only when vipBean is non-null. The
        // balance is passed on as a string.
        openActivity(ChargeActivity.class, vipBean.banlance + "");
    }
}
