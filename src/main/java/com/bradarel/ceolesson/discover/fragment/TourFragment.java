/*
 * Shows a paged list of study tours, filtered by three tabs. Each tab opens a drop-down popup for
 * category, price range or sort order. Every load goes through getMvDatas with the current filters
 * and the page counter. The network callback stores the parsed rows in a field and posts a message
 * tagged with the requested page, and the handler on the UI thread merges or resets the list. The
 * shared page counter is set to 1 on refresh or filter change, pre-incremented for load-more and
 * decremented when a later page fails, so that page is retried next time. Choosing a filter
 * reloads from page 1 once the popup has closed.
 */
package com.bradarel.ceolesson.discover.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.bradarel.ceolesson.home.activity.StudyTourDetailActivity2;
import com.bradarel.ceolesson.home.adapter.TourAdapter;
import com.bradarel.ceolesson.other.bean.ClassListBean;
import com.bradarel.ceolesson.other.bean.MvSerialBean;
import com.bradarel.ceolesson.other.frame.BaseFragment;
import com.bradarel.ceolesson.other.utils.DensityUtil;
import com.bradarel.ceolesson.other.utils.MyTask;
import com.bradarel.ceolesson.other.utils.OkHttpUtil;
import com.bradarel.ceolesson.other.utils.ToastUtil;
import com.bradarel.ceolesson.other.widget.BuildingPopup2;
import com.obbero.tools.ClickUtils;
import com.obbero.tools.ViewUtils;
import com.obbero.v7widget.recycler.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 考察
 */
public class TourFragment extends BaseFragment implements XRecyclerView.LoadingListener, BuildingPopup2.OnChooseListener {

    @BindColor(R.color.theme_focus)
    int themeFocusCor;

    @BindViews({R.id.tab1_ll, R.id.tab2_ll, R.id.tab3_ll})
    List<LinearLayout> tabLl;
    @BindViews({R.id.tab1, R.id.tab2, R.id.tab3})
    List<TextView> itemTv;

    @BindView(R.id.root)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.bank_content_rv)
    XRecyclerView contentRv;

    /**
     * index is set by itemClick before showPopup runs, and lastIndex holds the tab whose popup was
     * opened last. Comparing the two lets a second tap on the same tab just close its open popup.
     */
    private int index;
    private int lastIndex;

    private TourAdapter adapter;
    private List<ClassListBean> datas;
    private List<ClassListBean> cassListBean;
    /**
     * Indexed by tab number minus one and filled lazily in showPopup, so each tab keeps and reuses
     * its own popup.
     */
    private BuildingPopup2[] popup;
    private BuildingPopup2 showerPopup;
    private TextView showerTv;

    /**
     * Default query: first page of 10 rows, a wide price range and an empty order_type. The
     * category stays empty until bean is set.
     */
    private int page = 1;
    private int page_size = 10;
    private int min_price = 0;
    private int max_price = 9999999;
    private String order_type = "";
    private MvSerialBean bean;
    private TextView[] tvTab = new TextView[3];

    private static final int WHAT_SUCCESS = 1002;
    private static final int WHAT_FAILED = 1003;
    /**
     * Handler(Callback) uses the looper of the thread that constructs the fragment, so messages
     * from the network callback are handled there.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            boolean result = true;
            switch (msg.what) {
                case WHAT_SUCCESS:
                    // A first page clears old items and stops the spinner. On later pages an empty
                    // result marks the end and a non-empty one finishes the load-more. A reply for
                    // a page other than the current one is dropped.
                    if (msg.arg1 != page) {
                        break;
                    }
                    if (page == 1) {
                        datas.clear();
                        refreshLayout.setRefreshing(false);
                    } else if (cassListBean.size() != 0) {
                        contentRv.loadMoreComplete();
                    } else {
                        contentRv.setNoMore(true);
                    }
                    // cassListBean is not carried in the message. The handler appends whatever
                    // list the last successful callback stored.
                    datas.addAll(cassListBean);
                    adapter.notifyDataSetChanged();
                    break;
                case WHAT_FAILED:
                    if (msg.arg1 != page) {
                        break;
                    }
                    if (page == 1) {
                        datas.clear();
                        refreshLayout.setRefreshing(false);
                    } else {
                        // Winding page back makes the next onLoadMore request the same page again.
                        // For example, page 3 fails, page becomes 2, and the next load-more asks
                        // for 3.
                        page--;
                        contentRv.loadMoreComplete();
                    }
                    adapter.notifyDataSetChanged();
                    showDialogs("请求失败");
                    break;
                default:
                    result = false;
                    break;
            }
            return result;
        }
    });

    @Override
    public View onCreateRootView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_tour, container, false);
        ButterKnife.bind(this, rootView);

        initViews();
        initEvents();
        initDatas();
        return rootView;
    }

    /**
     * 控制初始化
     */
    private void initViews() {
        LinearLayoutManager totalManager = new LinearLayoutManager(getContext());
        totalManager.setOrientation(LinearLayoutManager.VERTICAL);
        contentRv.setLayoutManager(totalManager);
        datas = new ArrayList<>();
        adapter = new TourAdapter(getContext(), datas);
        adapter.setType(1);
        contentRv.setAdapter(adapter);
        // The list's own pull-to-refresh is off because refresh comes from the surrounding
        // SwipeRefreshLayout. Load-more stays on and calls onLoadMore here.
        contentRv.setPullRefreshEnabled(false);
        contentRv.setLoadingMoreEnabled(true);
        contentRv.setLoadingListener(this);

        refreshLayout.setColorSchemeColors(themeFocusCor);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1 with the current filters. The category id is sent
                // only when a category other than the "全部" entry is chosen.
                page = 1;
                contentRv.reset();
                if (bean != null && !"全部".equals(bean.name)) {
                    getMvDatas(order_type, bean.id + "", page + "", page_size + "", min_price + "", max_price + "");
                } else {
                    getMvDatas(order_type, "", page + "", page_size + "", min_price + "", max_price + "");
                }
            }
        });
    }

    /**
     * 事件
     */
    private void initEvents() {
        adapter.setOnClickListener(new ClickUtils.OnClickListener() {
            @Override
            public void onClick(View v, int type, int pos, int child) {
                Intent intent = new Intent(getContext(), StudyTourDetailActivity2.class);
                intent.putExtra("data", datas.get(pos));
                startActivity(intent);
            }
        });
    }

    /**
     * 数据初始化
     */
    private void initDatas() {
        popup = new BuildingPopup2[4];

        // Copies the bound tab labels into an array so showPopup can pick a label by tab number
        // minus one.
        for (int i = 0; i < itemTv.size(); i++) {
            tvTab[i] = itemTv.get(i);
        }

        getMvDatas(order_type, "", page + "", page_size + "", min_price + "", max_price + "");
    }

    /**
     * 弹窗显示
     */
    public void showPopup(View anchor, int pos) {
        // Clears the highlight on the previously chosen tab label before any popup switch.
        showerTv(false);

        // With a popup open, a tap on any tab closes it. If the tap is on the same tab, nothing
        // reopens, so the tab works as a toggle.
        if (showerPopup != null && showerPopup.isShowing()) {
            showerPopup.dismiss();
            if (index == lastIndex) return;
        }

        if (popup[pos - 1] == null) {
            popup[pos - 1] = new BuildingPopup2(getContext(), pos, 5);
            popup[pos - 1].setOnChooseListener(this);
        }
        showerPopup = popup[pos - 1];
        // Drops the popup 1 dp below the tapped tab.
        showerPopup.showAsDropDown(anchor, 0, DensityUtil.dip2px(getContext(), 1));

        showerTv = tvTab[pos - 1];
        showerTv(true);

        // Recorded only when a popup is opened, so a later tap is compared against the tab that
        // opened it.
        lastIndex = index;
    }

    private void showerTv(boolean isChoose) {
        if (showerTv != null) {
            if (isChoose) {
                showerTv.setTextColor(gColor(R.color.theme_focus));
                ViewUtils.setDrawable(getContext(), showerTv, R.mipmap.down_focus, 3);
            } else {
                showerTv.setTextColor(gColor(R.color.theme_text_light));
                ViewUtils.setDrawable(getContext(), showerTv, R.mipmap.home_down_gray, 3);
            }
        }
    }

    @Override
    public void onChoose(int pos, int position, MvSerialBean bean) {
        switch (pos) {
            case 1:
                if (bean != null)
                    this.bean = bean;
                break;
            case 2:
                if (position == 0) {
                    min_price = 0;
                    max_price = 99999999;
                } else if (position == 1) {
                    min_price = 0;
                    max_price = 0;
                } else {
                    // Rows after the first two take their range from the chosen item, with price
                    // and full_price cut to whole numbers. For example, 99.5 becomes 99.
                    min_price = (int) (bean.price);
                    max_price = (int) (bean.full_price);
                }
                break;
            case 3:
                if (position == 0) {
                    order_type = "";
                } else if (position == 1) {
                    order_type = "5";
                } else {
                    order_type = "4";
                }
                break;
        }

        // The tab label shows the choice's name, or type_name when the name is empty.
        if (!TextUtils.isEmpty(bean.name)) {
            showerTv.setText(bean.name);
        } else {
            showerTv.setText(bean.type_name);
        }

        // The list reloads only once the popup has closed. The old rows are cleared and the
        // adapter notified first, so stale items disappear before page 1 arrives.
        if (!showerPopup.isShowing()) {
            page = 1;
            contentRv.reset();
            datas.clear();
            adapter.notifyDataSetChanged();
            if (this.bean != null && !"全部".equals(this.bean.name)) {
                getMvDatas(order_type, this.bean.id + "", page + "", page_size + "", min_price + "", max_price + "");
            } else {
                getMvDatas(order_type, "", page + "", page_size + "", min_price + "", max_price + "");
            }
        }
    }

    @Override
    public void onSet(int pos) {

    }

    @Override
    public void onDismissClick() {

    }

    /**
     * The list's own pull-to-refresh is disabled in initViews. Refresh runs through the
     * SwipeRefreshLayout listener set there instead.
     */
    @Override
    public void onRefresh() {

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
     * All query values arrive as strings. Inside this method, page is the string parameter, while
     * this.page is the field that the handler and load-more use.
     */
    private void getMvDatas(String order_type, String cate_id, String page, String page_size, String min_price, String max_price) {
        if (!OkHttpUtil.isNetworkConnected()) {
            ToastUtil.showToast(getContext(), "网络中断，请检查网络");
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
            // When offline, a load-more is rolled back the same way a failed page is, so the
            // unsent page is requested again next time.
            if (this.page > 1) {
                this.page--;
                contentRv.loadMoreComplete();
            }
            return;
        }

        // Captured before the request so that each reply can be matched against the current page
        // in the handler.
        final int reqPage = Integer.parseInt(page);
        OkHttpUtil.doGet(Http.mvClassTotal(
                AppState.getInstance().getIsLoginUserId(),
                "5",
                order_type,
                cate_id, page, page_size,
                min_price,
                max_price,
                ""), new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                try {
                    JSONObject root = new JSONObject(object.toString());
                    String code = root.getString("code");
                    String message = root.getString("msg");
                    if ("200".equals(code)) {
                        JSONObject data = root.getJSONObject("data");
                        // Stored in a field on the callback thread and read by the handler when it
                        // processes the message.
                        cassListBean = ClassListBean.arrayClassListBeanFromData(data.toString(), "rows");
                        handler.sendMessage(handler.obtainMessage(WHAT_SUCCESS, reqPage, 0));
                    } else {
                        handler.sendMessage(handler.obtainMessage(WHAT_FAILED, reqPage, 0, message));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse error is handled like a failed request, so the spinner or load-more
                    // footer still stops.
                    handler.sendMessage(handler.obtainMessage(WHAT_FAILED, reqPage, 0));
                }
            }

            @Override
            public void error(String message) {
                handler.sendMessage(handler.obtainMessage(WHAT_FAILED, reqPage, 0, message));
            }
        });
    }

    @Override
    public void onLoadMore() {
        if (bean != null && !"全部".equals(bean.name)) {
            getMvDatas(order_type, bean.id + "", (++page) + "", page_size + "", min_price + "", max_price + "");
        } else {
            getMvDatas(order_type, "", (++page) + "", page_size + "", min_price + "", max_price + "");
        }
    }
}
