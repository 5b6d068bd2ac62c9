/*
 * Lists the live English courses and sends each tap either to a live room or to the VIP purchase
 * screen. One request per view creation fills classDatas. The handler then refreshes the adapter,
 * announces the first course as selected through an EnglishSelectEvent, and records which course
 * has status "2". It also labels the bottom button as free when the first course is free. Entry is
 * allowed when the first course is free or isVip is 1, a value set from outside through setIsVip.
 */
package com.bradarel.ceolesson.home.fragment;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradarel.ceolesson.AppState;
import com.bradarel.ceolesson.Http;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.home.activity.EngLishVipActivity;
import com.bradarel.ceolesson.home.activity.EnglishLiveDetailActivity;
import com.bradarel.ceolesson.home.adapter.LiveListAdapter;
import com.bradarel.ceolesson.home.event.EnglishSelectEvent;
import com.bradarel.ceolesson.other.bean.ClassListBean;
import com.bradarel.ceolesson.other.frame.BaseFragment;
import com.bradarel.ceolesson.other.utils.MyTask;
import com.bradarel.ceolesson.other.utils.OkHttpUtil;
import com.obbero.tools.ClickUtils;
import com.obbero.tools.LogUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此类说明: 直播课程列表
 */

public class EnglishLiveListFragment extends BaseFragment {
    private static final int WHAT_CLASS_SUCCESS = 1004;

    @BindView(R.id.live_rv)
    RecyclerView liveRv;
    @BindView(R.id.enter_tv)
    TextView enterTv;
    @BindView(R.id.bottom)
    LinearLayout bottomLl;
    private List<ClassListBean> classDatas;
    private LiveListAdapter liveListAdapter;
    /**
     * 1 means the user is an English VIP; any other value sends entry taps to the purchase screen.
     */
    public int isVip;
    /**
     * Index of the course the bottom bar opens, or -1 while no course has status "2".
     */
    private int livePos = -1;

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_CLASS_SUCCESS:
                    liveListAdapter.notifyDataSetChanged();
                    if (classDatas.isEmpty()) {
                        break;
                    }
                    ClassListBean classListBean = classDatas.get(0);

                    EventBus.getDefault().post(new EnglishSelectEvent(
                            classListBean.tName, classListBean.title, classListBean.description, classListBean.thumb));

                    // The loop has no break, so the last match wins: statuses "1", "2", "3", "2"
                    // give livePos 3.
                    for (int i = 0; i < classDatas.size(); i++) {
                        if("2".equals(classDatas.get(i).status))

                            livePos = i;
                    }

                    // setIsVip may already have set the label, and a free first course overwrites
                    // it here; whichever runs last decides the text.
                    if(classDatas.size() > 0&&classListBean.is_free==1){
                        enterTv.setText("免费观看");
                    }

                    break;
            }
            // Every message is reported as handled, including unknown codes.
            return true;
        }
    });

    /**
     * Creates the fragment without arguments; nothing in this class reads any.
     */
    public static EnglishLiveListFragment getInstance() {
        return new EnglishLiveListFragment();
    }

    @Override
    public View onCreateRootView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_english_live_list, container, false);

        ButterKnife.bind(this, rootView);

        initViews();
        initDatas();
        initEvents();

        return rootView;
    }

    //不是vip的话弹出点击跳转vip购买界面
    @OnClick({R.id.bottom})
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.bottom:
                // && binds tighter than ||, so the test is (first course free) or (isVip is 1). A
                // VIP with an empty list passes it, and the bounds check below then does nothing.
                if(classDatas.size() > 0&&classDatas.get(0).is_free==1||isVip == 1){
                    if (livePos >= 0 && livePos < classDatas.size()) {
                        ClassListBean classListBean = classDatas.get(livePos);
                        EnglishLiveDetailActivity.actionStart(getContext(), classListBean.rmtp_pull_url, classListBean.title, classListBean.tName, classListBean.id+"");
                    }
                }else{
                    EngLishVipActivity.actionStart(getContext());
                }

                break;
        }
    }

    private void initEvents() {

        liveListAdapter.setOnClickListener(new ClickUtils.OnClickListener() {
            @Override
            public void onClick(View v, int type, int pos, int part) {
                // The row is looked up before the switch, so pos must fall inside classDatas for
                // both click types.
                ClassListBean classListBean = classDatas.get(pos);
                switch (type){
                    // Type 0 selects the row: the adapter highlights selectPos, and the course is
                    // announced through an EnglishSelectEvent.
                    case 0:
                        liveListAdapter.selectPos = pos;
                        liveListAdapter.notifyDataSetChanged();
                        EventBus.getDefault().post(new EnglishSelectEvent(classListBean.tName,classListBean.title,
                                classListBean.description,classListBean.thumb));
                        break;
                    // Type 1 enters the tapped course itself, not the one at livePos, under the
                    // same free-or-VIP test as the bottom bar.
                    case 1:
                        if(classDatas.size() > 0&&classDatas.get(0).is_free==1||isVip == 1){
                            EnglishLiveDetailActivity.actionStart(getContext(), classListBean.rmtp_pull_url, classListBean.title, classListBean.tName, classListBean.id + "");
                        }else{
                            EngLishVipActivity.actionStart(getContext());
                        }


                        break;

                }
            }
        });
    }

    private void initDatas() {


        // The list is fetched once per view creation. The user goes along so that the server can
        // give an English VIP member the live links.
        OkHttpUtil.doGet(Http.courseList("optime", "", "", "", "", "7") + "&uid=" + AppState.getInstance().getIsLoginUserId(), new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                try {
                    JSONObject root = new JSONObject(object.toString());
                    String code = root.getString("code");
                    // The value of "msg" is dropped, but a response without it throws and is
                    // caught, so nothing is shown. A non-200 code sends nothing either.
                    root.getString("msg");
                    if ("200".equals(code)) {
                        JSONObject data = root.getJSONObject("data");
                        // Cleared and refilled in place because the adapter holds this same list.
                        classDatas.clear();
                        classDatas.addAll(ClassListBean.arrayClassListBeanFromData(data.toString(), "rows"));
                        handler.sendEmptyMessage(WHAT_CLASS_SUCCESS);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(String msg) {
                // Network errors are only logged, and the list keeps its current rows.
                LogUtils.e("JOHNDOE" + msg);
            }
        });
    }

    private void initViews() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        liveRv.setLayoutManager(manager);
        classDatas = new ArrayList<>();
        liveListAdapter = new LiveListAdapter(getContext(), classDatas);
        liveRv.setAdapter(liveListAdapter);

    }

    /**
     * Must be called after the view is bound, since it writes to enterTv. 1 shows the
     * enter-classroom label; any other value shows the open-VIP label.
     */
    public void setIsVip(int isvip) {
        isVip = isvip;
        if(isVip == 1){
            enterTv.setText("进入教室");
        }else {
            enterTv.setText("开通VIP会员");
        }
    }
}
