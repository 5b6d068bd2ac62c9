/*
 * Lists witness entries for one course, with no banner. onCreateRootView binds the layout and sets
 * up an empty list. It then reads "course_id" from the arguments and requests the witness list
 * with an empty category argument. The callback parses the reply into witnessBeen and posts to
 * handler, which replaces the adapter's rows on success or toasts the failure text.
 */
package com.bradarel.ceolesson.home.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.bradarel.ceolesson.Http;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.home.adapter.EvaluateAdapter;
import com.bradarel.ceolesson.home.bean.WitnessBean;
import com.bradarel.ceolesson.other.frame.BaseFragment;
import com.bradarel.ceolesson.other.utils.MyTask;
import com.bradarel.ceolesson.other.utils.OiGsonUtils;
import com.bradarel.ceolesson.other.utils.OkHttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EvaluateFragment2 extends BaseFragment {

    private static final int WHAT_SUCCESS = 1001;
    private static final int WHAT_FAILED = 1002;
    @BindView(R.id.evaluate_rv)
    RecyclerView evaluateRv;

    private EvaluateAdapter evaluateAdapter;
    private List<WitnessBean> witnessBeen;

    @Override
    public View onCreateRootView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_evaluate2, container, false);
        ButterKnife.bind(this, rootView);
        initViews();
        initDatas();
        initEvents();
        return rootView;
    }

    private void initEvents() {

    }

    private void initDatas() {
        // Only course_id is read from the arguments.
        Bundle bundle= getArguments();

        String courseId=bundle.getString("course_id");

        getWitnessList(courseId);
    }


    private void initViews() {
        initRv();
    }

    private void initRv() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        evaluateRv.setLayoutManager(linearLayoutManager);
        List<WitnessBean> datas = new ArrayList<>();
        evaluateAdapter = new EvaluateAdapter(getContext(), datas);
        evaluateRv.setAdapter(evaluateAdapter);
    }

    private void getWitnessList(String courseId) {
        // The second witnessList argument, the category, is passed as an empty string.
        OkHttpUtil.doGet(Http.witnessList(courseId,""), new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                try {
                    JSONObject root = new JSONObject(object.toString());
                    String code = root.getString("code");
                    String msg = root.getString("msg");
                    // Only code "200" leads to parsing data; any other code sends the server's msg
                    // with WHAT_FAILED.
                    if ("200".equals(code)){
                        JSONArray data = root.getJSONArray("data");
                        // TypeToken gives Gson the generic List<WitnessBean> type, which a plain
                        // class literal cannot express.
                        witnessBeen = OiGsonUtils.fromJson(data.toString(), new TypeToken<List<WitnessBean>>() {
                        }.getType());
                        handler.sendEmptyMessage(WHAT_SUCCESS);
                    }else {
                        handler.sendMessage(handler.obtainMessage(WHAT_FAILED,msg));
                    }
                } catch (JSONException e) {
                    // Parse failures are logged and reported, and the list keeps its current rows.
                    e.printStackTrace();
                    handler.sendMessage(handler.obtainMessage(WHAT_FAILED, e.toString()));
                }
            }

            @Override
            public void error(String msg) {
                handler.sendMessage(handler.obtainMessage(WHAT_FAILED,msg));
            }
        });
    }
    /**
     * Runs on the looper of the thread that constructs the fragment, so the adapter is changed
     * there and not in the request callback.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){

                case WHAT_SUCCESS:
                    // Clear then addAll replaces the rows, so repeated successes don't duplicate
                    // entries.
                    evaluateAdapter.data.clear();
                    evaluateAdapter.data.addAll(witnessBeen);
                    evaluateAdapter.notifyDataSetChanged();
                    break;
                case WHAT_FAILED:
                    // Every failure path puts a String in obj, so toString yields the message
                    // itself.
                    toast(msg.obj.toString());
                    break;
            }
            return true;
        }
    });
}
