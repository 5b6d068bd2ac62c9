/*
 * Shows an image banner and a list of witness entries for a course, both driven by the fragment's
 * arguments. onCreateRootView binds views and sets up the banner and list first, then reads the
 * arguments. A comma-separated "img" string fills the banner, and "course_id" and "cate_id" select
 * the witness request. The request callback parses the reply into witnessBeen and posts to
 * handler, which replaces the adapter's rows on success or toasts the message on failure.
 */
package com.bradarel.ceolesson.home.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.bradarel.ceolesson.home.utils.GlideImageLoader;
import com.bradarel.ceolesson.other.frame.BaseFragment;
import com.bradarel.ceolesson.other.utils.MyTask;
import com.bradarel.ceolesson.other.utils.OiGsonUtils;
import com.bradarel.ceolesson.other.utils.OkHttpUtil;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EvaluateFragment extends BaseFragment {

    /**
     * Message codes passed from the request callback to handler.
     */
    private static final int WHAT_SUCCESS = 1001;
    private static final int WHAT_FAILED = 1002;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.evaluate_rv)
    RecyclerView evaluateRv;

    private EvaluateAdapter evaluateAdapter;
    /**
     * The last parsed reply. It is written by the callback and copied into the adapter by the
     * WHAT_SUCCESS branch.
     */
    private List<WitnessBean> witnessBeen;

    @Override
    public View onCreateRootView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_evaluate, container, false);
        ButterKnife.bind(this, rootView);
        initViews();
        initDatas();
        initEvents();
        return rootView;
    }

    private void initEvents() {

    }

    private void initDatas() {
        Bundle bundle= getArguments();
        bundle.getString("type");
        String images = bundle.getString("img");
        String courseId=bundle.getString("course_id");
        String cateId=bundle.getString("cate_id");
        // An empty or missing img leaves the banner unstarted, but the witness request still runs.
        if (!TextUtils.isEmpty(images)) {
            // Example: "a.jpg,b.jpg" gives two images and two empty titles, which keeps the titles
            // list the same length as the images.
            String[] carousels = images.split(",");
            banner.setImages(Arrays.asList(carousels));
            List<String> titles = new ArrayList<>();
            for (int i = 0; i < carousels.length; i++) {
                titles.add("");
            }
            banner.setBannerTitles(titles);
            banner.start();
        }
        getWitnessList(courseId,cateId);
    }

    private void getWitnessList(String courseId, String cateId) {
        OkHttpUtil.doGet(Http.witnessList(courseId,cateId), new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                try {
                    JSONObject root = new JSONObject(object.toString());
                    String code = root.getString("code");
                    String msg = root.getString("msg");
                    if ("200".equals(code)){
                        JSONArray data = root.getJSONArray("data");
                        // Gson reads the data array as a List<WitnessBean> using the TypeToken's
                        // generic type.
                        witnessBeen = OiGsonUtils.fromJson(data.toString(), new TypeToken<List<WitnessBean>>() {
                        }.getType());
                        handler.sendEmptyMessage(WHAT_SUCCESS);
                    }else {
                        handler.sendMessage(handler.obtainMessage(WHAT_FAILED,msg));
                    }
                } catch (JSONException e) {
                    // JSON errors are logged and reported through the failure message.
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

    private void initViews() {
        // The loader and styles are set here because initViews runs before initDatas calls
        // setImages and start.
        banner.setImageLoader(new GlideImageLoader());
        banner.setIndicatorGravity(7);
        banner.setBannerStyle(5);
        initRv();
    }

    private void initRv() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        evaluateRv.setLayoutManager(linearLayoutManager);
        // Starts empty; the handler later fills the adapter's own data list.
        List<WitnessBean> datas = new ArrayList<>();
        evaluateAdapter = new EvaluateAdapter(getContext(), datas);
        evaluateRv.setAdapter(evaluateAdapter);
    }
    /**
     * Bound to the looper of the thread that constructs the fragment, so adapter edits run there.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){

                case WHAT_SUCCESS:
                    // Clearing first makes each success replace the rows rather than append to
                    // them.
                    evaluateAdapter.data.clear();
                    evaluateAdapter.data.addAll(witnessBeen);
                    evaluateAdapter.notifyDataSetChanged();
                    break;
                case WHAT_FAILED:
                    // obj is always a string here: the server msg, the exception text or the error
                    // message.
                    toast(msg.obj.toString());
                    break;
            }
            return true;
        }
    });
}
