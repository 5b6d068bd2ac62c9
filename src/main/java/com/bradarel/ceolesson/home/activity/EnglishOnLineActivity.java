/*
 * Shows the English online course screen: a live-course list and a new-course recommendation
 * fragment stacked in one container and switched by two tabs. Above them sits a header filled from
 * EnglishSelectEvent posts, and a membership line driven by a server VIP check. onCreate binds
 * views, registers with the default EventBus, builds both fragments and then requests the VIP
 * state; onNewIntent repeats that request. The VIP result is handed to the live-list fragment on
 * the UI thread, so initFragments must have created that fragment before any response arrives.
 */
package com.bradarel.ceolesson.home.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.bradarel.ceolesson.Http;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.home.event.EnglishSelectEvent;
import com.bradarel.ceolesson.home.fragment.EnglishLiveListFragment;
import com.bradarel.ceolesson.home.fragment.EnglishRecommendFragment;
import com.bradarel.ceolesson.other.frame.BaseActivity;
import com.bradarel.ceolesson.other.frame.BaseFragment;
import com.bradarel.ceolesson.other.utils.MyTask;
import com.bradarel.ceolesson.other.utils.OiGlideUtils;
import com.bradarel.ceolesson.other.utils.OkHttpUtil;
import com.bradarel.ceolesson.other.utils.StatusBarUtil;
import com.bradarel.ceolesson.other.widget.MyScrollview;
import com.obbero.tools.StringUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 学英语-直播课程的列表
 */
public class EnglishOnLineActivity extends BaseActivity {

    @BindView(R.id.mv)
    LinearLayout mv;
    @BindView(R.id.bottom_all)
    RelativeLayout bottomAll;
    @BindView(R.id.brain_sv)
    MyScrollview brainSv;
    @BindView(R.id.lines)
    View lines;
    @BindView(R.id.name_tv)
    TextView nameTv;
    @BindView(R.id.top)
    RelativeLayout top;
    @BindView(R.id.brain_mov_iv)
    ImageView brainMovIv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.desp_tv)
    TextView despTv;
    @BindView(R.id.ops_ll)
    LinearLayout opsLl;
    @BindView(R.id.detail_opition_tv)
    TextView optionTv;
    @BindView(R.id.detail_content_tv)
    TextView contentTv;
    @BindView(R.id.validate_tv)
    TextView validateTv;

    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;

    /**
     * Holds the two tab fragments by tab index: 0 is the live list and 1 is the recommendation
     * fragment.
     */
    private List<Fragment> fragments;

    private int index;
    /**
     * Starts at 1 because initFragments shows the recommendation fragment first; tabClick hides
     * fragments[lastIndex], so this value must always match the fragment currently visible.
     */
    private int lastIndex = 1;
    private EnglishLiveListFragment englishLiveListFragment;
    /**
     * 1 means member and any other value means not; it is written by the network callback and read
     * inside the UI runnables that callback posts.
     */
    private int isVip;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, EnglishOnLineActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_english_on_line);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so header events are delivered only while
        // the activity exists.
        EventBus.getDefault().register(this);
        // Views and fragments come first so englishLiveListFragment exists before getVip's
        // callback passes the VIP value to it.
        initOiViews();
        initOiDatas();
    }

    @Override
    protected void initOiDatas() {
        super.initOiDatas();
        //获取vip
        getVip();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e("oi","1111");
        //重新获取vip
        getVip();
    }

    @Override
    protected void initOiViews() {
        super.initOiViews();
        supportTitle(true);
        title.setTitleText("英语在线");
        title.setLeftImage(R.mipmap.back);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor2(this);
        initFragments();
    }

    private void initFragments() {
        englishLiveListFragment = EnglishLiveListFragment.getInstance();
        EnglishRecommendFragment recommendFragment = EnglishRecommendFragment.getInstance();//新课推荐

        fragments = new ArrayList<>();
        // The list order is the tab index used by tabClick, so reordering it swaps which tab shows
        // which fragment.
        Collections.addAll(fragments, new BaseFragment[]{englishLiveListFragment, recommendFragment});

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Both fragments are added once and afterwards only hidden or shown, so each keeps its
        // state across tab switches.
        transaction.add(R.id.fragment_container, englishLiveListFragment).hide(englishLiveListFragment);
        transaction.add(R.id.fragment_container, recommendFragment).show(recommendFragment);
        transaction.commit();
    }

    @OnClick({R.id.detail_opition_tv, R.id.detail_content_tv})
    public void tabClick(View view) {
        switch (view.getId()) {
            case R.id.detail_opition_tv:
                index = 0;
                optionTv.setBackgroundColor(Color.parseColor("#214ea0"));
                contentTv.setBackgroundColor(Color.parseColor("#f8f8f8"));
                optionTv.setTextColor(Color.parseColor("#ffffff"));
                contentTv.setTextColor(Color.parseColor("#666666"));
                break;
            case R.id.detail_content_tv:
                index = 1;
                contentTv.setBackgroundColor(Color.parseColor("#214ea0"));
                optionTv.setBackgroundColor(Color.parseColor("#f8f8f8"));
                contentTv.setTextColor(Color.parseColor("#ffffff"));
                optionTv.setTextColor(Color.parseColor("#666666"));
                break;
        }
        // Example: a first tap on the left tab gives index 0, hides fragments[1] and shows
        // fragments[0]; tapping the right tab while it is already showing hides and shows the same
        // fragment, so it stays visible.
        getSupportFragmentManager().beginTransaction().hide(fragments.get(lastIndex)).show(fragments.get(index)).commit();
        lastIndex = index;
    }

    /**
     * Overwrites the teacher, picture, title and summary with each event, so the header shows the
     * most recent selection.
     */
    @Subscribe
    public void onEventMainThread(EnglishSelectEvent event) {
        //lsit fragment传来的数据
        nameTv.setText("主讲老师：" + event.name);
        OiGlideUtils.loadImages(this,event.image,brainMovIv);
        titleTv.setText(event.title);
        despTv.setText(event.desp);//简介
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 获取是否vip（判断是否有权限付费或者费观看课程）
     */

    private void getVip() {
        // Success parses the body as JSON and acts only when code is 200; any other code, and the
        // empty error callback, leave the fragment and the validity line unchanged.
        OkHttpUtil.doGet(Http.isVip(), new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                JsonParser parser = new JsonParser();
                JsonObject jsonObject = parser.parse(object.toString()).getAsJsonObject();
                if (jsonObject.get("code").getAsInt() == 200) {
                    // data.vip is stored before branching so both runnables pass the same value to
                    // the fragment.
                    isVip = jsonObject.get("data").getAsJsonObject().get("vip").getAsInt();
                    if(isVip==1){
                        // validityDate is read only for members, as a long formatted by
                        // StringUtils.getDToString, and taken before runOnUiThread so the runnable
                        // captures it as a local.
                        long  validate = jsonObject.get("data").getAsJsonObject().get("validityDate").getAsLong();
                        // View and fragment updates are posted with runOnUiThread because the
                        // callback can run off the main thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                englishLiveListFragment.setIsVip(isVip);//传递给fragment
                                validateTv.setVisibility(View.VISIBLE);
                                validateTv.setText("会员有效期："+ StringUtils.getDToString(validate));
                            }
                        });
                    }else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                englishLiveListFragment.setIsVip(isVip);//传递给fragment
                                // Hiding the line here also clears one left visible by an earlier
                                // member response, since onNewIntent checks again.
                                validateTv.setVisibility(View.GONE);
                            }
                        });
                    }
                }
            }

            @Override
            public void error(String msg) {

            }
        });
    }

}
