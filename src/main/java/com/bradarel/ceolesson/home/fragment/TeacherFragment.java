/*
 * Lists the teachers for a course. The course id and category id from the fragment arguments feed
 * one GET request, and its rows replace the contents of teacherDatas, which is the list the
 * TeacherAdapter also holds. The response callback only fills the list and posts a message, and
 * the handler then refreshes the adapter or toasts the error. Tapping a row opens
 * TeacherDetailActivity with that teacher bean.
 */
package com.bradarel.ceolesson.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bradarel.ceolesson.Http;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.home.activity.TeacherDetailActivity;
import com.bradarel.ceolesson.home.adapter.TeacherAdapter;
import com.bradarel.ceolesson.other.bean.TeacherListBean;
import com.bradarel.ceolesson.other.frame.BaseFragment;
import com.bradarel.ceolesson.other.utils.MyTask;
import com.bradarel.ceolesson.other.utils.OkHttpUtil;
import com.bradarel.ceolesson.other.widget.ScrollViewWithListView;
import com.obbero.tools.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 教师详情 教师
 */
public class TeacherFragment extends BaseFragment {

    /**
     * These are the same message codes as in TeacherClassFragment, and WHAT_FAILED carries the
     * text to toast.
     */
    private static final int WHAT_TEACHER_SUCCESS = 1002;
    private static final int WHAT_FAILED = 1003;
    @BindView(R.id.teacher_lv)
    ScrollViewWithListView teacherLv;
    /**
     * The adapter holds this list by reference, so the callback's clear and addAll are what the
     * list shows after the refresh.
     */
    private List<TeacherListBean> teacherDatas = new ArrayList<>();
    private TeacherAdapter teacherAdapter;

    @Override
    public View onCreateRootView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_teacher_detail, container, false);
        ButterKnife.bind(this, rootView);
        // The adapter is created before the listener is set and before the request starts, so the
        // success message finds teacherAdapter already assigned.
        initViews();
        initEvents();
        initDatas();
        return rootView;
    }

    private void initDatas() {
        Bundle bundle = getArguments();
        // Without arguments no request is made, and the list stays empty.
        if (bundle != null) {
            String id = bundle.getString("data");
            String cate_id = bundle.getString("cate_id");
            getDataFromNet(cate_id, id);
        }
    }

    /**
     * The "cate_id" argument arrives as course_cate_id and the "data" argument as course_id, and
     * both are passed on in that order.
     */
    private void getDataFromNet(String course_cate_id, String course_id) {
        OkHttpUtil.doGet(Http.teacherList(course_cate_id, course_id), new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                try {
                    JSONObject root = new JSONObject(object.toString());
                    String code = root.getString("code");
                    String msg = root.getString("msg");
                    if ("200".equals(code)) {
                        JSONObject data = root.getJSONObject("data");
                        // Clearing first makes a repeated response replace the list rather than
                        // add to it.
                        teacherDatas.clear();
                        teacherDatas.addAll(TeacherListBean.arrayTeacherListBeanFromData(data.toString(), "rows"));
                        handler.sendEmptyMessage(WHAT_TEACHER_SUCCESS);
                    } else {
                        handler.sendMessage(handler.obtainMessage(WHAT_FAILED, msg));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendMessage(handler.obtainMessage(WHAT_FAILED, e.getMessage()));
                }
            }

            @Override
            public void error(String msg) {
                // Network errors are logged and reported through WHAT_FAILED.
                LogUtils.e("YUHAO" + msg);
                handler.sendMessage(handler.obtainMessage(WHAT_FAILED, msg));

            }
        });
    }

    private void initEvents() {
        teacherLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), TeacherDetailActivity.class);
                // position indexes teacherDatas directly.
                intent.putExtra("data", teacherDatas.get(position));
                startActivity(intent);
            }
        });
    }

    private void initViews() {
        teacherAdapter = new TeacherAdapter(getContext(), teacherDatas);
        teacherLv.setAdapter(teacherAdapter);
    }

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_TEACHER_SUCCESS:
                    // The callback has already filled the list, so this only tells the adapter to
                    // redraw it.
                    teacherAdapter.notifyDataSetChanged();
                    return true;
                case WHAT_FAILED:
                    toast((String) msg.obj);
                    return true;
            }
            return false;
        }
    });
}
