/*
 * Shows a vertical list of recommended classes fetched from the recommend endpoint and opens a
 * detail screen for a tapped row. onCreateRootView inflates and binds the layout, then runs view
 * setup, the request and click wiring in that order, so the adapter exists before its listener is
 * set. The network callback parses the reply into cassListBean and posts a message. The handler
 * then appends those rows to data, the list the adapter displays, and refreshes it. A reply whose
 * code is not "200", or a request error, shows a fixed failure dialog.
 */
package com.bradarel.ceolesson.home.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bradarel.ceolesson.Http;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.home.activity.BrainDetailActivity;
import com.bradarel.ceolesson.home.adapter.RecommendAdapter;
import com.bradarel.ceolesson.other.bean.ClassListBean;
import com.bradarel.ceolesson.other.frame.BaseFragment;
import com.bradarel.ceolesson.other.utils.MyTask;
import com.bradarel.ceolesson.other.utils.OkHttpUtil;
import com.bradarel.ceolesson.other.utils.ToastUtil;
import com.obbero.tools.ClickUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EnglishRecommendFragment extends BaseFragment {

    /**
     * Message codes the network callback sends to handler, and handleMessage branches on them.
     */
    private static final int WHAT_SUCCESS = 1002;
    private static final int WHAT_FAILED = 1003;
    @BindView(R.id.recommend_rv)
    RecyclerView recommendRv;
    private RecommendAdapter recommendAdapter;
    /**
     * Shared with the adapter by reference, so rows added here appear once notifyDataSetChanged
     * runs.
     */
    private List<ClassListBean> data;

    public static EnglishRecommendFragment getInstance() {
        return new EnglishRecommendFragment();
    }

    @Override
    public View onCreateRootView(LayoutInflater inflater, ViewGroup container) {

        rootView = inflater.inflate(R.layout.fragment_english_recommend, container, false);
        ButterKnife.bind(this, rootView);
        initOiViews();
        initOiDatas();
        initOiEvents();
        return rootView;
    }


    @Override
    protected void initOiViews() {
        super.initOiViews();
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recommendRv.setLayoutManager(manager);
        data = new ArrayList<>();
        recommendAdapter = new RecommendAdapter(getContext(), data);
        recommendRv.setAdapter(recommendAdapter);
    }

    @Override
    protected void initOiEvents() {
        super.initOiEvents();
        recommendAdapter.setOnClickListener(new ClickUtils.OnClickListener() {
            @Override
            public void onClick(View v, int type, int pos, int child) {
                Intent intent = new Intent(getContext(),BrainDetailActivity.class);
                // pos indexes the same list the adapter shows, because data is handed to the
                // adapter.
                intent.putExtra("data",data.get(pos));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initOiDatas() {
        super.initOiDatas();
        getMvDatas();
    }

    /**
     * Rows from the latest successful reply. They are set on the callback side and read by the
     * handler's success branch.
     */
    private List<ClassListBean> cassListBean;

    private void getMvDatas() {
        // With no connection a toast is shown and no request is made, so the list keeps whatever
        // it already holds.
        if (!OkHttpUtil.isNetworkConnected()) {
            ToastUtil.showToast(getContext(), "网络中断，请检查网络");
        } else {
            OkHttpUtil.doGet(Http.recommendList, new MyTask.IRequestCallback() {
                @Override
                public void success(Object object) {
                    try {
                        JSONObject root = new JSONObject(object.toString());
                        String code = root.getString("code");
                        String msg = root.getString("msg");
                        // The code is compared as a string, so only "200" counts as success. Any
                        // other value sends the server's msg with WHAT_FAILED.
                        if ("200".equals(code)) {
                            JSONArray data = root.getJSONArray("data");
                            cassListBean = ClassListBean.arrayClassListBeanFromData(data.toString());
                            handler.sendEmptyMessage(WHAT_SUCCESS);
                        } else {
                            handler.sendMessage(handler.obtainMessage(WHAT_FAILED, msg));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void error(String msg) {
                    handler.sendMessage(handler.obtainMessage(WHAT_FAILED, msg));
                }
            });
        }

    }

    /**
     * Bound to the looper of the thread that constructs the fragment, so adapter changes run there
     * rather than inside the request callback.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            boolean flag = true;
            switch (msg.what) {

                case WHAT_SUCCESS:
                    // addAll appends without clearing, so each success adds its rows after any
                    // rows already shown.
                    data.addAll(cassListBean);
                    recommendAdapter.notifyDataSetChanged();
                    break;
                case WHAT_FAILED:
                    showDialogs("请求失败");
                    break;
                default:
                    // Unknown codes return false so that Handler's own handleMessage gets the
                    // message.
                    flag = false;
                    break;
            }
            return flag;
        }
    });
}
