/*
 * Shows one course from the "data" argument as a title and learner count, loads that course's
 * teachers into a horizontal list, and opens TeacherDetailActivity with a tapped teacher's fetched
 * details. Each request callback parses the JSON reply, stores its result in teacherDatas or
 * teacherBean, then posts a what-code to handler, which does the view and navigation work.
 * onCreateRootView registers with EventBus and onDestroy unregisters; in between, RateEvent posts
 * rewrite the satisfaction line.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bradarel.ceolesson.Http;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.home.activity.TeacherDetailActivity;
import com.bradarel.ceolesson.home.adapter.BrainDetailAdapter;
import com.bradarel.ceolesson.other.bean.ClassListBean;
import com.bradarel.ceolesson.other.bean.TeacherListBean;
import com.bradarel.ceolesson.other.event.RateEvent;
import com.bradarel.ceolesson.other.frame.BaseFragment;
import com.bradarel.ceolesson.other.utils.MyTask;
import com.bradarel.ceolesson.other.utils.OkHttpUtil;
import com.bradarel.ceolesson.other.utils.ToastUtil;
import com.obbero.tools.ClickUtils;
import com.obbero.tools.LogUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BrainDetailFragment extends BaseFragment {
    @BindView(R.id.brain_teacher_rv)
    RecyclerView brainRv;
    @BindView(R.id.brain_title_tv)
    TextView titleTv;
    @BindView(R.id.brain_learn_tv)
    TextView learnTv;
    @BindView(R.id.brain_rate_tv)
    TextView rateTv;
    /**
     * Built in initViews over teacherDatas; initEvents and the WHAT_TEACHER_SUCCESS branch both
     * use it.
     */
    private BrainDetailAdapter enterAdapter;
    private List<TeacherListBean> teacherDatas = new ArrayList<>();
    private ClassListBean classListBean;
    /**
     * Latest parsed teacher detail; the WHAT_SUCCESS branch passes whatever is stored here.
     */
    private TeacherListBean teacherBean;
    private Unbinder unbinder;

    private static final int WHAT_TEACHER_SUCCESS = 1001;
    private static final int WHAT_SUCCESS = 1002;
    private static final int WHAT_FAILED = 1003;
    /**
     * Built without a Looper argument, so handleMessage runs on the thread that constructed the
     * fragment, not wherever the request callbacks run.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // An answer that arrives after the fragment has left its activity has nothing to open.
            if (getActivity() == null) {
                return true;
            }
            switch (msg.what) {
                case WHAT_TEACHER_SUCCESS:
                    enterAdapter.notifyDataSetChanged();
                    break;
                case WHAT_SUCCESS:
                    Intent intent = new Intent(getActivity(), TeacherDetailActivity.class);
                    intent.putExtra("data", teacherBean);
                    startActivity(intent);
                    break;
                case WHAT_FAILED:
                    // Shows a fixed string; the text the callbacks put in msg.obj is not read.
                    showDialogs(R.string.fail_getdata);
                    break;
            }
            return true;
        }
    });

    @Override
    public View onCreateRootView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false: container only supplies layout parameters, and the view is
        // returned for the caller to attach.
        rootView = inflater.inflate(R.layout.fragment_brain_detail, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        EventBus.getDefault().register(this);
        // Order matters: initViews reads classListBean and creates enterAdapter, which initEvents
        // and initDatas dereference, so running either of them first would throw
        // NullPointerException.
        initViews();
        initEvents();
        initDatas();
        return rootView;
    }

    private void initDatas() {
        // Ids become strings by concatenation, category first as getTeacherList takes them;
        // cate_id 3 and id 12 are sent as "3" and "12".
        getTeacherList(classListBean.cate_id + "", classListBean.id + "");
    }

    private void initEvents() {
        enterAdapter.setOnClickListener(new ClickUtils.OnClickListener() {
            @Override
            public void onClick(View v, int type, int pos, int child) {
                // pos indexes the adapter's data; the tapped teacher's uid becomes the detail
                // request id.
                getSerialDetail(enterAdapter.data.get(pos).uid + "");
            }
        });
    }

    @Subscribe
    public void onEventMainThread(RateEvent event) {
        // For a rate of 95 the text reads 满意度95％.
        rateTv.setText("满意度" + event.rate + "％");
    }

    private void initViews() {
        // Needs arguments holding a ClassListBean under "data": no arguments or a missing key ends
        // in NullPointerException, another type in ClassCastException.
        classListBean = (ClassListBean) getArguments().getSerializable("data");
        titleTv.setText(classListBean.title);
        learnTv.setText(classListBean.buynum + "人在学");

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        brainRv.setLayoutManager(manager);
        enterAdapter = new BrainDetailAdapter(getContext(), teacherDatas);
        brainRv.setAdapter(enterAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreateRootView; until it runs, EventBus keeps a reference to
        // the fragment and can deliver RateEvent to it.
        EventBus.getDefault().unregister(this);
    }

    //老师详情数据获取
    private void getSerialDetail(String teacher_id) {
        // Only this request checks connectivity; offline it shows a toast and handler receives no
        // message.
        if (!OkHttpUtil.isNetworkConnected()) {
            ToastUtil.showToast(getContext(), "网络中断，请检查网络");
        } else {
            String courseListUrl = Http.teacherDetail(teacher_id);
            OkHttpUtil.doGet(courseListUrl, new MyTask.IRequestCallback() {
                @Override
                public void success(Object object) {
                    try {
                        // The reply must be a JSON object with "code" and "msg"; bad JSON or a
                        // missing key throws JSONException, reported through WHAT_FAILED below.
                        JSONObject root = new JSONObject(object.toString());
                        String code = root.getString("code");
                        String msg = root.getString("msg");
                        // Only the exact text "200" counts as success; any other code fails with
                        // the server's msg attached.
                        if ("200".equals(code)) {
                            JSONObject data = root.getJSONObject("data");
                            // Set before the message is sent so the handler finds it when building
                            // the intent.
                            teacherBean = TeacherListBean.objectFromData(data.toString());
                            handler.sendEmptyMessage(WHAT_SUCCESS);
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
                    // The prefix has no separator, so an error text timeout logs as APPLOGtimeout.
                    LogUtils.e("APPLOG" + msg);
                    handler.sendMessage(handler.obtainMessage(WHAT_FAILED, msg));
                }
            });
        }
    }

    //获取详情老师列表
    private void getTeacherList(String course_cate_id, String course_id) {
        String teacherListUrl = Http.teacherList(course_cate_id, course_id);
        OkHttpUtil.doGet(teacherListUrl, new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                try {
                    JSONObject root = new JSONObject(object.toString());
                    String code = root.getString("code");
                    String msg = root.getString("msg");
                    if ("200".equals(code)) {
                        JSONObject data = root.getJSONObject("data");
                        // Clearing first makes a repeated load replace the list rather than append
                        // to it.
                        teacherDatas.clear();
                        // The teacher array sits under the "rows" key of data.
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
                LogUtils.e("APPLOG" + msg);
                handler.sendMessage(handler.obtainMessage(WHAT_FAILED, msg));
            }
        });
    }
}
