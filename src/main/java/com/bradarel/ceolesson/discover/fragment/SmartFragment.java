/*
 * Shows a paged list of series fetched from the server in an XRecyclerView inside a
 * SwipeRefreshLayout, starting with page 1 when the view is created. getSerialDada sends the
 * request, and its callback posts a message tagged with the requested page number to the handler,
 * which applies the result to the shared datas list behind the adapter. The page field is shared
 * by refresh, load-more and the handler: load-more increments it before requesting, a failure
 * rolls it back, and any reply whose tag no longer matches page is dropped. Tapping a row opens
 * its detail screen, and the buy action opens the order screen, or the login screen when no user
 * is logged in.
 */
package com.bradarel.ceolesson.discover.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.bradarel.ceolesson.AppState;
import com.bradarel.ceolesson.Http;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.home.activity.ConfirmOrderActivity;
import com.bradarel.ceolesson.home.activity.SerialDetailActivity;
import com.bradarel.ceolesson.home.adapter.TotalAdapter;
import com.bradarel.ceolesson.other.activity.LoginActivity;
import com.bradarel.ceolesson.other.bean.SerialListBean;
import com.bradarel.ceolesson.other.frame.BaseFragment;
import com.bradarel.ceolesson.other.utils.MyTask;
import com.bradarel.ceolesson.other.utils.OkHttpUtil;
import com.bradarel.ceolesson.other.utils.ToastUtil;
import com.obbero.tools.ClickUtils;
import com.obbero.v7widget.recycler.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SmartFragment extends BaseFragment implements XRecyclerView.LoadingListener {

    @BindView(R.id.root)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.total_rv)
    XRecyclerView totalRv;

    /**
     * Built in initViews over datas, so every change to datas must be followed by
     * notifyDataSetChanged.
     */
    private TotalAdapter totalAdapter;
    /**
     * Message codes for the handler; arg1 carries the page a reply belongs to.
     */
    private static final int WHAT_SUCCESS = 1002;
    private static final int WHAT_FAILED = 1003;

    /**
     * The adapter's backing list; it is cleared and refilled in place and never replaced, so the
     * adapter keeps seeing the same instance.
     */
    private List<SerialListBean> datas;
    /**
     * The page most recently taken from a success message before it is appended to datas.
     */
    private List<SerialListBean> serialListBeen;
    @BindColor(R.color.theme_focus)
    int themeFocusCor;

    private String userId;

    /**
     * 1-based number of the page most recently requested; the handler compares each reply against
     * it.
     */
    private int page = 1;
    private int page_size = 10;

    /**
     * initEvents must run after initViews because it sets a listener on totalAdapter, which
     * initViews creates; initDatas then starts the first request.
     */
    @Override
    public View onCreateRootView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_ceo, container, false);
        ButterKnife.bind(this, rootView);
        initViews();
        initEvents();
        initDatas();
        return rootView;
    }

    private void initDatas() {
        // userId is read once here, and refresh and load-more reuse this cached value.
        userId = AppState.getInstance().getIsLoginUserId();
        getSerialDada(userId, page + "", page_size + "");
    }

    /**
     * page and page_size arrive as strings for the URL, while this.page is the field. When offline
     * no request is made: the spinner stops, and for a load-more the earlier increment is undone,
     * so with page 2 it goes back to 1 and the next scroll asks for page 2 again.
     */
    private void getSerialDada(String userId, String page, String page_size) {
        if (!OkHttpUtil.isNetworkConnected()) {
            ToastUtil.showToast(getContext(), "网络中断，请检查网络");
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
            if (this.page > 1) {
                this.page--;
                totalRv.loadMoreComplete();
            }
        } else {
            // The requested page is kept so the handler can tell whether the reply still matches
            // the current page.
            final int requestPage = Integer.parseInt(page);

            // Only userId, page and page size vary between requests; the other filter arguments
            // are fixed.
            OkHttpUtil.doGet(Http.serialList(userId, "2", "new", "", "", "", page, page_size), new MyTask.IRequestCallback() {
                @Override
                public void success(Object object) {
                    try {
                        JSONObject root = new JSONObject(object.toString());
                        String code = root.getString("code");
                        String msg = root.getString("msg");
                        // The status code is compared as a string. Any code other than "200" is
                        // reported to the handler with the server's msg. A JSONException prints
                        // a stack trace and is reported as a failure.
                        if ("200".equals(code)) {
                            JSONObject data = root.getJSONObject("data");
                            // The parsed page travels in the message, tagged with the page number
                            // it was requested for.
                            List<SerialListBean> rows = SerialListBean.arraySerialListBeanFromData(data.toString(), "rows");
                            handler.sendMessage(handler.obtainMessage(WHAT_SUCCESS, requestPage, 0, rows));
                        } else {
                            handler.sendMessage(handler.obtainMessage(WHAT_FAILED, requestPage, 0, msg));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        handler.sendMessage(handler.obtainMessage(WHAT_FAILED, requestPage, 0, e.getMessage()));
                    }
                }

                @Override
                public void error(String msg) {
                    // A transport error is handled like a failed reply for the same page.
                    handler.sendMessage(handler.obtainMessage(WHAT_FAILED, requestPage, 0, msg));
                }
            });
        }
    }


    private void initEvents() {
        // type 1 is a tap on the row and type 2 the buy action; pos indexes datas in both cases.
        totalAdapter.setOnClickListener(new ClickUtils.OnClickListener() {
            @Override
            public void onClick(View v, int type, int pos, int child) {
                switch (type) {
                    case 1:
                        Intent intent = new Intent(getContext(), SerialDetailActivity.class);
                        // pos indexes datas.
                        intent.putExtra("data", datas.get(pos));
                        intent.putExtra("position", pos);
                        // The detail screen is started for a result under request code 1001.
                        startActivityForResult(intent, 1001);
                        break;
                    case 2:
                        // Returning here keeps a logged-out user from reaching the order screen.
                        if (!AppState.getInstance().isLogin()) {
                            Intent intent2 = new Intent(getContext(), LoginActivity.class);
                            startActivity(intent2);
                            return;
                        }
                        Intent intent1 = new Intent(getContext(), ConfirmOrderActivity.class);
                        intent1.putExtra("title", datas.get(pos).name);
                        intent1.putExtra("img", datas.get(pos).thumb);
                        intent1.putExtra("price", datas.get(pos).price);
                        intent1.putExtra("start", datas.get(pos).begin_at);
                        intent1.putExtra("valid", datas.get(pos).end_at);
                        intent1.putExtra("id", datas.get(pos).id);
                        intent1.putExtra("teacher", datas.get(pos).teacher_name);
                        intent1.putExtra("city", datas.get(pos).citys);
                        startActivity(intent1);
                        break;
                }

            }
        });

        refreshLayout.setColorSchemeColors(themeFocusCor);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // page is set to 1 before the request so the reply, tagged 1, passes the handler's
                // page check and replaces the list.
                page = 1;
                totalRv.reset();
                getSerialDada(userId, page + "", page_size + "");
            }
        });

        // Pull-to-refresh on the recycler is turned off because the SwipeRefreshLayout handles
        // refresh; reaching the end calls onLoadMore.
        totalRv.setPullRefreshEnabled(false);
        totalRv.setLoadingMoreEnabled(true);
        totalRv.setLoadingListener(this);
    }

    private void initViews() {
        LinearLayoutManager totalManager = new LinearLayoutManager(getContext());
        totalManager.setOrientation(LinearLayoutManager.VERTICAL);

        totalRv.setLayoutManager(totalManager);
        datas = new ArrayList<>();
        totalAdapter = new TotalAdapter(getContext(), datas, false);
        totalRv.setAdapter(totalAdapter);
    }

    /**
     * Left empty: pull refresh on the recycler is disabled, so this is not the refresh path.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // page is incremented before the string is built, so with page 3 the request asks for "4"
        // and page already holds 4 when the reply arrives.
        getSerialDada(userId, ++page + "", page_size + "");
    }


    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_SUCCESS:
                    // Drops stale replies: if a refresh resets page to 1 while page 3 is still
                    // loading, the reply tagged 3 is ignored.
                    if (msg.arg1 != page) {
                        return true;
                    }
                    serialListBeen = (List<SerialListBean>) msg.obj;
                    // Page 1 replaces the list and stops the spinner. A later page appends, and an
                    // empty later page marks the list as having no more rows.
                    if (page == 1) {
                        datas.clear();
                        refreshLayout.setRefreshing(false);
                    } else {
                        if (serialListBeen.size() != 0) {
                            totalRv.loadMoreComplete();
                        } else {
                            totalRv.setNoMore(true);
                        }
                    }
                    datas.addAll(serialListBeen);
                    totalAdapter.notifyDataSetChanged();
                    return true;
                case WHAT_FAILED:
                    if (msg.arg1 != page) {
                        return true;
                    }
                    // A failed page 1 leaves the list empty.
                    if (page == 1) {
                        datas.clear();
                        refreshLayout.setRefreshing(false);
                    } else {
                        // A failed later page rolls page back, so the next load-more asks for the
                        // same page again.
                        page--;
                        totalRv.loadMoreComplete();
                    }
                    totalAdapter.notifyDataSetChanged();
                    showDialogs("请求失败");
                    return true;

            }
            return false;
        }
    });
}
