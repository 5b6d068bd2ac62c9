/*
 * Shows a paged list of teacher courses in a vertical XRecyclerView. Pages of page_size items come
 * from Http.teacherCourList through OkHttpUtil and fill datas, the list handed to the adapter.
 * Swipe-to-refresh, onRestart and a filter choice reset page to 1, and onLoadMore advances it.
 * Each network callback posts WHAT_SUCCESS or WHAT_FAILED to a Handler, which either merges
 * cassListBean into datas or steps page back. Two tab rows open TeacherOnlineBuildingPopup
 * drop-downs, and their onChoose callback stores the choice and reloads from page 1 once the popup
 * has closed.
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

import com.google.gson.reflect.TypeToken;
import com.bradarel.ceolesson.Http;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.home.adapter.TeacherOnlineAdapter;
import com.bradarel.ceolesson.home.bean.TearcherCourseBean;
import com.bradarel.ceolesson.other.bean.MvSerialBean;
import com.bradarel.ceolesson.other.frame.BaseActivity;
import com.bradarel.ceolesson.other.utils.DensityUtil;
import com.bradarel.ceolesson.other.utils.MyTask;
import com.bradarel.ceolesson.other.utils.OiGsonUtils;
import com.bradarel.ceolesson.other.utils.OkHttpUtil;
import com.bradarel.ceolesson.other.utils.StatusBarUtil;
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

public class TeacherOnlineActivity2 extends BaseActivity implements TeacherOnlineBuildingPopup.OnChooseListener, XRecyclerView.LoadingListener {

    /**
     * Message codes sent from the request callback to the handler: success merges cassListBean
     * into the list, failure undoes the page step.
     */
    private static final int WHAT_SUCCESS = 1002;
    private static final int WHAT_FAILED = 1003;
    @BindView(R.id.bank_content_rv)
    XRecyclerView contentRv;
    @BindView(R.id.root)
    SwipeRefreshLayout refreshLayout;

    /**
     * Tab labels in tab1, tab2 order; initDatas copies them into tvTab so that index pos - 1 finds
     * the label for popup pos.
     */
    @BindViews({R.id.tab1, R.id.tab2})
    List<TextView> itemTv;
    @BindViews({R.id.tab1_ll, R.id.tab2_ll})
    List<LinearLayout> tabLl;
    @BindColor(R.color.theme_focus)
    int themeFocusCor;
    private TeacherOnlineAdapter adapter;
    /**
     * Backing list handed to the adapter in initViews; the handler and onChoose clear and refill
     * it in place, then call notifyDataSetChanged.
     */
    private List<TearcherCourseBean> datas;
    /**
     * Latest page parsed in the network callback and read by the handler on WHAT_SUCCESS, so each
     * success message consumes the value written just before it was sent.
     */
    private List<TearcherCourseBean> cassListBean;
    /**
     * 1-based page counter. onLoadMore increments it before requesting, and a failure on any page
     * above 1 decrements it again, so a failed load of page 3 leaves page at 2 and the next scroll
     * asks for 3 again.
     */
    private int page = 1;
    private int page_size = 10;
    private MvSerialBean bean;
    private int min_price=0;
    private int max_price=9999999;
    private String order_type="";
    /**
     * index is the tab last tapped (1 or 2) and lastIndex the tab whose popup was last opened;
     * showPopup compares them to tell a second tap on the same tab from a switch to the other tab.
     */
    private int index;
    private int lastIndex;
    /**
     * Popups are created lazily per tab number minus one and reused; showerPopup and showerTv
     * point at the popup on screen and its tab label.
     */
    private TeacherOnlineBuildingPopup[] popup;
    private TextView[] tvTab = new TextView[3];
    private TeacherOnlineBuildingPopup showerPopup;
    private TextView showerTv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_online2);
        // Views must be bound before initViews touches contentRv and refreshLayout, and initDatas
        // comes last because its first request fills the adapter set up in initViews.
        ButterKnife.bind(this);

        initViews();

        initEvents();

        initDatas();
    }

    private void initViews() {
        supportTitle(true);
        title.setTitleText("名师阵容");
        title.setLeftImage(R.mipmap.back);

        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor2(this);

        LinearLayoutManager totalManager = new LinearLayoutManager(this);
        totalManager.setOrientation(LinearLayoutManager.VERTICAL);
        contentRv.setLayoutManager(totalManager);
        datas = new ArrayList<>();
        adapter = new TeacherOnlineAdapter(this,datas);
        contentRv.setAdapter(adapter);
        // Only the surrounding SwipeRefreshLayout refreshes; the list itself just reports
        // load-more through onLoadMore.
        contentRv.setPullRefreshEnabled(false);
        contentRv.setLoadingMoreEnabled(true);
        contentRv.setLoadingListener(this);
        refreshLayout.setColorSchemeColors(themeFocusCor);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restart from page 1 and reset the list's loading state; datas is emptied only
                // when the page-1 result reaches the handler.
                page = 1;
                contentRv.reset();
                if(bean!=null&&!"全部".equals(bean.name)){
                    getMvDatas(page + "",page_size+"");
                }else {
                    getMvDatas(page + "",page_size+"");
                }
            }
        });
    }

    private void initEvents() {
        adapter.setOnClickListener(new ClickUtils.OnClickListener() {
            @Override
            public void onClick(View v, int type, int pos, int child) {
                Intent intent = new Intent(TeacherOnlineActivity2.this,TeacherOnlineDetailActivity.class);
                // pos indexes datas directly, so it has to match the list position of the tapped
                // item.
                intent.putExtra("data",datas.get(pos));
                intent.putExtra("position",pos);
                startActivity(intent);
            }
        });
    }

    private void initDatas() {
        // Only as many tvTab slots are filled as itemTv holds, here two.
        popup = new TeacherOnlineBuildingPopup[4];
        for (int i = 0; i < itemTv.size(); i++) {
            tvTab[i] = itemTv.get(i);
        }
        getMvDatas(page + "",page_size+"");
    }
    public void showPopup(View anchor, int pos) {
        // Resets the previously focused tab label before any popup is dismissed or opened.
        showerTv(false);
        // 该popup显示时再点击本身，隐藏
        if (showerPopup != null && showerPopup.isShowing()) {
            showerPopup.dismiss();
            // Tapping the tab whose popup is open only closes it. Opening tab 1 and then tapping
            // tab 2 gives index 2 against lastIndex 1, so the code falls through and opens tab 2's
            // popup.
            if (index == lastIndex) {
                return;
            }
        }
        // 创建Popup
        if (popup[pos - 1] == null) {
            // The activity registers as listener, so selections arrive in onChoose.
            popup[pos - 1] = new TeacherOnlineBuildingPopup(this, pos,4);
            popup[pos - 1].setOnChooseListener(this);
        }
        showerPopup = popup[pos - 1];
        // Drops the popup just below the tapped tab, 1dp lower.
        showerPopup.showAsDropDown(anchor, 0, DensityUtil.dip2px(this, 1));
        this.showerTv = tvTab[pos - 1];
        showerTv(true);
        // Stored so the next tap can tell whether it hits the tab that is already open.
        lastIndex = index;
    }

    /**
     * Focused labels get the theme_focus colour and the down_focus icon; unfocused ones get light
     * text and the gray arrow.
     */
    private void showerTv(boolean isChoose) {
        if(showerTv!=null){
            if(isChoose){
                showerTv.setTextColor(gColor(R.color.theme_focus));
                ViewUtils.setDrawable(this,showerTv, R.mipmap.down_focus,3);
            }else {
                showerTv.setTextColor(gColor(R.color.theme_text_light));
                ViewUtils.setDrawable(this, showerTv, R.mipmap.home_down_gray,3);
            }
        }
    }
    @Override
    public void onChoose(int pos, int position, MvSerialBean bean) {
        switch (pos){
            case 1:
                if(bean!=null){
                    this.bean = bean;
                }
                break;
            case 2:
                // Row 0 sets 0..99999999 and row 1 sets 0..0. Any other row takes price and
                // full_price from the bean, truncated to int, so 49.9 and 199.0 give 49..199.
                if(position==0) {
                    min_price = 0;
                    max_price = 99999999;
                }else if(position==1) {
                    min_price = 0;
                    max_price = 0;
                }else{
                    min_price = (int) bean.price;
                    max_price = (int) bean.full_price;
                }
                break;
            case 3:
                // Row 0 clears the order type, row 1 sets "5", and every later row sets "4".
                if(position==0) {
                    order_type = "";
                }else if(position==1) {
                    order_type = "5";
                }else{
                    order_type = "4";
                }
                break;
        }
        // Labels the open tab with name, or with type_name when name is empty; this reads the bean
        // argument, not the stored field.
        if(!TextUtils.isEmpty(bean.name)) {
            showerTv.setText(bean.name);
        }else{
            showerTv.setText(bean.type_name);
        }
        // The reload waits until the popup has closed. When it runs, the list is emptied at once
        // so old rows are not shown while page 1 loads.
        if(!showerPopup.isShowing()){
            page = 1;
            contentRv.reset();
            datas.clear();
            adapter.notifyDataSetChanged();
            if(this.bean!=null&&!"全部".equals(this.bean.name)){
                getMvDatas(page + "",page_size+"");
            }else {
                getMvDatas(page + "",page_size+"");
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
     * index is set before showPopup because showPopup compares it with lastIndex.
     */
    @OnClick({R.id.tab1_ll, R.id.tab2_ll})
    public void itemClick(View view) {
        switch (view.getId()) {
            case R.id.tab1_ll:
                index=1;
                showPopup(view,1);
                break;
            case R.id.tab2_ll:
                index=2;
                showPopup(view,2);
                break;
        }
    }
    @Override
    public void onBackPressed() {
        // Back first closes an open popup; clearing showerPopup stops the next showPopup from
        // dismissing it again.
        if (showerPopup != null && showerPopup.isShowing()) {
            showerPopup.dismiss();
            showerPopup = null;
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The Handler is built with the activity, so its callbacks run on that thread, not on the
     * network callback's thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_SUCCESS:
                    // Page 1 replaces the list and stops the swipe spinner. Later pages are
                    // appended, and an empty page marks the end, so a page 3 that returns [] calls
                    // setNoMore(true).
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
                    break;
                case WHAT_FAILED:
                    // On page 1 the list is emptied. On later pages load-more is ended and page
                    // stepped back, so the next onLoadMore asks for the same page.
                    if (page == 1) {
                        datas.clear();
                        refreshLayout.setRefreshing(false);
                    } else {
                        contentRv.loadMoreComplete();
                        page--;
                    }
                    adapter.notifyDataSetChanged();
                    showDialogs("请求失败");
                    break;
                default:
                    // Other codes return false, leaving the message to the Handler's own
                    // handleMessage.
                    return false;
            }
            return true;
        }
    });

    /**
     * The page parameter hides the field, so the counter is reached through this.page.
     */
    private void getMvDatas(String page,String page_size) {
        // When offline no request is sent, so the swipe spinner or load-more is ended here.
        if (!OkHttpUtil.isNetworkConnected()) {
            ToastUtil.showToast(this, "网络中断，请检查网络");
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
            // Only onLoadMore raises page above 1 before calling here, so only those calls are
            // rolled back.
            if (this.page > 1) {
                this.page--;
                contentRv.loadMoreComplete();
            }
        } else {
            OkHttpUtil.doGet(Http.teacherCourList(page,page_size), new MyTask.IRequestCallback() {
                @Override
                public void success(Object object) {
                    try {
                        JSONObject jsonObject = new JSONObject(object.toString());
                        // A missing code or msg makes getString throw JSONException, which the
                        // catch below turns into WHAT_FAILED.
                        String code = jsonObject.getString("code");
                        String msg = jsonObject.getString("msg");
                        if ("200".equals(code)) {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            // Parsed on the callback's thread and passed to the handler through
                            // the cassListBean field.
                            cassListBean = OiGsonUtils.fromJson(jsonArray.toString(), new TypeToken<List<TearcherCourseBean>>() {}.getType());
                            handler.sendEmptyMessage(WHAT_SUCCESS);
                        } else {
                            // Any code other than "200" counts as failure, even when the body
                            // parses.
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

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        if(bean!=null){
            getMvDatas((++page)+"",page_size+"");
        }else {
            getMvDatas((++page)+"",page_size+"");
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        page =1;
        contentRv.reset();
        if(bean!=null&&bean.id!=0){
            getMvDatas(page + "",page_size+"");
        }else {
            getMvDatas(page + "",page_size+"");
        }
    }
}
