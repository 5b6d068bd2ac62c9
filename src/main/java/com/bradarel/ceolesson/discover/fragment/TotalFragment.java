/*
 * Shows one vertical list of courses that is loaded once from the server when the fragment is
 * created, and routes each item click to a detail or order screen by the click type the adapter
 * reports. The list data lives in two lists shared with the adapter: series and common courses in
 * one list, and teacher courses in the other, drawn after them. The success callback refills both
 * lists on the UI thread. Opening a brain course depends on the cached "ispay" value. When that
 * value is "0", a confirm popup appears instead, and its confirm button fetches an entry course
 * and opens that one.
 */
package com.bradarel.ceolesson.discover.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.bradarel.ceolesson.Http;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.discover.TotalClassBean;
import com.bradarel.ceolesson.discover.adapter.DiscoverTotalAdapter;
import com.bradarel.ceolesson.home.activity.BrainDetailActivity;
import com.bradarel.ceolesson.home.activity.ConfirmOrderActivity;
import com.bradarel.ceolesson.home.activity.SerialDetailActivity;
import com.bradarel.ceolesson.home.activity.StudyTourDetailActivity2;
import com.bradarel.ceolesson.home.activity.TeacherOnlineDetailActivity;
import com.bradarel.ceolesson.home.bean.TearcherCourseBean;
import com.bradarel.ceolesson.other.bean.ClassListBean;
import com.bradarel.ceolesson.other.bean.SerialListBean;
import com.bradarel.ceolesson.other.common.CommonPopup;
import com.bradarel.ceolesson.other.frame.BaseFragment;
import com.bradarel.ceolesson.other.utils.CEOContacts;
import com.bradarel.ceolesson.other.utils.MyTask;
import com.bradarel.ceolesson.other.utils.OiGsonUtils;
import com.bradarel.ceolesson.other.utils.OkHttpUtil;
import com.obbero.tools.ClickUtils;
import com.obbero.tools.ShareUtils;
import com.obbero.v7widget.recycler.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TotalFragment extends BaseFragment {

    @BindView(R.id.content_rv)
    XRecyclerView contentRv;

    private DiscoverTotalAdapter discoverTotalAdapter;
    private List<SerialListBean> discoverTotalDatas;
    /**
     * Created at field initialisation, so the same list object already exists when the adapter is
     * built in initTotalAdapter.
     */
    private List<TearcherCourseBean> tearcherCourseBeen = new ArrayList<>();
    private String isPay;

    @Override
    public View onCreateRootView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_total, container, false);
        // Binding must run before initOiViews, because contentRv is filled in by ButterKnife and
        // is null until then.
        ButterKnife.bind(this, rootView);
        initOiViews();
        // Events are wired after initOiViews because setting the click listener needs the adapter
        // created there. Data loads last, so the adapter exists before any response can arrive.
        initOiEvents();
        initOiDatas();
        return rootView;
    }

    @Override
    protected void initOiViews() {
        super.initOiViews();
        initContentRv();
        initTotalAdapter();
    }

    private void initContentRv() {
        LinearLayoutManager totalManager = new LinearLayoutManager(getContext());
        totalManager.setOrientation(LinearLayoutManager.VERTICAL);
        contentRv.setLayoutManager(totalManager);
        // Paging and pull-to-refresh are both off, so the list only changes when getTotalDatas
        // runs.
        contentRv.setLoadingMoreEnabled(false);
        contentRv.setPullRefreshEnabled(false);
    }

    private void initTotalAdapter() {
        // The list passed to the adapter is later cleared and refilled, never reassigned, so this
        // instance stays the one the adapter was given.
        discoverTotalDatas = new ArrayList<>();
        discoverTotalAdapter = new DiscoverTotalAdapter(getContext(), discoverTotalDatas, tearcherCourseBeen);
        contentRv.setAdapter(discoverTotalAdapter);
    }

    @Override
    protected void initOiDatas() {
        super.initOiDatas();

        // Read once per data initialisation. A later change to the cached value is not seen by the
        // click handler until initOiDatas runs again.
        isPay = ShareUtils.getInstance().getCache("ispay");
        getTotalDatas();
    }

    private void getTotalDatas() {
        OkHttpUtil.doGet(Http.totalClass(), new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                try {
                    JSONObject root = new JSONObject(object.toString());
                    String code = root.getString("code");
                    String message = root.getString("msg");
                    // Any code other than "200" leaves the list unchanged, and a JSONException is
                    // only printed.
                    if ("200".equals(code)) {
                        JSONObject data = root.getJSONObject("data");
                        final TotalClassBean totalClassBean = OiGsonUtils.fromJson(data.toString(), TotalClassBean.class);

                        // The response can arrive after the fragment has been detached, when
                        // getActivity returns null. Returning here skips the UI update instead of
                        // dereferencing null.
                        Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        // The callback may run off the main thread, so the list changes and the
                        // adapter notification are posted to the UI thread together.
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                List<SerialListBean> seriesCourse = totalClassBean.seriesCourse;
                                discoverTotalDatas.clear();

                                // Series courses come first and common courses after them. This
                                // order fixes the positions the click handler indexes with, and
                                // dataSize counts both kinds.
                                discoverTotalDatas.addAll(seriesCourse);
                                discoverTotalDatas.addAll(totalClassBean.commonCourse);

                                tearcherCourseBeen.clear();
                                tearcherCourseBeen.addAll(totalClassBean.teacherCourse);

                                discoverTotalAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(String message) {

            }
        });
    }

    @Override
    protected void initOiEvents() {
        super.initOiEvents();
        discoverTotalAdapter.setOnClickListener(new ClickUtils.OnClickListener() {

            @Override
            public void onClick(View v, int type, int pos, int child) {
                ClassListBean classListbean;
                Intent intent;
                // teacher courses are listed after the series/common items
                int dataSize = discoverTotalDatas.size();
                // Type codes come from the adapter: CLICK_IMG series detail, CLICK_BUY order
                // confirmation, CLICK_TWO brain course, CLICK_THREE teacher course, CLICK_FOUR
                // study tour.
                switch (type) {
                    case CEOContacts.CLICK_IMG:
                        intent = new Intent(getContext(), SerialDetailActivity.class);
                        // pos indexes discoverTotalDatas directly, so these types are only valid
                        // for rows among the series and common courses.
                        intent.putExtra("data", discoverTotalDatas.get(pos));
                        intent.putExtra("position", pos);
                        startActivity(intent);
                        break;
                    case CEOContacts.CLICK_BUY:
                        intent = new Intent(getContext(), ConfirmOrderActivity.class);
                        intent.putExtra("title", discoverTotalDatas.get(pos).name);
                        intent.putExtra("img", discoverTotalDatas.get(pos).thumb);
                        intent.putExtra("price", discoverTotalDatas.get(pos).price);
                        intent.putExtra("start", discoverTotalDatas.get(pos).begin_at);
                        intent.putExtra("valid", discoverTotalDatas.get(pos).end_at);
                        intent.putExtra("id", discoverTotalDatas.get(pos).id);
                        intent.putExtra("teacher", discoverTotalDatas.get(pos).teacher_name);
                        intent.putExtra("city", discoverTotalDatas.get(pos).citys);
                        startActivity(intent);
                        break;
                    case CEOContacts.CLICK_TWO:
                        // Only the exact string "0" blocks access. A null cache value or any other
                        // value opens the detail screen.
                        if ("0".equals(isPay)) {
                            showInfoPop();
                            return;
                        }
                        intent = new Intent(getContext(), BrainDetailActivity.class);
                        // Converts the series item into a ClassListBean by serialising it to JSON
                        // and parsing it back, so only fields with matching JSON names carry over.
                        classListbean = OiGsonUtils.fromJson(OiGsonUtils.toJson(discoverTotalDatas.get(pos)), new TypeToken<ClassListBean>() {
                        }.getType());
                        intent.putExtra("data", classListbean);
                        startActivity(intent);
                        break;
                    case CEOContacts.CLICK_THREE:
                        intent = new Intent(getContext(), TeacherOnlineDetailActivity.class);
                        // Teacher rows follow the other items, so the teacher index is pos minus
                        // dataSize. For example, 3 series and 2 common courses make dataSize 5,
                        // and a click at pos 6 opens tearcherCourseBeen.get(1).
                        intent.putExtra("data", tearcherCourseBeen.get(pos - dataSize));
                        intent.putExtra("position", pos - dataSize);
                        startActivity(intent);
                        break;
                    case CEOContacts.CLICK_FOUR:
                        classListbean = OiGsonUtils.fromJson(OiGsonUtils.toJson(discoverTotalDatas.get(pos)), new TypeToken<ClassListBean>() {
                        }.getType());
                        intent = new Intent(getContext(), StudyTourDetailActivity2.class);
                        intent.putExtra("data", classListbean);
                        startActivity(intent);
                        break;
                }
            }
        });
    }

    /**
     * Builds a new confirm popup on each call. Both buttons dismiss it, and only the sure button
     * also starts the entry-course request.
     */
    private void showInfoPop() {
        final CommonPopup c = new CommonPopup(getContext());
        c.setContent("请先购买准入课程?");
        c.setSureText("确定");
        c.setCancelText("取消");
        c.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.sure) {
                    getFirstClass();

                    c.dismiss();
                } else {
                    c.dismiss();
                }
            }
        });
        // Centred on the fragment's root view, which must already be inflated.
        c.showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }

    /**
     * Fetches the entry course and opens it in BrainDetailActivity. As in getTotalDatas, a
     * non-"200" code, a parse error or a detached fragment ends the request without any visible
     * result.
     */
    private void getFirstClass() {
        OkHttpUtil.doGet(Http.brainEnterClass(), new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                try {
                    JSONObject root = new JSONObject(object.toString());
                    String code = root.getString("code");
                    String message = root.getString("msg");
                    if ("200".equals(code)) {
                        JSONObject data = root.getJSONObject("data");
                        final ClassListBean firstClass = ClassListBean.objectFromData(data.toString());
                        Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                Intent intent = new Intent(getContext(), BrainDetailActivity.class);
                                intent.putExtra("data", firstClass);
                                startActivity(intent);
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(String message) {

            }
        });
    }
}
