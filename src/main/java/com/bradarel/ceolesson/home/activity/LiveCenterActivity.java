/*
 * Shows a paged list of live-center classes filtered by three dropdown tabs and opens either a
 * class detail or an order screen when a row is tapped. getMvDatas sends the current page and
 * filter fields to the server and hands the parsed page to a main-thread Handler through the
 * shared cassListBean field; the Handler replaces or appends to datas depending on page. page is
 * advanced by onLoadMore, reset to 1 by swipe refresh, a new filter choice and onRestart, and
 * stepped back when a later page fails. Each tab owns a lazily created BuildingPopup2 whose
 * selection rewrites one filter field in onChoose.
 */
package com.bradarel.ceolesson.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradarel.ceolesson.Http;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.home.adapter.LiveAdapter;
import com.bradarel.ceolesson.other.bean.ClassListBean;
import com.bradarel.ceolesson.other.bean.MvSerialBean;
import com.bradarel.ceolesson.other.frame.BaseActivity;
import com.bradarel.ceolesson.other.utils.DensityUtil;
import com.bradarel.ceolesson.other.utils.MyTask;
import com.bradarel.ceolesson.other.utils.OkHttpUtil;
import com.bradarel.ceolesson.other.utils.StatusBarUtil;
import com.bradarel.ceolesson.other.utils.ToastUtil;
import com.bradarel.ceolesson.other.widget.BuildingPopup2;
import com.obbero.tools.ClickUtils;
import com.obbero.tools.ViewUtils;
import com.obbero.v7widget.recycler.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveCenterActivity extends BaseActivity implements BuildingPopup2.OnChooseListener, XRecyclerView.LoadingListener {

    /**
     * Page number sent to the server, starting at 1; 1 means replace the list, anything higher
     * means append to it.
     */
    private int page = 1;
    private int page_size = 10;
    /**
     * Filter values sent as query strings and set by onChoose; these defaults equal what row 0 of
     * each popup sets.
     */
    private String order_type = "1";
    private String isPouplar = "1";
    private String status = "2";

    @BindView(R.id.bank_content_rv)
    XRecyclerView contentRv;

    private LiveAdapter adapter;
    private List<ClassListBean> datas;
    /**
     * Latest page, parsed on the network callback and read by the Handler when the success message
     * arrives.
     */
    private List<ClassListBean> cassListBean;
    @BindView(R.id.root)
    SwipeRefreshLayout refreshLayout;
    @BindColor(R.color.theme_focus)
    int themeFocusCor;

    @BindViews({R.id.tab1_ll, R.id.tab2_ll, R.id.tab3_ll})
    List<LinearLayout> tabLl;
    @BindViews({R.id.tab1, R.id.tab2, R.id.tab3})
    List<TextView> itemTv;
    /**
     * Array copy of itemTv filled in initDatas and indexed by tab number minus one.
     */
    private TextView[] tvTab = new TextView[3];

    /**
     * Tab number (1 to 3) of the latest click and of the last popup shown; equal values mean the
     * same tab was clicked again.
     */
    private int index;
    private int lastIndex;
    /**
     * Popups are created on first use per tab and then reused, so each keeps its own state.
     */
    private BuildingPopup2[] popup;
    private BuildingPopup2 showerPopup;

    private TextView showerTv;//显示的textview

    private static final int WHAT_SUCCESS = 1002;
    private static final int WHAT_FAILED = 1003;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_center);
        ButterKnife.bind(this);
        supportTitle(true);
        title.setTitleText("直播中心");
        title.setLeftImage(R.mipmap.back);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor2(this);
        initViews();
        initEvents();
        initDatas();
    }

    private void initViews() {
        LinearLayoutManager totalManager = new LinearLayoutManager(this);
        totalManager.setOrientation(LinearLayoutManager.VERTICAL);
        contentRv.setLayoutManager(totalManager);
        datas = new ArrayList<>();
        adapter = new LiveAdapter(this, datas);
        contentRv.setAdapter(adapter);
        // Pull-down refresh on the list is off because the surrounding SwipeRefreshLayout does
        // refreshing; the list only loads more.
        contentRv.setPullRefreshEnabled(false);
        contentRv.setLoadingMoreEnabled(true);
        contentRv.setLoadingListener(this);

        refreshLayout.setColorSchemeColors(themeFocusCor);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Swipe refresh restarts from page 1 with the current filters.
                page = 1;
                contentRv.reset();
                getMvDatas(page + "", page_size + "");
            }
        });
    }

    /**
     * Built as a field while the activity is constructed on the main thread, so both message cases
     * update views and datas on the UI thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_SUCCESS:
                    if (page == 1) {
                        datas.clear();
                        refreshLayout.setRefreshing(false);
                    } else {
                        // Example: page 3 returning an empty array calls setNoMore and appends
                        // nothing; a page with rows ends the loading footer and appends them.
                        if (cassListBean.size() != 0) {
                            contentRv.loadMoreComplete();
                        } else {
                            contentRv.setNoMore(true);
                        }
                    }
                    // On page 1 this is the whole list, since the rows were cleared above.
                    datas.addAll(cassListBean);
                    adapter.notifyDataSetChanged();
                    return true;
                case WHAT_FAILED:
                    // A failed first page empties the list. A failed later page keeps what is
                    // shown, steps page back and ends the loading footer.
                    if (page == 1) {
                        datas.clear();
                        refreshLayout.setRefreshing(false);
                    } else {
                        page--;
                        contentRv.loadMoreComplete();
                    }
                    adapter.notifyDataSetChanged();
                    showDialogs("请求失败");
                    return true;
            }
            return false;
        }
    });

    private void initEvents() {
        adapter.setOnClickListener(new ClickUtils.OnClickListener() {
            @Override
            public void onClick(View v, int type, int pos, int child) {
                switch (type) {
                    case 2:
                        // Opens details when is_buy is anything but the string "0" (null included)
                        // or the class is free; otherwise passes the class fields to the order
                        // screen. Example: is_buy "0" with is_free 0 goes to ordering.
                        if (!"0".equals(datas.get(pos).is_buy) || datas.get(pos).is_free==1) {
                            Intent intent = new Intent(LiveCenterActivity.this, LiveDetailActivity.class);
                            intent.putExtra("data", datas.get(pos));
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(LiveCenterActivity.this, LiveOrderActivity.class);
                            intent.putExtra("title", datas.get(pos).name);
                            intent.putExtra("img", datas.get(pos).thumb);
                            intent.putExtra("price", datas.get(pos).price);
                            intent.putExtra("id", datas.get(pos).id);
                            intent.putExtra("start", datas.get(pos).beginAt);
                            intent.putExtra("valid", datas.get(pos).endAt);
                            intent.putExtra("teacher", datas.get(pos).teacherName);
                            startActivity(intent);
                        }
                        break;
                    // Type 3 opens details whatever the purchase state.
                    case 3:
                        Intent intent = new Intent(LiveCenterActivity.this, LiveDetailActivity.class);
                        intent.putExtra("data", datas.get(pos));
                        startActivity(intent);
                        break;
                }
            }
        });
    }

    private void initDatas() {
        popup = new BuildingPopup2[4];
        // Maps tab order to array slots, so tab number n uses tvTab[n-1] and popup[n-1].
        for (int i = 0; i < itemTv.size(); i++) {
            tvTab[i] = itemTv.get(i);
        }
        getMvDatas(page + "", page_size + "");
    }

    public void showPopup(View anchor, int pos) {
        // Restores the previously highlighted tab to the plain look before anything else.
        showerTv(false);
        if (showerPopup != null && showerPopup.isShowing()) {
            showerPopup.dismiss();
            // Clicking the tab whose popup is open only closes it; index was set by itemClick just
            // before this call.
            if (index == lastIndex) {
                return;
            }
        }
        if (popup[pos - 1] == null) { //初始化popup
            popup[pos - 1] = new BuildingPopup2(this, pos,3);
            popup[pos - 1].setOnChooseListener(this);
        }
        showerPopup = popup[pos - 1];
        // Drops below the tab, offset 1dp down.
        showerPopup.showAsDropDown(anchor, 0, DensityUtil.dip2px(this, 1));
        showerTv = tvTab[pos - 1];
        showerTv(true);
        lastIndex = index;
    }

    private void showerTv(boolean isChoose) {
        if (showerTv != null) {
            if (isChoose) {
                showerTv.setTextColor(gColor(R.color.theme_focus));
                ViewUtils.setDrawable(this, showerTv, R.mipmap.down_focus, 3);
            } else {
                showerTv.setTextColor(gColor(R.color.theme_text_light));
                ViewUtils.setDrawable(this, showerTv, R.mipmap.home_down_gray, 3);
            }
        }
    }

    @Override
    public void onSet(int pos) {

    }

    @OnClick({R.id.tab1_ll, R.id.tab2_ll, R.id.tab3_ll})
    public void itemClick(View view) {
        switch (view.getId()) {
            case R.id.tab1_ll:
                index = 1;
                showPopup(view, 1);
                break;
            case R.id.tab2_ll:
                index = 2;
                showPopup(view, 2);
                break;
            case R.id.tab3_ll:
                index = 3;
                showPopup(view, 3);
                break;
        }
    }

    /**
     * pos is the tab and position the chosen row; each case maps the row to the value sent to the
     * server. Example: tab 2 row 1 sets isPouplar to "2", and any row past 1 sets "0".
     */
    @Override
    public void onChoose(int pos, int position, MvSerialBean bean) {
        switch (pos) {
            case 1:
                if (position == 0) {
                    status = "2";
                } else {
                    status = "3";
                }
                break;
            case 2:
                if (position == 0) {
                    isPouplar = "1";
                } else if (position == 1) {
                    isPouplar = "2";
                } else {
                    isPouplar = "0";
                }
                break;
            case 3:
                if (position == 0) {
                    order_type = "1";
                } else if (position == 1) {
                    order_type = "2";
                } else {
                    order_type = "2";
                }
                break;
        }
        // The tab label shows the option's name, or its type_name when name is empty.
        if (!TextUtils.isEmpty(bean.name)) {
            showerTv.setText(bean.name);
        } else {
            showerTv.setText(bean.type_name);
        }
        // Reloads only when the popup has already closed by the time this callback runs; a choice
        // made while it still shows updates the field and label without a request.
        if (!showerPopup.isShowing()) {
            // a new filter starts again from the first page
            page = 1;
            contentRv.reset();
            datas.clear();
            adapter.notifyDataSetChanged();
            getMvDatas(page + "", page_size + "");
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open popup first; clearing showerPopup means the next tab click skips the
        // same-tab close check.
        if (showerPopup != null && showerPopup.isShowing()) {
            showerPopup.dismiss();
            showerPopup = null;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // page is advanced before the request; the failure paths step it back so the next
        // load-more asks for the same page.
        page++;
        getMvDatas(page + "", page_size + "");
    }

    private void getMvDatas(String page, String page_size) {
        // Offline, no request is sent: refresh stops, a load-more page is rolled back, and on page
        // 1 the current list stays as it is.
        if (!OkHttpUtil.isNetworkConnected()) {
            ToastUtil.showToast(this, "网络中断，请检查网络");
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
            // The parameters shadow the fields, so this.page is needed to roll back the real
            // counter.
            if (this.page > 1) {
                this.page--;
                contentRv.loadMoreComplete();
            }
            return;
        }
        OkHttpUtil.doGet(Http.liveCenterClasses(page, page_size, isPouplar, status, order_type), new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                try {
                    // A missing code, msg or data key throws JSONException, which is reported as a
                    // failure.
                    JSONObject root = new JSONObject(object.toString());
                    String code = root.getString("code");
                    String msg = root.getString("msg");
                    // getString turns a numeric code into text, so a JSON number 200 also matches
                    // here.
                    if ("200".equals(code)) {
                        JSONArray data = root.getJSONArray("data");
                        // Stored in the shared field before posting so the Handler reads this
                        // page.
                        cassListBean = ClassListBean.arrayClassListBeanFromData(data.toString());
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
                handler.sendMessage(handler.obtainMessage(WHAT_FAILED, msg));
            }
        });
    }

    @Override
    public void onDismissClick() {

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Each return to the screen reloads page 1 with the current filters; the old rows stay
        // until the success case clears them.
        page = 1;
        contentRv.reset();
        getMvDatas(page + "", page_size + "");

    }
}
