/*
 * Shows a paged list of online classes loaded from the server, filtered by category, price range
 * and sort order that the user picks from three drop-down popups. A tab click goes through
 * itemClick to showPopup, which creates popups lazily and highlights the tab. The popup reports
 * back through onChoose, which updates the filter fields and, once the popup has closed, reloads
 * page 1 through getMvDatas. getMvDatas sends a GET request and hands the result to a Handler,
 * which replaces or extends the shared datas list that the adapter shows. Swipe refresh, load-more
 * and onRestart all reuse the same filter fields and the same page counter.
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
import com.bradarel.ceolesson.home.adapter.BrainAdapter;
import com.bradarel.ceolesson.other.bean.ClassListBean;
import com.bradarel.ceolesson.other.bean.MvSerialBean;
import com.bradarel.ceolesson.other.frame.BaseActivity;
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
 * 名师网课
 */
public class TeacherOnlineActivity extends BaseActivity implements BuildingPopup2.OnChooseListener, XRecyclerView.LoadingListener {
    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.search_tv)
    TextView searchTv;
    /**
     * The tab labels come in the order tab1 to tab3, and initDatas copies them into tvTab so that
     * tab number pos maps to index pos-1.
     */
    @BindViews({R.id.tab1, R.id.tab2, R.id.tab3})
    List<TextView> itemTv;
    @BindViews({R.id.tab1_ll, R.id.tab2_ll, R.id.tab3_ll})
    List<LinearLayout> tabLl;
    /**
     * Popups are created on first use and indexed by tab number minus one; showerPopup and
     * showerTv track the popup and label of the tab opened last.
     */
    private BuildingPopup2 [] popup;
    private BuildingPopup2 showerPopup;

    private TextView showerTv;
    private BrainAdapter adapter;
    @BindView(R.id.bank_content_rv)
    XRecyclerView contentRv;
    @BindView(R.id.root)
    SwipeRefreshLayout refreshLayout;

    @BindColor(R.color.theme_focus)
    int themeFocusCor;

    /**
     * Backing list of the adapter; it is cleared or filled only on the main thread, in onChoose
     * and the handler.
     */
    private List<ClassListBean> datas;
    /**
     * Category chosen in the first popup, null until one is picked; its id becomes cate_id unless
     * its name is "全部".
     */
    private MvSerialBean bean;
    /**
     * Rows of the latest response; the network callback writes them and the handler reads them on
     * WHAT_SUCCESS.
     */
    private List<ClassListBean> cassListBean;


    /**
     * One-based page number; onLoadMore increments it before a request and failures decrement it
     * again.
     */
    private int page = 1;
    private int page_size = 10;

    /**
     * Price bounds sent with every request; the second popup changes them.
     */
    private int min_price = 0;
    private int max_price = 9999999;
    private String order_type  = "";
    private final static int WHAT_SUCCESS = 1002;
    private final static int WHAT_FAILED = 1003;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_online);
        ButterKnife.bind(this);
        initViews();
        initEvents();
        initDatas();
    }

    private void initViews () {
        LinearLayoutManager totalManager = new LinearLayoutManager(this);
        totalManager.setOrientation(LinearLayoutManager.VERTICAL);
        contentRv.setLayoutManager(totalManager);
        datas = new ArrayList<>();
        adapter = new BrainAdapter(this, datas);
        contentRv.setAdapter(adapter);
        // The recycler only loads more; refresh comes from the surrounding SwipeRefreshLayout.
        contentRv.setPullRefreshEnabled(false);
        contentRv.setLoadingMoreEnabled(true);
        contentRv.setLoadingListener(this);
        refreshLayout.setColorSchemeColors(themeFocusCor);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Back to page 1 so that the handler clears datas and replaces the list instead of
                // appending.
                page = 1;
                contentRv.reset();
                // A category named "全部" sends an empty cate_id, the same as having no category.
                if (bean != null && !"全部".equals(bean.name)) {
                    getMvDatas(order_type, bean.id + "", page + "", page_size + "", min_price + "", max_price + "");
                } else {
                    getMvDatas(order_type, "", page + "", page_size + "", min_price + "", max_price + "");
                }
            }
        });
    }

    private void initEvents () {
        adapter.setOnClickListener(new ClickUtils.OnClickListener() {
            @Override
            public void onClick(View v, int type, int pos, int child) {
                Intent intent = new Intent(TeacherOnlineActivity.this, BrainDetailActivity.class);
                intent.putExtra("type", "1");
                // pos is the adapter position, so it indexes datas directly.
                intent.putExtra("data", datas.get(pos));
                startActivity(intent);
            }
        });
    }

    private void initDatas() {
        popup = new BuildingPopup2[4];
        for (int i = 0; i < itemTv.size(); i++) {
            // tvTab is a field initializer, so it is already allocated when onCreate runs.
            tvTab[i] = itemTv.get(i);
        }
        // First load: no category, empty order type and the default price range.
        getMvDatas(order_type, "", page + "", page_size + "", min_price + "", max_price + "");
    }

    private TextView [] tvTab = new TextView[3];

    private int index;
    private int lastIndex;

    /**
     * pos is the tab number 1 to 3, and itemClick sets index beforehand. When a popup is showing
     * and the same tab is clicked again, index equals lastIndex, so the popup only closes. For
     * example, with tab 2 open, clicking tab 2 closes it, while clicking tab 3 closes tab 2 and
     * opens tab 3.
     */
    public void showPopup(View anchor, int pos) {
        // Returns the previous tab label to gray before a new tab is highlighted.
        showerTv(false);
        if (showerPopup!=null) {
            if (showerPopup.isShowing()) {
                showerPopup.dismiss();
                if (index == lastIndex) {
                    return;
                }
            }
        }
        if (popup[pos - 1] == null) {
            // Built once per tab and reused, with this activity as its choose listener.
            popup[pos - 1] = new BuildingPopup2(this, pos, 4);
            popup[pos - 1].setOnChooseListener(this);
        }
        showerPopup = popup[pos - 1];
        // Drops down below the tab, offset by 1dp converted to pixels.
        showerPopup.showAsDropDown(anchor,0, DensityUtil.dip2px(this, 1.0f));
        showerTv = tvTab[pos - 1];
        showerTv(true);
        lastIndex = index;
    }


    /**
     * Shows the focus color with the down_focus icon, or the light text with the gray icon; does
     * nothing before any tab has been opened.
     */
    private void showerTv (boolean isChoose) {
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
    public void onChoose(int pos, int position, MvSerialBean bean) {
        switch (pos) {
            case 1:
                if (bean != null) {
                    // Only a non-null bean replaces the stored category, so the earlier choice
                    // stays otherwise.
                    this.bean = bean;
                }
                break;
            case 2:
                if (position == 0) {
                    min_price = 0;
                    max_price = 99999999;
                } else if (position == 1){
                    min_price = 0;
                    max_price = 0;
                } else {
                    min_price = (int) bean.price;
                    max_price = (int) bean.full_price;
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
        // The tab label shows the chosen row's name, or its type_name when the name is empty.
        if (!TextUtils.isEmpty(bean.name)) {
            showerTv.setText(bean.name);
        } else {
            showerTv.setText(bean.type_name);
        }
        // Fetches only if the popup is already closed; while it still shows, the filter is only
        // stored.
        if (!showerPopup.isShowing()) {
            // a new filter starts again from the first page
            page = 1;
            contentRv.reset();
            // The old rows disappear at once, before the new response arrives.
            datas.clear();
            adapter.notifyDataSetChanged();
            // Uses the stored category this.bean, not the parameter, which for tabs 2 and 3 is a
            // price or sort row.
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

    @OnClick({R.id.back_iv})
    public void backClick () {
        finish();
    }


    @OnClick(R.id.search_tv)
    public void searchTv () {
        Intent intent = new Intent(this, SearchActivity.class);
        startActivity(intent);
    }

    @OnClick({R.id.tab1_ll, R.id.tab2_ll, R.id.tab3_ll})
    public void itemClick (View view) {
        switch (view.getId()) {
            case R.id.tab1_ll:
                // Recorded so showPopup can compare it with lastIndex and tell a repeated click
                // from a tab switch.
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
        // Back first closes an open popup; clearing showerPopup makes the next showPopup skip the
        // toggle check.
        if (showerPopup!=null && showerPopup.isShowing()) {
            showerPopup.dismiss();
            showerPopup = null;
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The parameters are already strings, and page here hides the field, so the field is named
     * this.page. When offline, the spinner stops and a load-more undoes the increment from
     * onLoadMore.
     */
    private void getMvDatas (String order_type, String cate_id, String page, String page_size, String min_price, String max_price) {
        if (!OkHttpUtil.isNetworkConnected()) {
            ToastUtil.showToast(this, "网络中断，请检查网络");
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
            if (this.page > 1) {
                this.page--;
                contentRv.loadMoreComplete();
            }
            return;
        }
        // The user id comes from AppState; "4" and the trailing "" are passed unchanged on every
        // request.
        OkHttpUtil.doGet(Http.mvClassTotal(AppState.getInstance().getIsLoginUserId(), "4", order_type, cate_id, page, page_size, min_price, max_price, ""), new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                // Parsing runs in the callback and UI work is posted to the handler. Code "200"
                // reads data.rows into cassListBean; another code sends WHAT_FAILED with msg; a
                // parse error sends WHAT_FAILED with no message.
                try {
                    JSONObject root = new JSONObject(object.toString());
                    String code = root.getString("code");
                    String msg = root.getString("msg");
                    if ("200".equals(code)) {
                        JSONObject data = root.getJSONObject("data");
                        cassListBean = ClassListBean.arrayClassListBeanFromData(data.toString(), "rows");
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



    /**
     * Built during activity construction on the main thread, so handleMessage runs on the main
     * looper.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_SUCCESS:
                    // Page 1 replaces the list and stops the spinner; later pages append, and an
                    // empty page marks the end, e.g. page 3 with 0 rows calls setNoMore.
                    if (page == 1) {
                        datas.clear();
                        refreshLayout.setRefreshing(false);
                    } else {
                        if (cassListBean.size()!=0) {
                            contentRv.loadMoreComplete();
                        } else {
                            contentRv.setNoMore(true);
                        }
                    }
                    datas.addAll(cassListBean);
                    adapter.notifyDataSetChanged();
                    break;
                case WHAT_FAILED:
                    // A failed load-more rolls the page back, so page 2 failing returns to 1 and
                    // the next scroll asks for 2 again; a failed page 1 leaves the list empty. The
                    // dialog text is fixed, and msg.obj is not shown.
                    if (page == 1) {
                        datas.clear();
                        refreshLayout.setRefreshing(false);
                    } else {
                        page--;
                        contentRv.loadMoreComplete();
                    }
                    adapter.notifyDataSetChanged();
                    showDialogs("请求失败");
                    break;
                default:
                    return false;
            }
            return true;
        }
    });

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        if (bean != null && !"全部".equals(bean.name)) {
            // The pre-increment updates the field before formatting, so page 1 requests page 2.
            getMvDatas(order_type, bean.id + "", ++page + "", page_size + "", min_price + "", max_price + "");
        } else {
            getMvDatas(order_type, "", ++page + "", page_size + "", min_price + "", max_price + "");
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        page = 1;
        contentRv.reset();
        if (bean != null && bean.id != 0) {
            getMvDatas(order_type, bean.id + "", page + "", page_size + "", min_price + "", max_price + "");
        } else {
            getMvDatas(order_type, "", page + "", page_size + "", min_price + "", max_price + "");
        }
    }
}
