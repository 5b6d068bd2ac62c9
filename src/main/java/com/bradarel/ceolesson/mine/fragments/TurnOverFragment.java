/*
 * Lists FenrunBean records from the server. The isBrain flag, passed in through newInstance,
 * decides whether the "brainBank" array or the "no_brainBank" array is read. Popups on the time
 * and money labels map the chosen sort to a type code from "1" to "4" and call getFunrunRecords;
 * the first load uses "4". Every request takes a new requestSeq number, and its reply travels
 * through the Handler with that number in arg1. The Handler shows only the reply to the latest
 * request and toasts failures.
 */
package com.bradarel.ceolesson.mine.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.reflect.TypeToken;
import com.bradarel.ceolesson.Http;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.mine.adapter.TurnOverAdapter;
import com.bradarel.ceolesson.mine.bean.FenrunBean;
import com.bradarel.ceolesson.other.frame.BaseFragment;
import com.bradarel.ceolesson.other.utils.MyTask;
import com.bradarel.ceolesson.other.utils.OiGsonUtils;
import com.bradarel.ceolesson.other.utils.OkHttpUtil;
import com.bradarel.ceolesson.other.widget.FenrunPopup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TurnOverFragment extends BaseFragment {

    @BindView(R.id.time_tv)
    TextView timeTv;
    @BindView(R.id.money_tv)
    TextView moneyTv;
    @BindView(R.id.turn_over_rv)
    RecyclerView turnOverRv;
    Unbinder unbinder;
    private TurnOverAdapter turnOverAdapter;
    private FenrunPopup mSlideFromTopPopup;
    private List<String> moneyDatas;
    private List<String> timeDatas;
    private List<FenrunBean> fenrunBeen;
    private boolean isBrain;
    /**
     * Counts requests. It is raised in getFunrunRecords and compared in the Handler, so a late
     * reply can be recognised as stale.
     */
    private int requestSeq;


    /**
     * Handler(Callback) binds to the looper of the thread that constructs the fragment, so adapter
     * updates run on that thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {


        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_SUCCESS:
                    // Only the reply to the most recent request is shown; replies to earlier
                    // requests are dropped.
                    if (msg.arg1 != requestSeq) {
                        break;
                    }
                    // The cast is unchecked. The list is kept in fenrunBeen, and the adapter gets
                    // its own copy of the elements through addAll.
                    fenrunBeen = (List<FenrunBean>) msg.obj;
                    turnOverAdapter.data.clear();
                    turnOverAdapter.data.addAll(fenrunBeen);
                    turnOverAdapter.notifyDataSetChanged();

                    break;
                case WHAT_FAILED:
                    toast(msg.obj.toString());
                    break;

            }

            // Returning true marks every message as handled, including any unknown what value.
            return true;
        }

    });
    private static final int WHAT_SUCCESS = 1001;
    private static final int WHAT_FAILED = 1002;


    @Override
    public View onCreateRootView(LayoutInflater inflater, ViewGroup container) {

        rootView = inflater.inflate(R.layout.fragment_turn_over, container, false);
        ButterKnife.bind(this, rootView);
        initOiViews();
        initOiDatas();


        return rootView;
    }

    @OnClick({R.id.time_tv, R.id.money_tv})
    public void viewClick(View v) {
        switch (v.getId()) {
            case R.id.time_tv:
                // The popup is as wide as the tapped label and shows timeDatas. Index 0 (ascending
                // time) requests type "3", index 1 (descending time) requests "4", and any other
                // index does nothing.
                mSlideFromTopPopup = new FenrunPopup(getBaseActivity(), v.getWidth(), timeTv, timeDatas, new FenrunPopup.ICallBack() {
                    @Override
                    public void clickPos(int i) {
                        if (i == 0) {
                            getFunrunRecords("3");
                        } else if (i == 1) {
                            getFunrunRecords("4");
                        }
                    }
                });
                mSlideFromTopPopup.showPopupWindow(v);
                break;

            case R.id.money_tv:
                // Same as above for amount: ascending requests "1", descending requests "2".
                mSlideFromTopPopup = new FenrunPopup(getBaseActivity(), v.getWidth(), moneyTv, moneyDatas, new FenrunPopup.ICallBack() {
                    @Override
                    public void clickPos(int i) {
                        if (i == 0) {
                            getFunrunRecords("1");
                        } else if (i == 1) {
                            getFunrunRecords("2");
                        }
                    }
                });
                mSlideFromTopPopup.showPopupWindow(v);
                break;
        }

    }

    @Override
    protected void initOiViews() {
        super.initOiViews();
        // Requires the arguments set by newInstance. The flag is read before initRv because the
        // adapter takes it in its constructor.
        isBrain = getArguments().getBoolean("data");
        initRv();
    }

    private void initRv() {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        turnOverRv.setLayoutManager(linearLayoutManager);
        List<FenrunBean> datas = new ArrayList<>();
        turnOverAdapter = new TurnOverAdapter(getContext(), datas, isBrain);
        turnOverRv.setAdapter(turnOverAdapter);

    }

    @Override
    protected void initOiDatas() {
        super.initOiDatas();
        // The option lists are filled here, before any click can open a popup; their order matches
        // the indexes handled in viewClick.
        moneyDatas = new ArrayList<>();
        timeDatas = new ArrayList<>();
        timeDatas.add("时间升序");
        timeDatas.add("时间降序");
        moneyDatas.add("金额升序");
        moneyDatas.add("金额降序");


        getFunrunRecords("4"); //默认时间降序方式填充

    }


    private void getFunrunRecords(String type) {

        // The number is captured at request time. For example, if money ascending is sent as 2 and
        // money descending as 3, a reply to 2 that arrives after 3 fails the check, because
        // requestSeq is 3, and is dropped.
        final int seq = ++requestSeq;
        OkHttpUtil.doGet(Http.fenrunRecord(type), new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {

                try {
                    // 返回的正确的Json数据
                    JSONObject root = new JSONObject(object.toString());

                    // 获取返回的信息
                    String code = root.getString("code");
                    String msg = root.getString("msg");
                    if ("200".equals(code)) {
                        JSONObject data = root.getJSONObject("data");
                        List<FenrunBean> records;
                        // Only one of the two arrays is read, so a reply missing that key throws
                        // and nothing is sent to the Handler.
                        if (isBrain) {
                            JSONArray brainBank = data.getJSONArray("brainBank");
                            records = OiGsonUtils.fromJson(brainBank.toString(), new TypeToken<List<FenrunBean>>() {
                            }.getType());
                        } else {
                            JSONArray brainBank = data.getJSONArray("no_brainBank");
                            records = OiGsonUtils.fromJson(brainBank.toString(), new TypeToken<List<FenrunBean>>() {
                            }.getType());
                        }


                        // obtainMessage(what, arg1, arg2, obj) carries the sequence number in arg1
                        // and the parsed list in obj.
                        handler.sendMessage(handler.obtainMessage(WHAT_SUCCESS, seq, 0, records));
                    } else {
                        // A code other than "200" shows the server's msg text as a toast, whatever
                        // the sequence number.
                        handler.sendMessage(handler.obtainMessage(WHAT_FAILED, msg));
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void error(String msg) {
                // Transport errors are toasted even when a newer request is already pending.
                handler.sendMessage(handler.obtainMessage(WHAT_FAILED, msg));
            }
        });

    }

    /**
     * The flag is stored under "data", the key initOiViews reads back.
     */
    public static TurnOverFragment newInstance(boolean isBrain) {
        TurnOverFragment turnOverFragment = new TurnOverFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("data", isBrain);
        turnOverFragment.setArguments(bundle);
        return turnOverFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Keeps the Unbinder so onDestroyView can release the views bound to this root.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields after the base class has torn down the view.
        unbinder.unbind();
    }
}
