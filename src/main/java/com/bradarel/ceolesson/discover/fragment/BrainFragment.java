/*
 * Shows a paged list of lesson items fetched from the server and filtered by three dropdown tabs:
 * category, price range and sort order. Tapping a tab opens that tab's popup, and a choice in it
 * updates the filter fields; once the popup is closed, the list goes back to page 1 and reloads.
 * Each request carries its page number through the network callback into a message for `handler`,
 * which replaces or appends rows and drops replies for a page that is no longer current.
 * Swipe-to-refresh reloads page 1. Load-more increments `page` before requesting, and failure
 * paths decrement it again.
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
import com.bradarel.ceolesson.home.activity.BrainDetailActivity;
import com.bradarel.ceolesson.home.activity.StudyOrderActivity;
import com.bradarel.ceolesson.home.adapter.BrainAdapter;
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
 * Receives load-more events from the recycler and choice callbacks from the tab popups.
 */
public class BrainFragment extends BaseFragment implements XRecyclerView.LoadingListener,BuildingPopup2.OnChooseListener{

    /**
     * Message codes posted to `handler`; `arg1` always holds the page number the request was sent
     * for.
     */
    private final static int WHAT_SUCCESS = 1002;
    private final static int WHAT_FAILED = 1003;
    @BindView(R.id.bank_content_rv)
    XRecyclerView contentRv;
    @BindView(R.id.root)
    SwipeRefreshLayout refreshLayout;
    private BrainAdapter adapter;
    private List<ClassListBean> datas;
    /**
     * Rows parsed from the latest successful reply, written in the network callback just before
     * `WHAT_SUCCESS` is posted and read when that message is handled.
     */
    private List<ClassListBean> cassListBean;
    @BindViews({R.id.tab1, R.id.tab2, R.id.tab3,})
    List<TextView> itemTv;
    @BindViews({R.id.tab1_ll, R.id.tab2_ll, R.id.tab3_ll,})
    List<LinearLayout> tabLl;
    /**
     * The three tab labels, indexed by tab position minus one, as `showPopup` uses them.
     */
    private TextView[] tvTab = new TextView[3];
    /**
     * One popup per tab, at index position minus one, created on first use in `showPopup`.
     */
    private BuildingPopup2[] popup;
    /**
     * `index` is set by `itemClick` before `showPopup` runs; `lastIndex` keeps the tab whose popup
     * was last opened, so a second tap on the same tab only closes it.
     */
    private int index;
    private int lastIndex;
    @BindColor(R.color.theme_focus)
    int themeFocusCor;
    private BuildingPopup2 showerPopup;
    private TextView showerTv;

    /**
     * One-based page currently shown or being loaded.
     */
    private int page = 1;
    private int page_size = 10;
    /**
     * Defaults for no price limit, restored by the first price choice.
     */
    private int min_price = 0;
    private int max_price = 99999999;
    /**
     * Empty means no sort option is sent; the sort popup sets it to "5" or "4".
     */
    private String order_type = "";
    /**
     * Category picked in tab 1; while it is null, requests send empty `cate_id` and `type_id`.
     */
    private MvSerialBean bean;

    @Override
    public View onCreateRootView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_brain, container, false);
        // Binding must come first, because `initViews` uses the bound views and color and
        // `initEvents` needs the adapter that `initViews` creates.
        ButterKnife.bind(this, rootView);
        initViews();
        initEvents();
        initDatas();
        return rootView;
    }

    private void initViews() {
        LinearLayoutManager totalManager = new LinearLayoutManager(getContext());
        totalManager.setOrientation(LinearLayoutManager.VERTICAL);
        contentRv.setLayoutManager(totalManager);
        datas = new ArrayList<>();
        adapter = new BrainAdapter(getContext(), datas);
        contentRv.setAdapter(adapter);
        // The recycler's own pull-refresh is off because the enclosing `SwipeRefreshLayout`
        // handles refresh, so `onRefresh` below stays empty.
        contentRv.setPullRefreshEnabled(false);
        contentRv.setLoadingMoreEnabled(true);
        contentRv.setLoadingListener(this);
        refreshLayout.setColorSchemeColors(themeFocusCor);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Paging restarts from page 1 with the recycler reset, keeping the current
                // filters.
                page = 1;
                contentRv.reset();
                if(bean!=null){
                    getMvDatas(order_type,""+bean.cate_id,""+page,""+page_size,
                            ""+min_price,""+max_price, ""+bean.type_id);
                }else{
                    getMvDatas(order_type,"",""+page,""+page_size,
                            ""+min_price,""+max_price,"");
                }
            }
        });

    }

    private void initEvents() {
        adapter.setOnClickListener(new ClickUtils.OnClickListener() {
            @Override
            public void onClick(View v, int type, int position, int child) {
                switch (type) {
                    case 2://购买
                        TextView buyTv = (TextView) v;
                        // A row whose button reads "已购买" (purchased) opens the detail screen
                        // instead of the order screen.
                        if(buyTv.getText().toString().equals("已购买")){
                            Intent intent = new Intent(getContext(), BrainDetailActivity.class);
                            intent.putExtra("data", datas.get(position));
                            startActivity(intent);
                        }else{
                            // When the first row's `isBrain` is "1", only row 0 reacts. For
                            // example, a buy tap on row 2 then does nothing, and otherwise any row
                            // opens its order screen.
                            if ("1".equals(datas.get(0).isBrain)) {
                                if (position == 0) {
                                    Intent intent = new Intent(getContext(), StudyOrderActivity.class);
                                    intent.putExtra("title", datas.get(position).name);
                                    intent.putExtra("img", datas.get(position).thumb);
                                    intent.putExtra("price", datas.get(position).price);
                                    intent.putExtra("id", datas.get(position).id);
                                    startActivity(intent);
                                }
                            } else {
                                Intent intent = new Intent(getContext(), StudyOrderActivity.class);
                                intent.putExtra("title", datas.get(position).name);
                                intent.putExtra("img", datas.get(position).thumb);
                                intent.putExtra("price", datas.get(position).price);
                                intent.putExtra("id", datas.get(position).id);
                                startActivity(intent);
                            }
                        }
                        break;
                    case 3://详情
                        // Same row-0 rule as for buying, applied to opening details.
                        if ("1".equals(datas.get(0).isBrain)) {
                            if (position == 0) {
                                Intent intent = new Intent(getContext(), BrainDetailActivity.class);
                                intent.putExtra("data", datas.get(position));
                                startActivity(intent);
                            }
                        } else {
                            Intent intent = new Intent(getContext(), BrainDetailActivity.class);
                            intent.putExtra("data", datas.get(position));
                            startActivity(intent);
                        }
                        break;

                    default:
                        break;
                }
            }
        });
    }

    private void initDatas() {
        popup = new BuildingPopup2[4];
        for (int i = 0; i < itemTv.size(); i++) {
            tvTab[i] = itemTv.get(i);
        }
        // Initial load with the default filters and page 1.
        getMvDatas(order_type,"",""+page,""+page_size,
                ""+min_price,""+max_price,"");
    }


    public void showPopup(View anchorView, int position) {
        // Clears the highlight on the previously shown tab before switching.
        showerTv(false);
        if (showerPopup != null && showerPopup.isShowing()) {
            showerPopup.dismiss();
            // Tapping the tab whose popup is open acts as a toggle. With tab 2 open, a tap on tab
            // 2 (index 2 == lastIndex 2) only closes it, while a tap on tab 3 closes it and opens
            // tab 3.
            if (index == lastIndex)
                return;
        }
        // Each tab's popup is built once, with its tab position and 3 passed in, and reports
        // choices back to this fragment.
        if (popup[position-1] == null) {
            popup[position-1] = new BuildingPopup2(getContext(), position,3);
            popup[position-1].setOnChooseListener(this);
        }
        showerPopup = popup[position-1];
        // Drops the popup 1dp below the tapped tab.
        int y = DensityUtil.dip2px(getContext(), 1.0F);
        showerPopup.showAsDropDown(anchorView, 0, y);
        showerTv = tvTab[position-1];
        showerTv(true);
        lastIndex = index;
    }

    /**
     * Highlights the open tab with the focus color and the focused arrow, or restores the light
     * text and the gray arrow; it does nothing before any popup has been shown.
     */
    private void showerTv(boolean focus) {
        if (showerTv != null) {
            if (focus) {
                showerTv.setTextColor(gColor(R.color.theme_focus));
                ViewUtils.setDrawable(getContext(), showerTv, R.mipmap.down_focus, 3);
            } else {
                showerTv.setTextColor(gColor(R.color.theme_text_light));
                ViewUtils.setDrawable(getContext(), showerTv, R.mipmap.home_down_gray, 3);
            }
        }
    }

    @Override
    public void onChoose(int position, int chooseIndex, MvSerialBean data) {
        switch (position) {
            case 1:
                if(data!=null){
                    bean = data;
                }
                break;

            case 2:
                if (chooseIndex == 0) {
                    min_price = 0;
                    max_price = 99999999;
                } else if(chooseIndex == 1) {
                    min_price = 0;
                    max_price = 0;
                }else{
                    // Any later price choice takes its bounds from the item, cast to int so
                    // fractions drop; for example, 99.5 to 199.9 becomes 99 to 199.
                    min_price = (int) data.price;
                    max_price = (int) data.full_price;
                }
                break;

            case 3:
                if (chooseIndex == 0) {
                    order_type = "";
                } else if(chooseIndex == 1){
                    order_type = "5";
                }else{
                    order_type = "4";
                }
                break;
        }

        // The tab label shows the chosen item's `name`, falling back to `type_name`.
        if (!TextUtils.isEmpty(data.name)) {
            showerTv.setText(data.name);
        } else {
            showerTv.setText(data.type_name);
        }
        // Reloads only after the popup has closed, clearing rows at once so stale results vanish
        // before the reply arrives.
        if(!showerPopup.isShowing()){
            page = 1;
            contentRv.reset();
            datas.clear();
            adapter.notifyDataSetChanged();
            if(bean!=null){
                getMvDatas(order_type,""+bean.cate_id,""+page,""+page_size,
                        ""+min_price,""+max_price, ""+bean.type_id);
            }else{
                getMvDatas(order_type,"",""+page,""+page_size,
                        ""+min_price,""+max_price,"");
            }
        }
    }

    @Override
    public void onDismissClick() {

    }

    @Override
    public void onSet(int position) {
    }

    @OnClick({R.id.tab1_ll, R.id.tab2_ll, R.id.tab3_ll})
    public void itemClick(View v) {
        switch (v.getId()) {
            case R.id.tab1_ll:
                index = 1;
                showPopup(v, 1);
                break;
            case R.id.tab2_ll:
                index = 2;
                showPopup(v, 2);
                break;
            case R.id.tab3_ll:
                index = 3;
                showPopup(v, 3);
                break;
        }
    }

    /**
     * Created with the thread's looper at field initialization, so list and refresh updates run on
     * the fragment's thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Returning true marks the message as handled; unknown codes return false.
            boolean result = true;
            switch (msg.what) {
                case WHAT_SUCCESS:
                    // Page 1 replaces the list. Later pages append, and an empty page marks the
                    // end of paging. A response for a page other than the current one is dropped.
                    if(msg.arg1!=page){
                        break;
                    }
                    if(page==1){
                        datas.clear();
                        refreshLayout.setRefreshing(false);
                    }else{
                        if(cassListBean.size()!=0){
                            contentRv.loadMoreComplete();
                        }else{
                            contentRv.setNoMore(true);
                        }
                    }
                    datas.addAll(cassListBean);

                    adapter.notifyDataSetChanged();
                    break;
                case WHAT_FAILED:
                    if(msg.arg1!=page){
                        break;
                    }
                    // A failed first page empties the list, and a failed later page rolls `page`
                    // back so the next load-more retries it. For example, page 3 fails, `page`
                    // becomes 2, and the next scroll requests 3 again.
                    if(page==1){
                        datas.clear();
                        refreshLayout.setRefreshing(false);
                    }else{
                        page--;
                        contentRv.loadMoreComplete();
                    }
                    adapter.notifyDataSetChanged();
                    // Shows a fixed "request failed" text whatever the message object holds.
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
     *
     * @param order_type  排序筛选
     * @param cate_id 课程分类ID
     * @param type_id 子分类
     */
    private void getMvDatas(String order_type, String cate_id , String page, String page_size, String min_price, String max_price, String type_id) {
        // When offline, nothing is sent: the spinner stops, and for pages after the first the
        // pre-incremented `page` is rolled back.
        if (!OkHttpUtil.isNetworkConnected()) {
            ToastUtil.showToast(getContext(), "网络中断，请检查网络");
            if(refreshLayout.isRefreshing()){
                refreshLayout.setRefreshing(false);
            }
            if(!"1".equals(page)){
                // Qualified with `BrainFragment.this` because the `String` parameter `page`
                // shadows the field.
                BrainFragment.this.page--;
                contentRv.loadMoreComplete();
            }
            return;
        }
        // Captured so that `handler` can tell whether the reply still matches the current `page`.
        final int reqPage = Integer.parseInt(page);
        // Sends the logged-in user id, a fixed "3" and the current filters as query values.
        OkHttpUtil.doGet(Http.mvClassTotal(AppState.getInstance().getIsLoginUserId(),"3",order_type,cate_id,page,page_size,min_price,max_price,type_id), new MyTask.IRequestCallback() {

            @Override
            public void success(Object result) {
                try {
                    JSONObject object = new JSONObject(result.toString());

                    String code = object.getString("code");
                    String msg = object.getString("msg");
                    // Only code "200" counts as success; the rows come from the "rows" array
                    // inside "data", and any other code posts a failure carrying the server's
                    // message.
                    if ("200".equals(code)) {
                        JSONObject data = object.getJSONObject("data");
                        cassListBean = ClassListBean.arrayClassListBeanFromData(data.toString(), "rows");
                        handler.sendMessage(handler.obtainMessage(WHAT_SUCCESS, reqPage, 0));
                    } else {
                        handler.sendMessage(handler.obtainMessage(WHAT_FAILED, reqPage, 0, msg));
                    }
                } catch (JSONException e) {
                    // A malformed body is reported as a failed request.
                    e.printStackTrace();
                    handler.sendMessage(handler.obtainMessage(WHAT_FAILED, reqPage, 0, e.getMessage()));
                }

            }

            @Override
            public void error(String errorinfo) {
                // Transport errors follow the same failure path for the requested page.
                handler.sendMessage(handler.obtainMessage(WHAT_FAILED, reqPage, 0, errorinfo));
            }

        });
    }

    /**
     * Left empty because the recycler's pull-refresh is disabled; refresh comes from
     * `refreshLayout`.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // `++page` runs before the string is built, so the request is for the next page; for
        // example, page 1 becomes 2 and 2 is sent.
        if(bean!=null){
            getMvDatas(order_type,""+bean.cate_id,""+(++page),""+page_size,
                    ""+min_price,""+max_price, ""+bean.type_id);
        }else{
            getMvDatas(order_type,"",""+(++page),""+page_size,
                    ""+min_price,""+max_price,"");
        }
    }
}
