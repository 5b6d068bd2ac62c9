/*
 * Lists study-tour courses in a paged, filterable list. Three tabs each open a cached
 * BuildingPopup2. onChoose turns a pick into a category bean, a price range or an order type, then
 * reloads page 1 once the popup has closed. getMvDatas sends the request, and its callback stores
 * parsed rows in cassListBean and signals handler, which merges them into datas. The fields page,
 * min_price, max_price, order_type and bean form shared state read by every reload,
 * pull-to-refresh, load-more and onRestart.
 */
package com.bradarel.ceolesson.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradarel.ceolesson.AppState;
import com.bradarel.ceolesson.Http;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.home.adapter.TourAdapter;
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

import org.json.JSONException;
import org.json.JSONObject;

public class StudyTourActivity extends BaseActivity implements BuildingPopup2.OnChooseListener,
    XRecyclerView.LoadingListener {

    private static final int WHAT_SUCCESS = 1002;
    private static final int WHAT_FAILED = 1003;
    @BindColor(R.color.theme_focus)
    int themeFocusCor;

    @BindView(R.id.bank_content_rv)
    XRecyclerView contentRv;
    @BindView(R.id.root)
    SwipeRefreshLayout refreshLayout;
    @BindViews({R.id.tab1, R.id.tab2, R.id.tab3})
    List<TextView> itemTv;
    @BindViews({R.id.tab1_ll, R.id.tab2_ll, R.id.tab3_ll})
    List<LinearLayout> tabLl;

    /**
     * Holds the rows of the latest response. The request callback writes it just before sending
     * WHAT_SUCCESS, and handler reads it.
     */
    private List<ClassListBean> cassListBean;
    private TourAdapter adapter;
    /**
     * The 1-based page last requested; load-more increments it first and failure paths step it
     * back.
     */
    private int page = 1;
    private int page_size = 10;

    /**
     * The current filters sent with every request; the tab 2 and tab 3 popups set them in
     * onChoose.
     */
    private int min_price = 0;
    private int max_price = 9999999;
    private String order_type = "";

    private List<ClassListBean> datas;
    /**
     * Each tab's popup is created on first use, stored at tab number minus one.
     */
    private BuildingPopup2[] popup;
    private BuildingPopup2 showerPopup;
    private TextView showerTv;
    /**
     * index is the tab just clicked and lastIndex the tab whose popup was last opened; equal
     * values mean a repeat tap on the open tab.
     */
    private int index;
    private int lastIndex;
    private MvSerialBean bean;
    /**
     * Array copy of itemTv, filled in initDatas, so a tab number can pick its label.
     */
    private TextView[] tvTab = new TextView[3];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_tour);
        ButterKnife.bind(this);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor2(this);
        supportTitle(true);
        title.setTitleText("游学公社");
        title.setLeftImage(R.mipmap.back);
        initViews();
        initEvents();
        initDatas();
    }

    private void initViews() {
        LinearLayoutManager totalManager = new LinearLayoutManager(this);
        totalManager.setOrientation(LinearLayoutManager.VERTICAL);
        contentRv.setLayoutManager(totalManager);
        datas = new ArrayList<>();
        adapter = new TourAdapter(this, this.datas);
        adapter.setType(1);
        contentRv.setAdapter(adapter);
        // 添加HeadView
        View headView = LayoutInflater.from(this).inflate(R.layout.header_serial,
            (ViewGroup) findViewById(android.R.id.content), false);
        ImageView iv = headView.findViewById(R.id.head_iv);
        iv.setImageResource(R.mipmap.banner_tour);
        contentRv.addHeaderView(headView);
        // Pull-to-refresh on contentRv is off because the surrounding SwipeRefreshLayout handles
        // refreshes; only load-more stays on and reaches onLoadMore.
        contentRv.setPullRefreshEnabled(false);
        contentRv.setLoadingMoreEnabled(true);
        contentRv.setLoadingListener(this);

        // 设置刷新颜色
        refreshLayout.setColorSchemeColors(themeFocusCor);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A refresh restarts at page 1 and resets the list's load-more state before
                // reloading with the current filters.
                page = 1;
                contentRv.reset();
                // With no chosen category, or the 全部 entry chosen, the request goes out with an
                // empty cate_id.
                if (bean == null || "全部".equals(bean.name)) {
                    getMvDatas(order_type, "", page + "", page_size + "",
                        min_price + "", max_price + "");
                } else {
                    getMvDatas(order_type, bean.id + "", page + "", page_size + "",
                        min_price + "", max_price + "");
                }
            }
        });
    }

    private void initEvents() {
        adapter.setOnClickListener(new ClickUtils.OnClickListener() {
            @Override
            public void onClick(View v, int type, int pos, int child) {
                Intent intent = new Intent(StudyTourActivity.this, StudyTourDetailActivity2.class);
                // pos indexes datas directly.
                intent.putExtra("data", datas.get(pos));
                startActivity(intent);
            }
        });
    }

    private void initDatas() {
        popup = new BuildingPopup2[4];
        for (int i = 0; i < itemTv.size(); i++) {
            tvTab[i] = itemTv.get(i);
        }

        getMvDatas(order_type, "", page + "", page_size + "", min_price + "", max_price + "");
    }

    /**
     * Toggles the popup for tab pos (1 to 3). It clears the old label highlight and closes any
     * open popup, and if the same tab was tapped again it stops there, so that tap only closes it.
     * Otherwise it shows that tab's popup just below anchor, highlights its label and records the
     * tab in lastIndex.
     */
    public void showPopup(View anchor, int pos) {
        showerTv(false);
        if (showerPopup != null && showerPopup.isShowing()) {
            showerPopup.dismiss();
            if (index == lastIndex) {
                return;
            }
        }

        if (popup[pos - 1] == null) {
            popup[pos - 1] = new BuildingPopup2(StudyTourActivity.this, pos, 5);
            popup[pos - 1].setOnChooseListener(this);
        }
        showerPopup = popup[pos - 1];
        showerPopup.showAsDropDown(anchor, 0, DensityUtil.dip2px(StudyTourActivity.this, 1));
        showerTv = tvTab[pos - 1];
        showerTv(true);
        lastIndex = index;
    }

    /**
     * Styles the current tab label as selected (focus color and arrow) or idle (light text and
     * grey arrow); does nothing before any tab has been opened.
     */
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
    public void onDismissClick() {

    }

    /**
     * Called by a popup when a row is picked: pos is the tab number, position the row, and bean
     * that row's data. Each tab changes only its own filter. The label shows the row's name, or
     * else its type_name, and the reload from page 1 runs only if the popup is no longer showing.
     */
    @Override
    public void onChoose(int pos, int position, MvSerialBean bean) {
        switch (pos) {
            case 1:
                //               position 是列表位置  bean是传递过来的数据
                if (bean != null) {
                    StudyTourActivity.this.bean = bean;
                }
                break;
            case 2:
                // Row 0 uses the widest range and row 1 sends 0 to 0. Later rows take the bean's
                // price and full_price truncated to int, so 199.9 and 500.0 give 199 and 500.
                if (position == 0) {
                    min_price = 0;
                    max_price = 99999999;
                } else if (position == 1) {
                    min_price = 0;
                    max_price = 0;
                } else {
                    min_price = (int) bean.price;
                    max_price = (int) bean.full_price;
                }
                break;
            case 3:
                // Row 0 sends an empty order type, row 1 sends 5 and every later row sends 4.
                if (position == 0) {
                    order_type = "";
                } else if (position == 1) {
                    order_type = "5";
                } else {
                    order_type = "4";
                }
                break;
        }

        if (!TextUtils.isEmpty(bean.name)) {
            showerTv.setText(bean.name);
        } else {
            showerTv.setText(bean.type_name);
        }
        //            刷新界面
        if (!showerPopup.isShowing()) {
            // Empties the list at once, so stale rows are not shown under the new filter while the
            // request runs.
            datas.clear();
            adapter.notifyDataSetChanged();
            page = 1;
            contentRv.reset();

            // Uses this.bean, the stored category, rather than the bean parameter, which may come
            // from another tab.
            if (this.bean == null || "全部".equals(this.bean.name)) {
                getMvDatas(order_type, "", page + "", page_size + "",
                    min_price + "", max_price + "");
            } else {
                getMvDatas(order_type, this.bean.id + "", page + "", page_size + "",
                    min_price + "", max_price + "");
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

    @Override
    public void onBackPressed() {
        // Back first closes an open filter popup. Clearing showerPopup stops the next showPopup
        // from treating that tab as still open.
        if (showerPopup != null && showerPopup.isShowing()) {
            showerPopup.dismiss();
            showerPopup = null;
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 获取游学公社课程列表
     * (搜索排序)
     */
    private void getMvDatas(String order_type, String cate_id, String page, String page_size,
        String min_price, String max_price) {
        // When offline, no request is made. The spinner stops, and a pending load-more is undone
        // by stepping page back and ending the footer, so the next load-more asks for the same
        // page again.
        if (!OkHttpUtil.isNetworkConnected()) {
            ToastUtil.showToast(this, "网络中断，请检查网络");
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
            if (this.page > 1) {
                this.page--;
                contentRv.loadMoreComplete();
            }
        } else {

            // The callback hands results to handler by message instead of touching views or datas.
            // Failure handling there adjusts the field page, not this page argument.
            OkHttpUtil.doGet(Http.mvClassTotal(AppState.getInstance().getIsLoginUserId(), "5", order_type,
                cate_id, page, page_size, min_price, max_price, ""), new MyTask.IRequestCallback() {
                @Override
                public void success(Object object) {
                    try {
                        JSONObject root = new JSONObject(object.toString());
                        String code = root.getString("code");
                        String msg = root.getString("msg");
                        // code is compared as the string "200"; any other code sends msg as
                        // WHAT_FAILED. A JSON parse error is logged and also sends WHAT_FAILED.
                        if ("200".equals(code)) {
                            JSONObject data = root.getJSONObject("data");
                            // The rows array under data is parsed and stored in the field before
                            // the message is sent, so handler reads it afterwards.
                            StudyTourActivity.this.cassListBean = ClassListBean
                                .arrayClassListBeanFromData(data.toString(), "rows");
                            handler.sendEmptyMessage(WHAT_SUCCESS);
                        } else {
                            handler.sendMessage(handler.obtainMessage(WHAT_FAILED, msg));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(WHAT_FAILED);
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
     * Created with the no-Looper constructor while the activity is constructed, so messages are
     * handled on the main thread, where datas and the views may be changed.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_SUCCESS:
                    // Page 1 replaces the list and ends pull-to-refresh. A later page appends,
                    // then either ends the footer or, if the page came back empty, marks the list
                    // as having no more data.
                    if (page == 1) {
                        datas.clear();
                        refreshLayout.setRefreshing(false);
                    } else {
                        if (cassListBean.size() != 0) {
                            contentRv.loadMoreComplete();
                        } else {
                            contentRv.setNoMore(true);
                        }
                    }
                    datas.addAll(cassListBean);
                    adapter.notifyDataSetChanged();
                    return true;
                case WHAT_FAILED:
                    // A failure on page 1 leaves an empty list; on a later page it steps page back
                    // so the next load-more retries the same page.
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

    /**
     * Empty because pull-to-refresh on contentRv is turned off in initViews; refreshes go through
     * refreshLayout's listener instead.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // The pre-increment asks for the next page, and page keeps that value unless the request
        // fails.
        if (bean != null && !"全部".equals(bean.name)) {
            getMvDatas(order_type, bean.id + "", ++page + "", page_size + "", min_price + "",
                max_price + "");
        } else {
            getMvDatas(order_type, "", ++page + "", page_size + "", min_price + "",
                max_price + "");
        }
    }

    /**
     * 生命周期onRestart()
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to this screen reloads page 1 with the current filters, and handler then
        // replaces datas because page is 1. Here the category is sent whenever bean.id is nonzero.
        page = 1;
        contentRv.reset();
        if (bean != null && bean.id != 0) {
            getMvDatas(order_type, bean.id + "", page + "", page_size + "", min_price + "",
                max_price + "");
        } else {
            getMvDatas(order_type, "", page + "", page_size + "", min_price + "",
                max_price + "");
        }
    }
}
