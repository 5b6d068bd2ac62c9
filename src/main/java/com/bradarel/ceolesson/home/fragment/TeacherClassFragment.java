/*
 * Shows one teacher's courses in a vertical RecyclerView by firing two GET requests with the
 * teacher id from the fragment arguments and merging their results into the single list that the
 * TotalAdapter also holds. Each successful response filters its rows by parent_id, appends them to
 * datas, increments count and posts WHAT_SUCCESS. The handler regroups the list and refreshes the
 * adapter only once count reaches 2, so the two callbacks may finish in either order. Failures
 * from either request are posted as WHAT_FAILED and toasted. Taps reported by the adapter open a
 * detail or order screen chosen by the tapped item's parent_id.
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
import butterknife.Unbinder;

import com.bradarel.ceolesson.AppState;
import com.bradarel.ceolesson.Http;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.home.activity.BrainDetailActivity;
import com.bradarel.ceolesson.home.activity.ConfirmOrderActivity;
import com.bradarel.ceolesson.home.activity.SerialDetailActivity;
import com.bradarel.ceolesson.home.activity.StudyOrderActivity;
import com.bradarel.ceolesson.home.activity.StudyTourDetailActivity2;
import com.bradarel.ceolesson.home.adapter.TotalAdapter;
import com.bradarel.ceolesson.other.bean.ClassListBean;
import com.bradarel.ceolesson.other.bean.SerialListBean;
import com.bradarel.ceolesson.other.frame.BaseFragment;
import com.bradarel.ceolesson.other.utils.GsonUtils;
import com.bradarel.ceolesson.other.utils.MyTask;
import com.bradarel.ceolesson.other.utils.OkHttpUtil;
import com.obbero.tools.ClickUtils;
import com.obbero.tools.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 教师详情课程
 */

public class TeacherClassFragment extends BaseFragment {
    /**
     * Message codes for handler: WHAT_SUCCESS is posted once per successful response, and
     * WHAT_FAILED carries a String that is shown as a toast.
     */
    private static final int WHAT_SUCCESS = 1002;
    private static final int WHAT_FAILED = 1003;
    @BindView(R.id.teacher_rv)
    RecyclerView classRv;


    private Unbinder unbinder;
    private TotalAdapter adapter;
    /**
     * The adapter holds this same list by reference, so the handler's in-place clear and refill is
     * what it displays after notifyDataSetChanged.
     */
    private List<SerialListBean> datas = new ArrayList<>();

    /**
     * Counts responses that returned code 200, and the grouping step runs when it equals 2. A
     * failed response leaves it unchanged, so after any failure it stays below 2 and the grouped
     * refresh does not run.
     */
    private int count;

    @Override
    public View onCreateRootView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_teacher_class, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // initViews must run before initEvents, because initEvents attaches its listener to the
        // adapter that initViews creates. initDatas comes last, so responses find the adapter
        // already in place.
        initViews();
        initEvents();
        initDatas();
        return rootView;
    }

    private void initEvents() {
        adapter.setOnClickListener(new ClickUtils.OnClickListener() {
            @Override
            public void onClick(View v, int ids, int groupPos, int childPos) {
                // ids tells which control was tapped: 1 opens the course detail and 2 starts the
                // purchase flow. groupPos is used directly as an index into datas.
                switch (ids) {
                    case 1:
                        SerialListBean serialListBean = datas.get(groupPos);
                        // parent_id picks the screen. Values 1 and 2 pass the bean itself to
                        // SerialDetailActivity, 3 and 4 go to BrainDetailActivity, and 5 goes to
                        // StudyTourDetailActivity2. Any other value does nothing.
                        if (serialListBean.getParent_id() == 1 || serialListBean.getParent_id() == 2) {
                            Intent intent = new Intent(getActivity(), SerialDetailActivity.class);
                            intent.putExtra("data", serialListBean);
                            startActivity(intent);
                        } else if (serialListBean.getParent_id() == 3) {
                            Intent intent = new Intent(getActivity(), BrainDetailActivity.class);
                            // Serializing to JSON and parsing the result as ClassListBean copies
                            // each field whose JSON name matches, which turns the item into the
                            // type these screens receive.
                            intent.putExtra("data", GsonUtils.GsonToBean(GsonUtils.GsonString(serialListBean), ClassListBean.class));
                            startActivity(intent);
                        } else if (serialListBean.getParent_id() == 4) {
                            Intent intent = new Intent(getActivity(), BrainDetailActivity.class);
                            intent.putExtra("data", GsonUtils.GsonToBean(GsonUtils.GsonString(serialListBean), ClassListBean.class));
                            // The extra type "1" is the only thing that sets a parent_id 4 item
                            // apart from a parent_id 3 item on the same screen.
                            intent.putExtra("type", "1");
                            startActivity(intent);
                        } else if (serialListBean.getParent_id() == 5) {
                            Intent intent = new Intent(getActivity(), StudyTourDetailActivity2.class);
                            intent.putExtra("data", GsonUtils.GsonToBean(GsonUtils.GsonString(serialListBean), ClassListBean.class));
                            startActivity(intent);
                        }
                        break;
                    case 2:

                        // Serial items (parent_id 1 or 2) go to ConfirmOrderActivity with dates,
                        // teacher and cities. Every other parent_id goes to StudyOrderActivity
                        // with only title, image, price and id.
                        if (datas.get(groupPos).parent_id == 1 || datas.get(groupPos).parent_id == 2) {
                            Intent intent = new Intent(getActivity(), ConfirmOrderActivity.class);
                            intent.putExtra("title", datas.get(groupPos).name);
                            intent.putExtra("img", datas.get(groupPos).thumb);
                            intent.putExtra("price", datas.get(groupPos).price);
                            intent.putExtra("start", datas.get(groupPos).begin_at);
                            intent.putExtra("valid", datas.get(groupPos).end_at);
                            intent.putExtra("id", datas.get(groupPos).id);
                            intent.putExtra("teacher", datas.get(groupPos).teacher_name);
                            intent.putExtra("city", datas.get(groupPos).citys);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(getActivity(), StudyOrderActivity.class);
                            intent.putExtra("title", datas.get(groupPos).name);
                            intent.putExtra("img", datas.get(groupPos).thumb);
                            intent.putExtra("price", datas.get(groupPos).price);
                            intent.putExtra("id", datas.get(groupPos).id);
                            startActivity(intent);
                        }
                        break;
                }
            }
        });
    }

    private void initViews() {
        LinearLayoutManager totalManager = new LinearLayoutManager(getContext());
        totalManager.setOrientation(LinearLayoutManager.VERTICAL);
        classRv.setLayoutManager(totalManager);
        // The adapter receives the same list instance as datas, and the false flag is passed to
        // TotalAdapter unchanged.
        adapter = new TotalAdapter(getContext(), datas, false);
        classRv.setAdapter(adapter);
    }

    private void initDatas() {
        // Expects the arguments to hold a "data" string with the teacher id. The Bundle is not
        // null-checked here, unlike in TeacherFragment.
        String teacher_id = getArguments().getString("data");
        // The first request asks for the serial list for this teacher id. It passes the current
        // login user id and "new", and leaves the other filters empty.
        OkHttpUtil.doGet(Http.serialList(AppState.getInstance().getIsLoginUserId(), "", "new", teacher_id,
                "", "", "", ""), new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                try {
                    JSONObject root = new JSONObject(object.toString());
                    String code = root.getString("code");
                    String msg = root.getString("msg");
                    if ("200".equals(code)) {
                        final JSONObject data = root.getJSONObject("data");
                        // count is incremented before the rows are parsed, so this response counts
                        // toward the two needed even if filtering leaves it with no rows.
                        count++;
                        List<SerialListBean> serialListBeen = SerialListBean.arraySerialListBeanFromData(data.toString(), "rows");
                        // keep only serial courses (parent_id 1 and 2)
                        for (int i = serialListBeen.size() - 1; i >= 0; i--) {
                            if (serialListBeen.get(i).parent_id == 1 || serialListBeen.get(i).parent_id == 2) {
                            } else {
                                serialListBeen.remove(i);
                            }
                        }
                        // Rows are appended unsorted. The handler reorders the whole list once
                        // both responses are in.
                        datas.addAll(serialListBeen);
                        handler.sendEmptyMessage(WHAT_SUCCESS);
                    } else {
                        // A non-200 code shows msg as a toast, and a JSONException its message. In
                        // both cases count is not incremented.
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
        // The second request fetches the course list for the same teacher. It starts right after
        // the first without waiting for it, so the responses can arrive in either order.
        OkHttpUtil.doGet(Http.courseList(teacher_id), new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                try {
                    JSONObject root = new JSONObject(object.toString());
                    String code = root.getString("code");
                    String msg = root.getString("msg");
                    if ("200".equals(code)) {
                        final JSONObject data = root.getJSONObject("data");
                        count++;
                        List<SerialListBean> serialListBeen = SerialListBean.arraySerialListBeanFromData(data.toString(), "rows");
                        for (int i = serialListBeen.size() - 1; i >= 0; i--) {
                            // Only parent_id 3 rows are kept. Iterating backward means remove(i)
                            // never shifts an index that is still to be visited.
                            if (serialListBeen.get(i).parent_id != 3) {
                                serialListBeen.remove(i);
                            }
                        }
                        datas.addAll(serialListBeen);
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
                LogUtils.e("YUHAO" + msg);
                handler.sendMessage(handler.obtainMessage(WHAT_FAILED, msg));
            }
        });
    }

    /**
     * Built with a Handler.Callback. Returning true marks the two known codes as handled, and
     * returning false lets any other code through.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_SUCCESS:
                    // once both requests have succeeded, group the list by parent_id
                    if (count == 2) {
                        List<SerialListBean> data1 = new ArrayList<>();
                        List<SerialListBean> data2 = new ArrayList<>();
                        List<SerialListBean> data3 = new ArrayList<>();
                        List<SerialListBean> data4 = new ArrayList<>();
                        List<SerialListBean> data5 = new ArrayList<>();
                        // A stable bucket pass: items keep their arrival order within each
                        // parent_id, and items with a parent_id outside 1 to 5 are dropped when
                        // datas is rebuilt. With the two response filters above, only groups 1, 2
                        // and 3 receive items.
                        for (int i = 0; i < datas.size(); i++) {
                            switch (datas.get(i).parent_id) {
                                case 1:
                                    data1.add(datas.get(i));
                                    break;
                                case 2:
                                    data2.add(datas.get(i));
                                    break;
                                case 3:
                                    data3.add(datas.get(i));
                                    break;
                                case 4:
                                    data4.add(datas.get(i));
                                    break;
                                case 5:
                                    data5.add(datas.get(i));
                                    break;
                            }
                        }
                        // The list is cleared and refilled in place rather than replaced, because
                        // the adapter holds this same instance.
                        datas.clear();
                        datas.addAll(data1);
                        datas.addAll(data2);
                        datas.addAll(data3);
                        datas.addAll(data4);
                        datas.addAll(data5);
                        List<Integer> pos = new ArrayList<>();
                        // These are the cumulative start indexes of groups 2 to 5. For example,
                        // group sizes 2, 1, 3 and 0 give pos [2, 3, 6, 6], so rows 0 and 1 are
                        // group 1, row 2 is group 2 and rows 3 to 5 are group 3. Equal
                        // neighbouring entries mark an empty group.
                        Collections.addAll(pos, data1.size(), data1.size() + data2.size(), data1.size() + data2.size() + data3.size(), data1.size() + data2.size() + data3.size() + data4.size());
                        adapter.setPos(pos);
                        adapter.notifyDataSetChanged();
                    }
                    return true;
                case WHAT_FAILED:
                    // msg.obj is the server's msg, the JSONException message or the network error
                    // text, depending on which path posted it.
                    toast((String) msg.obj);
                    return true;

            }
            return false;
        }
    });

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
