/*
 * Drives the profile tab. initialize fills the header from AppState (avatar and name, or a login
 * prompt) and sets the identity label, the VIP tier and the QR-code row from values cached in
 * ShareUtils. It then calls getMoney, which loads balance, profit share and reward and stores them
 * in protocolBean. initialize runs on view creation, on every onResume and on each FirstEvent from
 * EventBus; EventBus registration is opened in onCreate and closed in onDestroy. Taps open other
 * activities, and many of them first require a login. A tap on the share-plan image chains two
 * requests: getMyLevels, then isInvite.
 */
package com.bradarel.ceolesson.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bradarel.ceolesson.AppState;
import com.bradarel.ceolesson.Http;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.mine.activity.FreeShareActivity;
import com.bradarel.ceolesson.mine.activity.FreeShareNorActivity;
import com.bradarel.ceolesson.mine.activity.InviteActivity;
import com.bradarel.ceolesson.mine.activity.MyBalanceActivity;
import com.bradarel.ceolesson.mine.activity.MyClassActivity2;
import com.bradarel.ceolesson.mine.activity.MyClassPersonActivity;
import com.bradarel.ceolesson.mine.activity.MyCustomerActivity;
import com.bradarel.ceolesson.mine.activity.MyFavoriteActivity;
import com.bradarel.ceolesson.mine.activity.MyFenRunActivity;
import com.bradarel.ceolesson.mine.activity.MyOrderActivity;
import com.bradarel.ceolesson.mine.activity.ScoreCenterActivity;
import com.bradarel.ceolesson.mine.activity.SettingActivity;
import com.bradarel.ceolesson.mine.activity.TwoCodeActivity;
import com.bradarel.ceolesson.mine.activity.UserInfoActivity;
import com.bradarel.ceolesson.mine.activity.VipActivity;
import com.bradarel.ceolesson.mine.activity.WithdrawalsActivity2;
import com.bradarel.ceolesson.mine.bean.FirstEvent;
import com.bradarel.ceolesson.mine.bean.ProtocolBean;
import com.bradarel.ceolesson.other.activity.LoginActivity;
import com.bradarel.ceolesson.other.frame.BaseFragment;
import com.bradarel.ceolesson.other.utils.MyTask;
import com.bradarel.ceolesson.other.utils.OiGsonUtils;
import com.bradarel.ceolesson.other.utils.OkHttpUtil;
import com.bradarel.ceolesson.other.widget.RoundAngleImageView;
import com.obbero.tools.ShareUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class MineFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener{
    @BindView(R.id.swipeLayout) SwipeRefreshLayout swipeLayout;
    @BindView(R.id.iv_head) RoundAngleImageView iv_head;
    @BindView(R.id.tv_name) TextView tvName;//顶部名字
    @BindView(R.id.tv_shengfeng)TextView shenfenTv;//身份
    @BindView(R.id.rl_set) RelativeLayout rl_set;//点击进入设置界面
    @BindView(R.id.rl_kecheng) RelativeLayout rl_kecheng;//点击进入我的课程界面
    @BindView(R.id.rl_shangkeren) RelativeLayout rl_shangkeren;//点击进入上课人界面
    @BindView(R.id.rl_order) RelativeLayout rl_order;//点击进入我的订单
    @BindView(R.id.rl_shoucang) RelativeLayout rl_shoucang;//点击进入我的收藏
    @BindView(R.id.rl_kehu) RelativeLayout kehuRl;//点击进入我的客户
    @BindView(R.id.rl_score) RelativeLayout scoreRl;//点击进入积分中心
    @BindView(R.id.rl_yu_e) LinearLayout rl_yu_e;//点击进入我的余额
    @BindView(R.id.yue_tv)TextView yueTv;
    @BindView(R.id.fenrun_tv)TextView fenrunTv;
    @BindView(R.id.rl_shang_jin) LinearLayout shangjinRl;
    @BindView(R.id.view_shangjin) View shangjinView;
    @BindView(R.id.shangjin_tv)TextView shangjinTv;
    @BindView(R.id.fenrun_ll) LinearLayout fenrunLl;
    @BindView(R.id.rl_invite)RelativeLayout inviteRl;
    @BindView(R.id.rl_invite_two)RelativeLayout twoCodeRl;
    @BindView(R.id.share_plan_iv)
    ImageView sharePlanIv;
    @BindView(R.id.iv_vip)ImageView vipIv;
    @BindView(R.id.tv_vip)TextView vipTv;
    @BindView(R.id.order)ImageView order;
    @BindView(R.id.kecheng)ImageView kecheng;
    @BindView(R.id.shangkeren)ImageView shangkeren;
    @BindView(R.id.shoucang)ImageView shoucang;
    @BindView(R.id.set)ImageView set;
    /**
     * Holds the last level from getMyLevels. A value of 1 sends the share-plan tap on to the
     * invite check, and any other value opens FreeShareActivity directly.
     */
    private int level;

    /**
     * Set by each successful getMoney response and read by the reward and profit-share clicks. It
     * stays null until the first success, so those two rows ignore taps before then.
     */
    private ProtocolBean protocolBean;
    /**
     * Holds the last value from isInvite. A value of 0 opens FreeShareNorActivity, and any other
     * value opens FreeShareActivity.
     */
    private int isInvite;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is paired with the unregister in onDestroy, so the bus delivers FirstEvent
        // only while this fragment exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateRootView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_mine, container, false);
        // Binding has to come before initialize and bindEvent, because both use the bound views.
        ButterKnife.bind(this, rootView);
        supportTitle(true);
        title.setTitleText("我的");
        initialize();
        bindEvent();
        return rootView;
    }

    @Override
    protected void initialize() {
        super.initialize();
        // Logged in, the avatar comes from the stored head URL. Logged out, a local placeholder
        // image and a tap-to-login caption are shown.
        if (AppState.getInstance().isLogin()) {
            Glide.with(getContext()).load(AppState.getInstance().getUserHead()).dontAnimate().into(iv_head);
            // A null or empty nickname falls back to the account name.
            if (!TextUtils.isEmpty(AppState.getInstance().getUserNick())) {
                tvName.setText(AppState.getInstance().getUserNick());
            } else {
                tvName.setText(AppState.getInstance().getUserName());

            }
        } else {
            iv_head.setImageResource(R.mipmap.unlogin_pic);
            tvName.setText("点击登录");
        }

        //显示身份
        String identity = ShareUtils.getInstance().getCache("identity");
        // An empty or missing cached identity leaves the label as it was, so an old value can stay
        // on screen.
        if(!TextUtils.isEmpty(identity)){
            shenfenTv.setText("(" + identity + ")");
        }

        //会员身份
        String total = ShareUtils.getInstance().getCache("total");
        if(!TextUtils.isEmpty(total)){
            // The cached total must parse as a double. Tiers go by upper bound: a total of 350
            // fails the first test (below 200), passes the second (below 500), and gets the silver
            // label with icon_vip_2. A total of 1000 or more gets the diamond tier. An empty cache
            // leaves the VIP views unchanged.
            double totalMoney = Double.parseDouble(total);
            if(totalMoney<200){
                vipTv.setText("VIP会员");
                vipIv.setImageResource(R.mipmap.icon_vip_1);
            }else if(totalMoney<500){
                vipTv.setText("银卡会员");
                vipIv.setImageResource(R.mipmap.icon_vip_2);
            }else if(totalMoney<1000){
                vipTv.setText("金卡会员");
                vipIv.setImageResource(R.mipmap.icon_vip_3);
            }else {
                vipTv.setText("钻石卡会员");
                vipIv.setImageResource(R.mipmap.icon_vip_4);
            }
        }

        //展示二维码
        if("0".equals(ShareUtils.getInstance().getCache("ispay"))){
            // Only the exact cached string "0" hides the QR-code row. Any other value, or no
            // cached value at all (equals on null is false), shows it.
            twoCodeRl.setVisibility(View.GONE);
        }else{
            twoCodeRl.setVisibility(View.VISIBLE);
        }

        //刷新金钱
        getMoney();
    }
    //收到FirstEvent就刷新界面
    @Subscribe
    public void onEventMainThread(FirstEvent event){
        // Each FirstEvent reruns the whole refresh, including a new getMoney request.
        initialize();
    }
    @Override
    public void onResume() {
        super.onResume();
        // The refresh runs on each resume, so edits made in activities opened from here show up on
        // return. Each resume also sends a getMoney request.
        initialize();
    }
    @Override
    protected void bindEvent() {
        super.bindEvent();
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // The fragment is its own refresh listener, so a pull gesture calls onRefresh below.
        swipeLayout.setOnRefreshListener(this);
    }

    @OnClick({R.id.iv_head, R.id.tv_name, R.id.rl_invite_two, R.id.rl_set, R.id.rl_kecheng, R.id.rl_shangkeren, R.id.rl_order, R.id.rl_score, R.id.rl_shoucang,
              R.id.rl_invite, R.id.rl_yu_e, R.id.rl_kehu,R.id.rl_shang_jin,R.id.fenrun_ll,R.id.share_plan_iv,R.id.tv_vip})
    public void onClick(View v) {
        // Every id in the @OnClick list leads here. Rows that need an account send logged-out
        // users to LoginActivity instead. Settings, customers, the two invite rows, score and VIP
        // open whether or not the user is logged in.
        switch (v.getId()) {
            case R.id.iv_head://个人信息
                if (AppState.getInstance().isLogin()) {
                    // Opened with request code 1. Header changes made there are also picked up by
                    // the onResume refresh.
                    startActivityForResult(new Intent(getActivity(),UserInfoActivity.class),1);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.tv_name:
                if (AppState.getInstance().isLogin()) {
                    startActivityForResult(new Intent(getActivity(),UserInfoActivity.class),1);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.rl_set://设置
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.rl_kecheng://我的课程
                if (AppState.getInstance().isLogin()) {
                    startActivity(new Intent(getActivity(), MyClassActivity2.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.rl_shangkeren://上课人管理
                if (AppState.getInstance().isLogin()) {
                    startActivity(new Intent(getActivity(), MyClassPersonActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.rl_order://我的订单
                if (AppState.getInstance().isLogin()) {
                    startActivity(new Intent(getActivity(), MyOrderActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.rl_kehu://我的客户
                // This row does not check login.
                MyCustomerActivity.actionStart(getContext());
                break;
            case R.id.rl_shoucang://我的收藏
                if (AppState.getInstance().isLogin()) {
                    startActivity(new Intent(getActivity(), MyFavoriteActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.rl_invite://邀请
                InviteActivity.actionStart(getContext());
                break;
            case R.id.rl_invite_two:
                TwoCodeActivity.actionStart(getContext());
                break;
            case R.id.rl_yu_e://我的余额
                if (AppState.getInstance().isLogin()) {
                    startActivity(new Intent(getActivity(), MyBalanceActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.rl_shang_jin://赏金
                // The reward row does nothing until getMoney has filled protocolBean. It passes
                // the reward amount and the fixed argument "2".
                if (protocolBean != null) {
                    WithdrawalsActivity2.actionStart(getContext(),protocolBean.moneyReward,"2");
                }
                break;
            case R.id.rl_score:
                // Passes whatever tier label initialize last set. If no total was cached, that is
                // the layout's own text.
                ScoreCenterActivity.actionStart(getContext(),vipTv.getText().toString());
                break;
            case R.id.fenrun_ll:
                if (protocolBean != null) {
                    MyFenRunActivity.actionStart(getContext(),protocolBean.profitTotal);
                }
                break;
            case R.id.share_plan_iv:
                // Tapping the share plan only starts a request. The activity opens later, when the
                // response arrives.
                getMyLevels();
                break;
            case R.id.tv_vip:
                VipActivity.actionStart(getContext());
                break;

        }
    }
    private void getMyLevels() {
        // Expects JSON with code, msg and an integer data. Only code "200" acts, and any other
        // code is dropped without feedback.
        OkHttpUtil.doGet(Http.myLevel(), new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                try {
                    JSONObject root = new JSONObject(object.toString());
                    String code = root.getString("code");
                    // The value is discarded, but getString throws when msg is absent, so such a
                    // response ends in the catch block and nothing opens.
                    root.getString("msg");
                    if ("200".equals(code)) {
                        level = root.getInt("data");
                        // The response can arrive after the fragment has left its activity. In
                        // that case no navigation is attempted.
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Level 1 needs a second request before a destination is chosen.
                                // Every other level goes straight to FreeShareActivity.
                                if(level==1){
                                    isInvite();
                                }else {
                                    FreeShareActivity.actionStart(getContext());
                                }
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Request failures are ignored, so a failed tap shows nothing to the user.
            @Override
            public void error(String msg) {

            }
        });
    }

    private void isInvite() {
        // This is the second step for level-1 users, with the same response format and code "200"
        // check as the level request.
        OkHttpUtil.doGet(Http.isInvite(), new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                try {
                    JSONObject root = new JSONObject(object.toString());
                    String code = root.getString("code");
                    root.getString("msg");
                    if ("200".equals(code)) {
                        isInvite = root.getInt("data");
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // FreeShareNorActivity opens only for a level-1 user whose invite
                                // value is 0. Every other result opens FreeShareActivity.
                                if(isInvite==0){
                                    FreeShareNorActivity.actionStart(getContext());
                                }else {
                                    FreeShareActivity.actionStart(getContext());
                                }
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(String msg) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this, the bus would keep delivering events to a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view comes from the base class and is bound again here, so the @BindView fields
        // point at the view that is actually returned.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh loads nothing. It only clears the spinner after 1000 ms; fresh data
        // arrives only through initialize.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(false);
            }
        }, 1000);
    }

    private void getMoney(){
        // Loads balance, profit share and reward. Each amount is shown with a yen sign, rounded
        // half-up to two decimals.
        OkHttpUtil.doGet(Http.getProfitTotal(), new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                try {
                    JSONObject root = new JSONObject(object.toString());
                    String code = root.getString("code");
                    root.getString("msg");
                    if ("200".equals(code)) {
                        JSONObject data = root.getJSONObject("data");
                        // Stored before the activity check, so the click handlers get the new
                        // values even when the UI update is skipped.
                        protocolBean = OiGsonUtils.fromJson(data.toString(),ProtocolBean.class);
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // For example, a balance of 3.456 shows as "¥3.46", and 12.5 shows
                                // as "¥12.50".
                                yueTv.setText("¥" + new BigDecimal(protocolBean.banlance).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                                fenrunTv.setText("¥" + new BigDecimal(protocolBean.profitTotal).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                                // A reward of 0.001 or less hides the row and its divider. A
                                // larger reward shows them again.
                                if(protocolBean.moneyReward>0.001){
                                    shangjinRl.setVisibility(View.VISIBLE);
                                    shangjinView.setVisibility(View.VISIBLE);
                                    shangjinTv.setText("¥" + new BigDecimal(protocolBean.moneyReward).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                                }else {
                                    shangjinRl.setVisibility(View.GONE);
                                    shangjinView.setVisibility(View.GONE);
                                }
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(String msg) {

            }
        });
    }

    @Override
    public void onDestroyView() {
        // Only delegates to the base class; no view state is cleared here.
        super.onDestroyView();
    }
}
