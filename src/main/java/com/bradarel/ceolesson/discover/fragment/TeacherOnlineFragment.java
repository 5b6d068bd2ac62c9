/*
 * Shows a paged list of teacher courses under two filter tabs, each of which opens a drop-down
 * popup. itemClick and showPopup open one popup at a time; the popups are created lazily and kept
 * in an array, and showerPopup and showerTv track the open popup and its tab label. onChoose
 * records the choice as state (bean, price range, order type), relabels the tab and, once the
 * popup has closed, clears the list and reloads from page 1. Loading follows the same page-tagged
 * handler pattern as SmartFragment; the request built in getMvDatas sends only page and page size.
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

import com.google.gson.reflect.TypeToken;
import com.bradarel.ceolesson.Http;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.home.activity.TeacherOnlineDetailActivity;
import com.bradarel.ceolesson.home.adapter.TeacherOnlineAdapter;
import com.bradarel.ceolesson.home.bean.TearcherCourseBean;
import com.bradarel.ceolesson.other.bean.MvSerialBean;
import com.bradarel.ceolesson.other.frame.BaseFragment;
import com.bradarel.ceolesson.other.utils.DensityUtil;
import com.bradarel.ceolesson.other.utils.MyTask;
import com.bradarel.ceolesson.other.utils.OiGsonUtils;
import com.bradarel.ceolesson.other.utils.OkHttpUtil;
import com.bradarel.ceolesson.other.utils.ToastUtil;
import com.bradarel.ceolesson.other.widget.TeacherOnlineBuildingPopup;
import com.obbero.tools.ClickUtils;
import com.obbero.tools.ViewUtils;
import com.obbero.v7widget.recycler.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeacherOnlineFragment extends BaseFragment implements XRecyclerView.LoadingListener, TeacherOnlineBuildingPopup.OnChooseListener {


    @BindView(R.id.bank_content_rv)
    XRecyclerView contentRv;
    @BindView(R.id.root)
    SwipeRefreshLayout refreshLayout;
    /**
     * Filled by the binding in tab order, so index 0 is the first tab.
     */
    @BindViews({R.id.tab1_ll, R.id.tab2_ll})
    List<LinearLayout> tabLl;
    @BindViews({R.id.tab1, R.id.tab2})
    List<TextView> itemTv;


    private int page = 1;
    private int page_size = 10;

    private TeacherOnlineAdapter adapter;
    private List<TearcherCourseBean> datas;

    /**
     * Price range recorded by the second filter in onChoose.
     */
    private int min_price = 0;
    private int max_price = 9999999;
    /**
     * Sort choice recorded by the third filter: "", "5" or "4" depending on the selected row.
     */
    private String order_type = "";
    /**
     * The latest parsed page. The network callback writes it before posting WHAT_SUCCESS, and the
     * handler reads it because that message carries no object.
     */
    private List<TearcherCourseBean> cassListBean;

    /**
     * One popup per filter tab, indexed by tab number minus one and created on first use.
     */
    private TeacherOnlineBuildingPopup[] popup;
    private TeacherOnlineBuildingPopup showerPopup;
    private TextView showerTv;

    /**
     * index is the tab just clicked and lastIndex the tab whose popup was last opened; showPopup
     * compares them so that clicking the open tab again only closes its popup.
     */
    private int index;
    private int lastIndex;
    private MvSerialBean bean;

    @BindColor(R.color.theme_focus)
    int themeFocusCor;

    @Override
    public View onCreateRootView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_teacheronline, container, false);
        ButterKnife.bind(this, rootView);
        initViews();
        initEvents();
        initDatas();
        return rootView;
    }


    /**
     * Unlike SmartFragment, the refresh listener is wired here rather than in initEvents.
     */
    private void initViews() {
        LinearLayoutManager totalManager = new LinearLayoutManager(getContext());
        totalManager.setOrientation(LinearLayoutManager.VERTICAL);

        contentRv.setLayoutManager(totalManager);
        datas = new ArrayList<>();
        adapter = new TeacherOnlineAdapter(getContext(), datas);
        contentRv.setAdapter(adapter);
        contentRv.setPullRefreshEnabled(false);
        contentRv.setLoadingMoreEnabled(true);
        contentRv.setLoadingListener(this);

        refreshLayout.setColorSchemeColors(themeFocusCor);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting page before the request lets the page-1 reply pass the handler's check
                // and replace the list.
                page = 1;
                contentRv.reset();
                if (bean != null && !"全部".equals(bean.name)) {
                    getMvDatas(page + "", page_size + "");
                } else {
                    getMvDatas(page + "", page_size + "");
                }
            }
        });
    }

    private void initEvents() {
        // Every row tap opens the detail screen; pos indexes datas.
        adapter.setOnClickListener(new ClickUtils.OnClickListener() {
            @Override
            public void onClick(View v, int type, int pos, int child) {
                Intent intent = new Intent(getContext(), TeacherOnlineDetailActivity.class);
                intent.putExtra("data", datas.get(pos));
                intent.putExtra("position", pos);
                startActivity(intent);
            }
        });
    }

    /**
     * Tab labels copied from itemTv in initDatas and indexed by tab number minus one.
     */
    private TextView[] tvTab = new TextView[3];

    private void initDatas() {
        popup = new TeacherOnlineBuildingPopup[4];
        for (int i = 0; i < itemTv.size(); i++) {
            tvTab[i] = itemTv.get(i);

        }
        getMvDatas(page + "", page_size + "");
    }

    /**
     * Takes the tab number, 1 or 2. For example, with tab 1 open, a click on tab 1 dismisses it
     * and returns; a click on tab 2 dismisses tab 1 and opens tab 2's popup.
     */
    public void showPopup(View anchor, int pos) {
        // Greys the label of the previously open tab before switching.
        showerTv(false);
        if (showerPopup != null && showerPopup.isShowing()) {
            showerPopup.dismiss();
            if (index == lastIndex)
                return;
        }
        if (popup[pos - 1] == null) {
            popup[pos - 1] = new TeacherOnlineBuildingPopup(getContext(), pos, 4);
            popup[pos - 1].setOnChooseListener(this);
        }

        showerPopup = popup[pos - 1];
        // Drops the popup 1dp below the tab it belongs to.
        showerPopup.showAsDropDown(anchor, 0, DensityUtil.dip2px(getContext(), 1));
        showerTv = tvTab[pos - 1];
        showerTv(true);
        lastIndex = index;
    }

    /**
     * true highlights the current tab label in the focus colour with the focused arrow; false
     * restores the light text and grey arrow.
     */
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
                if (bean != null) {
                    this.bean = bean;
                }
                break;
            case 2:
                // Row 0 sets the range 0 to 99999999, row 1 sets 0 to 0, and any other row takes
                // the range from the chosen bean's price and full_price, truncated to int.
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
                if (position == 0) {
                    order_type = "";
                } else if (position == 1) {
                    order_type = "5";
                } else {
                    order_type = "4";
                }
                break;
        }
        // The tab label shows the choice's name, or its type_name when name is empty.
        if (!TextUtils.isEmpty(bean.name)) {
            showerTv.setText(bean.name);
        } else {
            showerTv.setText(bean.type_name);
        }

        // If the popup is still showing, only the state and label change; the list reloads once
        // the popup has closed.
        if (!showerPopup.isShowing()) {
            //筛选完成
            datas.clear();
            adapter.notifyDataSetChanged();
            page = 1;
            contentRv.reset();
            if (this.bean != null && !"全部".equals(this.bean.name)) {
                getMvDatas(page + "", page_size + "");
            } else {
                getMvDatas(page + "", page_size + "");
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
     * index must be set before showPopup, which compares it with lastIndex.
     */
    @OnClick({R.id.tab1_ll, R.id.tab2_ll})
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

        }
    }


    /**
     * Offline handling matches SmartFragment: the spinner stops and a load-more increment is
     * undone.
     */
    private void getMvDatas(String page, String page_size) {
        if (!OkHttpUtil.isNetworkConnected()) {
            ToastUtil.showToast(getContext(), "网络中断，请检查网络");
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
            if (this.page > 1) {
                this.page--;
                contentRv.loadMoreComplete();
            }
        } else {
            final int reqPage = Integer.parseInt(page);
            OkHttpUtil.doGet(Http.teacherCourList(page, page_size), new MyTask.IRequestCallback() {
                @Override
                public void success(Object object) {
                    try {
                        JSONObject root = new JSONObject(object.toString());
                        String code = root.getString("code");
                        String msg = root.getString("msg");
                        if ("200".equals(code)) {
                            JSONArray data = root.getJSONArray("data");
                            cassListBean = OiGsonUtils.fromJson(data.toString(), new TypeToken<List<TearcherCourseBean>>() {
                            }.getType());

                            // The success message carries only the page tag; the rows travel
                            // through cassListBean, set just above.
                            handler.sendMessage(handler.obtainMessage(WHAT_SUCCESS, reqPage, 0));
                        } else {
                            handler.sendMessage(handler.obtainMessage(WHAT_FAILED, reqPage, 0, msg));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A parse error posts a failure with no text.
                        handler.sendMessage(handler.obtainMessage(WHAT_FAILED, reqPage, 0));
                    }
                }

                @Override
                public void error(String msg) {
                    handler.sendMessage(handler.obtainMessage(WHAT_FAILED, reqPage, 0, msg));
                }
            });
        }
    }


    @Override
    public void onRefresh() {

    }

    /**
     * Increments page before requesting, as in SmartFragment.
     */
    @Override
    public void onLoadMore() {
        if (bean != null) {
            getMvDatas(++page + "", page_size + "");
        } else {
            getMvDatas(++page + "", page_size + "");
        }
    }

    /**
     * Message codes for the handler; arg1 carries the requested page.
     */
    private static final int WHAT_SUCCESS = 1002;
    private static final int WHAT_FAILED = 1003;
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_SUCCESS:
                    // Same rules as SmartFragment: page 1 replaces the list, and later pages
                    // append or mark the list as having no more rows when a page comes back empty.
                    // A reply for a page other than the current one is dropped.
                    if (msg.arg1 != page) {
                        return true;
                    }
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
                    if (msg.arg1 != page) {
                        return true;
                    }
                    // A failed page 1 clears the list; a failed later page rolls page back.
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
}
