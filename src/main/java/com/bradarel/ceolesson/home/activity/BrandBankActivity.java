/*
 * Shows a paged list of brain-bank courses with three filter tabs. Each tab opens a
 * `BuildingPopup` dropdown that is created once and reused. Choices come back through `onChoose`,
 * which updates the stored category or sort order, relabels the tab and, once the popup has
 * closed, reloads page 1. `getMvDatas` sends a GET request. Its callback parses the reply into
 * `cassListBean` and signals `handler`, which merges the rows into `datas` on the main thread. The
 * `page` field is shared by swipe refresh, load-more, `onRestart` and the handler: the handler
 * replaces the rows when `page` is 1, appends them otherwise, and rolls `page` back when a later
 * page fails.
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
import com.bradarel.ceolesson.other.utils.StatusBarUtil;
import com.bradarel.ceolesson.other.utils.ToastUtil;
import com.bradarel.ceolesson.other.widget.BuildingPopup;
import com.obbero.tools.ClickUtils;
import com.obbero.tools.ViewUtils;
import com.obbero.v7widget.recycler.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BrandBankActivity extends BaseActivity implements BuildingPopup.OnChooseListener, XRecyclerView.LoadingListener {
    /**
     * Message codes the network callback sends to `handler`.
     */
    private static final int WHAT_SUCCESS = 1002;
    private static final int WHAT_FAILED = 1003;
    @BindViews({R.id.tab1, R.id.tab2, R.id.tab3})
    List<TextView> itemTv;
    @BindViews({R.id.tab1_ll, R.id.tab2_ll, R.id.tab3_ll})
    List<LinearLayout> tabLl;
    @BindView(R.id.bank_content_rv)
    XRecyclerView contentRv;
    @BindView(R.id.root)
    SwipeRefreshLayout refreshLayout;

    @BindColor(R.color.theme_focus)
    int themeFocusCor;

    private BrainAdapter adapter;
    /**
     * This list is shared with the adapter. It is only cleared and refilled in place, never
     * reassigned, so the adapter always sees the current rows.
     */
    private List<ClassListBean> datas;
    /**
     * Holds the rows of the latest reply. The callback writes it before signalling, and the
     * handler reads it when `WHAT_SUCCESS` arrives.
     */
    private List<ClassListBean> cassListBean;

    /**
     * Page 1 replaces the list. `onLoadMore` pre-increments `page`, and a failed later page
     * decrements it again.
     */
    private int page = 1;
    private int page_size = 10;
    private int min_price = 0;
    private int max_price = 99999999;
    /**
     * Sort code: empty by default, or "5" or "4" depending on the sort row chosen in tab 3.
     */
    private String order_type = "";

    /**
     * `index` is set by `itemClick` before `showPopup`. If a popup is still open when the same tab
     * is tapped again, the two are equal and the popup is only closed.
     */
    private int lastIndex;  //上一次点击的筛选项
    private int index;
    /**
     * Set when tab 1 picks a nonzero `cate_id`, so the next opening of tab 2 reloads its popup for
     * that category.
     */
    private boolean changedPlace;   //改变位置的flag

    private BuildingPopup showerPopup;
    /**
     * Popups are created lazily in slot `pos - 1` and reused on later openings.
     */
    private BuildingPopup[] popup;
    private TextView[] tvTab = new TextView[3];
    private TextView showerTv;

    /**
     * The latest non-null tab-1 choice. While it is null, requests send empty `cate_id` and
     * `type_id`.
     */
    private MvSerialBean bean;     //类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_bank);
        ButterKnife.bind(this);

        supportTitle(true);
        title.setTitleText("大脑银行");
        title.setLeftImage(R.mipmap.back);

        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor2(this);

        initViews();
        initEvents();
        initDatas();
    }

    private void initViews() {
        LinearLayoutManager totalManager    //XRecyclerView
                = new LinearLayoutManager(this);
        totalManager.setOrientation(LinearLayoutManager.VERTICAL);
        contentRv.setLayoutManager(totalManager);
        datas = new ArrayList<>();
        adapter = new BrainAdapter(this, datas);
        contentRv.setAdapter(adapter);
        // Pull refresh is left to the SwipeRefreshLayout, so XRecyclerView only handles loading
        // more.
        contentRv.setPullRefreshEnabled(false);
        contentRv.setLoadingMoreEnabled(true);
        contentRv.setLoadingListener(this);

        refreshLayout.setColorSchemeColors(themeFocusCor);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Resetting `page` to 1 makes the handler replace the rows rather than append
                // them.
                page = 1;
                contentRv.reset();

                if (bean != null) {
                    getMvDatas(order_type, "" + bean.cate_id, "" + page, "" + page_size, "" + min_price, "" + max_price, "" + bean.type_id);
                } else {
                    getMvDatas(order_type, "", "" + page, "" + page_size, "" + min_price, "" + max_price, "");
                }

            }

        });

    }

    private void initEvents() {
        // Type 2 is a click on the buy label and type 3 a click on the item. When the first row's
        // `isBrain` is "1", only position 0 opens anything. For example, a tap at position 2 does
        // nothing.
        adapter.setOnClickListener(new ClickUtils.OnClickListener() {

            @Override
            public void onClick(View v, int type, int position, int child) {
                Intent intent;
                switch (type) {
                    case 2:
                        TextView buyTv = (TextView) v;
                        // A label already reading "已购买" opens the detail screen. Any other text
                        // opens the order screen with the row's name, thumb, price and id.
                        if (buyTv.getText().toString().equals("已购买")) {
                            intent = new Intent(BrandBankActivity.this, BrainDetailActivity.class);
                            intent.putExtra("data", datas.get(position));
                            startActivity(intent);
                        } else {
                            if ("1".equals(datas.get(0).isBrain)) {
                                if (position == 0) {
                                    intent = new Intent(BrandBankActivity.this, StudyOrderActivity.class);
                                    intent.putExtra("title", datas.get(position).name);
                                    intent.putExtra("img", datas.get(position).thumb);
                                    intent.putExtra("price", datas.get(position).price);
                                    intent.putExtra("id", datas.get(position).id);
                                    startActivity(intent);
                                }
                            } else {
                                intent = new Intent(BrandBankActivity.this, StudyOrderActivity.class);
                                intent.putExtra("title", datas.get(position).name);
                                intent.putExtra("img", datas.get(position).thumb);
                                intent.putExtra("price", datas.get(position).price);
                                intent.putExtra("id", datas.get(position).id);
                                startActivity(intent);
                            }
                        }
                        break;
                    case 3:
                        if ("1".equals(datas.get(0).isBrain)) {
                            if (position == 0) {
                                intent = new Intent(BrandBankActivity.this, BrainDetailActivity.class);
                                intent.putExtra("data", datas.get(position));
                                startActivity(intent);
                            }
                        } else {
                            intent = new Intent(BrandBankActivity.this, BrainDetailActivity.class);
                            intent.putExtra("data", datas.get(position));
                            startActivity(intent);
                        }
                        break;
                }
            }

        });
    }


    /**
     * 筛选条件数据
     */
    private void initDatas() {
        // Slots are indexed by `pos - 1` with `pos` from 1 to 3.
        popup = new BuildingPopup[4];
        for (int i = 0; i < itemTv.size(); i++) {
            tvTab[i] = itemTv.get(i);
        }

        // The first load uses page 1 and no category or type filter.
        getMvDatas(order_type, "", "" + page, "" + page_size, "" + min_price, "" + max_price, "");
    }


    public void showPopup(View anchor, final int pos) {
        // The previously active tab is un-highlighted first, whichever tab is being opened.
        showerTv(false);

        // A second tap on the tab whose popup is open closes it. For example, tab 1 open and tab 1
        // tapped gives `index` 1 == `lastIndex` 1, so the method returns after dismissing. A tap
        // on tab 3 instead dismisses tab 1's popup and opens tab 3's.
        if (showerPopup != null && showerPopup.isShowing()) {
            showerPopup.dismiss();
            if (index == lastIndex) {
                return;
            }
        }

        if (popup[pos - 1] == null) {
            popup[pos - 1] = new BuildingPopup(BrandBankActivity.this, pos);
            popup[pos - 1].setOnChooseListener(this);
        }

        showerPopup = popup[pos - 1];
        // `changedPlace` is set only after a tab-1 choice has been stored, so `bean` is non-null
        // here. A `cate_id` of 0 is passed as an empty string.
        if (pos == 2 && changedPlace) {
            changedPlace = false;
            showerPopup.updateData(bean.cate_id == 0 ? "" : "" + bean.cate_id);
        }

        // Drops the popup 1dp below the tapped tab, converted to pixels.
        showerPopup.showAsDropDown(anchor, 0, DensityUtil.dip2px(BrandBankActivity.this, 1.0F));

        showerTv = tvTab[pos - 1];
        showerTv(true);

        lastIndex = index;
    }

    /**
     * 设置立刻选择icon
     */
    private void showerTv(boolean isChoose) {
        // `showerTv` stays null until the first popup opens.
        if (showerTv == null) {
            return;
        }

        if (isChoose) {
            showerTv.setTextColor(gColor(R.color.theme_focus));
            ViewUtils.setDrawable(this, showerTv, R.mipmap.down_focus, 3);
        } else {
            showerTv.setTextColor(gColor(R.color.theme_text_light));
            ViewUtils.setDrawable(this, showerTv, R.mipmap.home_down_gray, 3);
        }
    }

    @Override
    public void onSet(int pos) {

    }

    @Override
    public void onChoose(int pos, int position, MvSerialBean bean) {
        // `pos` is the tab number. Tab 1 keeps its choice in `this.bean`. Tab 3 maps row 0 to "",
        // row 1 to "5" and any other row to "4".
        switch (pos) {
            case 1:
                if (bean != null) {
                    this.bean = bean;
                }

                if (bean.cate_id != 0) {
                    changedPlace = true;
                }
                break;

            case 3: // 排序
                if (position == 0) {
                    order_type = "";
                } else if (position == 1) {
                    order_type = "5";
                } else {
                    order_type = "4";
                }
                break;
        }

        // The tab label shows `NAME` when it is present and falls back to `type_name`.
        if (!TextUtils.isEmpty(bean.NAME)) {
            showerTv.setText(bean.NAME);
        } else {
            showerTv.setText(bean.type_name);
        }


        // Reloading waits until the popup has closed. The rows are cleared and redrawn before the
        // request, so stale entries disappear at once. For example, a tab-1 pick with `cate_id` 7
        // and `type_id` 2 requests page 1 with "7" and "2".
        if (!showerPopup.isShowing()) {
            datas.clear();
            adapter.notifyDataSetChanged();
            page = 1;

            // A sort pick keeps the stored tab-1 choice; other picks bring their own. A nonzero
            // cate_id sends its cate_id and type_id; otherwise both filters go empty.
            MvSerialBean filter = pos == 3 ? this.bean : bean;
            if (filter != null && filter.cate_id != 0) {
                getMvDatas(order_type, "" + filter.cate_id, "" + page, "" + page_size, "" + min_price, "" + max_price, "" + filter.type_id);
            } else {
                getMvDatas(order_type, "", "" + page, "" + page_size, "" + min_price, "" + max_price, "");
            }
        }
    }

    @Override
    public void onDismissClick() {

    }


    // 条件点击事件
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
     * 获取大脑银行 结果处理
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Returning false for an unknown `what` lets the Handler fall through to its own
            // handling.
            boolean result = true;
            switch (msg.what) {
                case WHAT_SUCCESS:
                    // For a later page, an empty result marks the list as exhausted. Otherwise the
                    // load-more footer is closed and the rows are appended.
                    if (page == 1) {
                        datas.clear();
                        refreshLayout.setRefreshing(false);
                    } else {
                        if (cassListBean.size() == 0) {
                            contentRv.setNoMore(true);
                        } else {
                            contentRv.loadMoreComplete();
                        }
                    }
                    datas.addAll(cassListBean);
                    adapter.notifyDataSetChanged();
                    break;

                case WHAT_FAILED:
                    // A failed page 3 sets `page` back to 2, so the next load-more asks for page 3
                    // again. The dialog text is fixed, and `msg.obj` is not shown.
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
                    result = false;
                    break;
            }
            return result;
        }
    });

    /**
     * 获取大脑银行 数据
     */

    private void getMvDatas(String order_type, String cate_id, String page, String page_size, String min_price, String max_price, String type_id) {
        // Offline, nothing is posted. The swipe spinner is stopped, or a pending load-more is
        // closed and its page counter rolled back.
        if (!OkHttpUtil.isNetworkConnected()) {
            ToastUtil.showToast(this, "网络中断，请检查网络");
            if (refreshLayout.isRefreshing())
                refreshLayout.setRefreshing(false);
            // This uses the `page` field, not the string parameter of the same name, so the
            // counter `onLoadMore` advanced is rolled back.
            if (this.page > 1) {
                this.page--;
                contentRv.loadMoreComplete();
            }
            return;
        }

        // The reply is handed to `handler`, which was created on the main thread. All changes to
        // the list and adapter therefore happen there, whatever thread runs this callback.
        OkHttpUtil.doGet(Http.mvClassTotal(AppState.getInstance().getIsLoginUserId(), "3", order_type, cate_id, page, page_size, min_price, max_price, type_id),
                new MyTask.IRequestCallback() {
                    @Override
                    public void success(Object object) {
                        JSONObject root = null;
                        try {
                            // 获取root数据
                            root = new JSONObject(object.toString());
                            String code = root.getString("code");
                            String msg = root.getString("msg");

                            // Only code "200" counts as success, with the rows read from "rows"
                            // inside "data". Any other code, or a JSON parse error, is sent as
                            // `WHAT_FAILED`.
                            if ("200".equals(code)) {
                                JSONObject data = root.getJSONObject("data");
                                // `cassListBean` is assigned before the message is sent, so the
                                // handler reads the new rows.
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


    @Override
    public void onBackPressed() {
        // While a popup reference exists, back dismisses it and forgets it. Only a later press
        // leaves the screen.
        if (showerPopup != null) {
            showerPopup.dismiss();
            showerPopup = null;
        } else {
            super.onBackPressed();
        }

    }

    /**
     * XRecyclerView's pull refresh is disabled, so refreshing goes through the SwipeRefreshLayout
     * listener instead.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        if (bean != null) {
            // The pre-increment sends the next page. From page 1 it sends "2" and leaves the field
            // at 2, so the handler appends.
            getMvDatas(order_type, "" + bean.cate_id, "" + ++page, "" + page_size, "" + min_price, "" + max_price, "" + bean.type_id);
        } else {
            getMvDatas(order_type, "", "" + ++page, "" + page_size, "" + min_price, "" + max_price, "");
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to this screen reloads page 1 with the current category and sort, and the
        // handler replaces the list.
        page = 1;
        contentRv.reset();

        if (bean != null) {
            getMvDatas(order_type, "" + bean.cate_id, "" + page, "" + page_size, "" + min_price, "" + max_price, "" + bean.type_id);
        } else {
            getMvDatas(order_type, "", "" + page, "" + page_size, "" + min_price, "" + max_price, "");
        }
    }
}
