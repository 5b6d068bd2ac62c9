/*
 * Loads a list of courses filtered by the int passed under the "data" argument and shows them in a
 * list; tapping a row opens ClassDetailActivity2 with that row's ClassListBean. initViews creates
 * the adapter before initDatas starts the request, because the success callback refills classDatas
 * and posts WHAT_CLASS_SUCCESS so handler can redraw. Only a 200 reply changes the list; other
 * codes, bad JSON and network errors leave it as it was and show the user nothing.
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
import com.bradarel.ceolesson.home.activity.ClassDetailActivity2;
import com.bradarel.ceolesson.home.adapter.ClassListAdapter;
import com.bradarel.ceolesson.other.bean.ClassListBean;
import com.bradarel.ceolesson.other.frame.BaseFragment;
import com.bradarel.ceolesson.other.utils.MyTask;
import com.bradarel.ceolesson.other.utils.OkHttpUtil;
import com.bradarel.ceolesson.other.widget.ScrollViewWithListView;
import com.obbero.tools.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassFragment extends BaseFragment {

    @BindView(R.id.detail_class_lv)
    ScrollViewWithListView classLv;
    private ClassListAdapter classListAdapter;
    private List<ClassListBean> classDatas = new ArrayList<>();
    /**
     * Inside onItemClick the long parameter also named id shadows this field.
     */
    private int id;

    private static final int WHAT_CLASS_SUCCESS = 1004;
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_CLASS_SUCCESS:
                    classListAdapter.notifyDataSetChanged();
                    break;
            }
            return true;
        }
    });

    @Override
    public View onCreateRootView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_class, container, false);
        ButterKnife.bind(this, rootView);
        initViews();
        initDatas();
        initEvents();
        return rootView;
    }

    private void initEvents() {
        classLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getContext(), ClassDetailActivity2.class);
                // position indexes classDatas, the list the adapter was built from.
                intent.putExtra("data", classDatas.get(position));
                startActivity(intent);
            }
        });
    }

    //课程数据获取
    private void initDatas() {
        Bundle bundle = getArguments();
        if (bundle!=null){
            // getInt returns 0 when the key is absent; with no bundle at all, id keeps its field
            // default, also 0.
            id= bundle.getInt("data",0);
        }
        // id is the only filter sent, as the second of six parameters with the rest empty strings;
        // id 7 is sent as "7".
        OkHttpUtil.doGet(Http.courseList("", id + "", "", "", "", ""), new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                try {
                    JSONObject root = new JSONObject(object.toString());
                    String code = root.getString("code");
                    // The msg value is discarded, but getString still throws JSONException when it
                    // is missing, dropping the whole reply.
                    root.getString("msg");
                    if ("200".equals(code)) {
                        JSONObject data = root.getJSONObject("data");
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
                // Errors are only logged; the list keeps its previous contents.
                LogUtils.e("APPLOG" + msg);
            }
        });
    }

    private void initViews() {
        classListAdapter = new ClassListAdapter(getContext(), classDatas);
        classLv.setAdapter(classListAdapter);
    }

}
