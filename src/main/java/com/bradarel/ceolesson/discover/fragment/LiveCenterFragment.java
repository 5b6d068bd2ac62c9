/*
 * Lists live classes with swipe refresh, load-more paging and three filter tabs. Each tab opens
 * its own drop-down popup, which is created on first use and then reused. Choosing an option sets
 * one of status, isPouplar or order_type and, once the popup has closed, restarts the list from
 * page 1 with those filters. Paging follows a page-matching scheme: page is raised before a
 * load-more, every reply carries its requested page, and the handler drops replies for any other
 * page. Tapping a row opens its detail, or the order screen when the class is neither bought nor
 * free.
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

import com.bradarel.ceolesson.Http;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.home.activity.LiveDetailActivity;
import com.bradarel.ceolesson.home.activity.LiveOrderActivity;
import com.bradarel.ceolesson.home.adapter.LiveAdapter;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播中心
 */
public class LiveCenterFragment extends BaseFragment implements XRecyclerView.LoadingListener,BuildingPopup2.OnChooseListener{

    @BindView(R.id.root)
    SwipeRefreshLayout refreshLayout;
    @BindViews({R.id.tab1, R.id.tab2, R.id.tab3})
    List<TextView> itemTv;
    @BindViews({R.id.tab1_ll, R.id.tab2_ll, R.id.tab3_ll})
    List<LinearLayout> tabLl;
    @BindView(R.id.bank_content_rv)
    XRecyclerView contentRv;
    @BindColor(R.color.theme_focus)
    int themeFocusCor;
    /**
     * Tab number of the latest tap (1 to 3), set by itemClick before showPopup runs.
     */
    private int index;
    /**
     * Tab whose popup was opened last, compared with index to detect a second tap on the same tab.
     */
    private int lastIndex;
    /**
     * Popup currently or most recently shown; onChoose reads it, so showPopup must set it before
     * any choice arrives.
     */
    private BuildingPopup2 showerPopup;
    /**
     * Popups by tab, stored at slot tab number minus one and created lazily in showPopup.
     */
    private BuildingPopup2[] popup;
    private int page=1;
    private int page_size=10;
    /**
     * Filter values sent with every request. onChoose changes them, and each default matches
     * option 0 of its popup.
     */
    private String order_type="1";
    private String isPouplar="1";
    private String status="2";
    private static final int WHAT_SUCCESS=1002;
    private static final int WHAT_FAILED=1003;

    private List<ClassListBean> datas;
    private TextView[] tvTab=new TextView[3];
    private TextView showerTv;
    private LiveAdapter adapter;
    /**
     * Rows parsed from the latest successful reply, read by the handler before they are appended.
     */
    private List<ClassListBean> cassListBean;


    /**
     * Applies request outcomes to the list; arg1 holds the requested page, and unknown what values
     * return false.
     */
    private Handler handler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            boolean isSuccess=true;
            switch (msg.what){
                case WHAT_SUCCESS:
                    // On page 1 the old rows are dropped, so the new page replaces the list. A
                    // reply for a page other than the current one is dropped.
                    if (msg.arg1!=page) {
                        break;
                    }
                    if (page==1) {
                        datas.clear();
                        refreshLayout.setRefreshing(false);
                    }else {
                        if (cassListBean.size()!=0) {
                            contentRv.loadMoreComplete();

                        }else {
                            contentRv.setNoMore(true);
                        }
                    }
                    datas.addAll(cassListBean);
                    adapter.notifyDataSetChanged();
                    break;
                case WHAT_FAILED:
                    if (msg.arg1!=page) {
                        break;
                    }
                    // On failure page 1 is emptied, while a later page lowers page by one so the
                    // next load-more asks for it again; e.g. failing on page 2 sets page back to
                    // 1.
                    if (page==1){
                        datas.clear();
                        refreshLayout.setRefreshing(false);
                    }else {
                        page--;
                        contentRv.loadMoreComplete();
                    }

                    adapter.notifyDataSetChanged();
                    // msg.obj is not read, so the dialog text is the same for every failure.
                    showDialogs("请求失败");
                    break;
                default:
                    isSuccess=false;
                    break;
            }
            return isSuccess;
        }
    });

    @Override
    public View onCreateRootView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_live_center, container, false);
        // Views must be bound before initViews, and initViews must create the adapter before
        // initEvents registers its click listener.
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
        adapter = new LiveAdapter(getContext(), datas);
        contentRv.setAdapter(adapter);
        // Pull refresh on the list is off because refreshing goes through refreshLayout; the list
        // only loads more.
        contentRv.setPullRefreshEnabled(false);
        contentRv.setLoadingMoreEnabled(true);
        contentRv.setLoadingListener(this);


        refreshLayout.setColorSchemeColors(themeFocusCor);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe restarts at page 1 and keeps the current filters.
                page=1;
                contentRv.reset();
                getMvDatas(page+"",page_size+"");
            }
        });

    }

    private void initEvents() {
        adapter.setOnClickListener(new ClickUtils.OnClickListener() {
            @Override
            public void onClick(View v, int type, int pos, int child) {
                // Type 3 always opens the detail. Type 2 opens the order screen only when is_buy
                // is "0" and is_free is not 1, and the detail otherwise, so a bought or free class
                // skips ordering. Other types do nothing.
                switch (type) {

                    case 3:
                        Intent intent = new Intent(getContext(), LiveDetailActivity.class);
                        intent.putExtra("data", datas.get(pos));
                        startActivity(intent);
                        break;
                    case 2:
                        if("0".equals(datas.get(pos).is_buy)&& 1!=datas.get(pos).is_free) {
                            Intent  intent2 = new Intent(getContext(), LiveOrderActivity.class);
                            intent2.putExtra("title",datas.get(pos).name);
                            intent2.putExtra("img",datas.get(pos).thumb);
                            intent2.putExtra("price",datas.get(pos).price);
                            intent2.putExtra("id",datas.get(pos).id);
                            intent2.putExtra("start",datas.get(pos).beginAt);
                            intent2.putExtra("valid",datas.get(pos).endAt);
                            intent2.putExtra("teacher",datas.get(pos).teacherName);
                            startActivity(intent2);
                        }else {
                            Intent intent2 = new Intent(getContext(), LiveDetailActivity.class);
                            intent2.putExtra("data", datas.get(pos));
                            startActivity(intent2);
                        }
                        break;
                }
            }
        });
    }

    private void initDatas() {
        popup = new BuildingPopup2[4];
         // Copies the three bound tab labels into tvTab so showPopup can pick a label by tab
         // number.
         for (int i = 0; i < itemTv.size(); i++) {
             tvTab[i] = itemTv.get(i);
        }

        // The first load uses the default filters.
        getMvDatas(page+"",page_size+"");

    }


    /**
     * 显示对应标签的筛选弹窗
     */
    public void showPopup(View anchor, int pos){
        // The previously highlighted label first goes back to its plain color and icon.
        showerTv(false);
        // An open popup is closed, and when the tap is on the tab that opened it, closing is all
        // that happens. E.g. with tab 2 open, tapping tab 2 gives index 2 equal to lastIndex 2, so
        // the method returns; tapping tab 3 instead opens tab 3's popup.
        if (showerPopup != null && showerPopup.isShowing()){
            showerPopup.dismiss();
            if (index == lastIndex) return;
        }
        // pos must be 1 to 3, matching the slots of tvTab and the popups in use.
        if (popup[pos - 1] == null){
            popup[pos - 1]  = new BuildingPopup2(getContext(), pos, 3);
            // Each tab's popup is built once and reports its choices back to this fragment.
            popup[pos - 1].setOnChooseListener(this);
        }
        showerPopup = popup[pos - 1];
        // Shown just below the anchor, offset by 1dp converted to pixels.
        showerPopup.showAsDropDown(anchor, 0, DensityUtil.dip2px(getContext(), 1));
        showerTv = tvTab[pos - 1];
        showerTv(true);
        // Remembered so the next tap can be compared with this tab.
        lastIndex = index;
    }

    /**
     * Highlights or restores the current tab label: focus color with the down_focus icon when
     * chosen, light text with the gray icon otherwise. Does nothing before any tab has been
     * opened.
     */
    private void showerTv(boolean isChoose) {
        if (showerTv != null) {
            if (isChoose) {
                showerTv.setTextColor(gColor(R.color.theme_focus));
                ViewUtils.setDrawable(getContext(),showerTv, R.mipmap.down_focus,3);
            } else {
                showerTv.setTextColor(gColor(R.color.theme_text_light));
                ViewUtils.setDrawable(getContext(),showerTv, R.mipmap.home_down_gray,3);
            }
        }
    }

    @Override
    public void onChoose(int pos, int position, MvSerialBean bean) {
        // pos is the tab and position the chosen option. Tab 1 sets status ("2" for option 0, else
        // "3"), tab 2 sets isPouplar ("1", "2", otherwise "0") and tab 3 sets order_type ("1" for
        // option 0, otherwise "2").
        switch (pos){
            case 1:
                if (position == 0){
                    status = "2";
                }else {
                    status="3";
                }
                break;
            case 2:
                if (position == 0){
                    isPouplar = "1";
                }else if (position == 1){
                    isPouplar="2";
                }else
                    isPouplar="0";
                break;
            case 3:
                if (position == 0){
                    order_type = "1";
                }else if (position == 1){
                    order_type="2";
                }else
                    order_type="2";
                break;

        }

        // The tab label shows the chosen option's name, or its type_name when name is empty.
        if (!TextUtils.isEmpty(bean.name)){
            showerTv.setText(bean.name);
        }else{
            showerTv.setText(bean.type_name);
        }
        // Reloads only once the popup has closed, clearing the rows first and starting again at
        // page 1.
        if (!showerPopup.isShowing()) {
            datas.clear();
            adapter.notifyDataSetChanged();
            this.page=1;
            contentRv.reset();
            getMvDatas(page+"",page_size+"");
        }
    }



    private void getMvDatas(String page ,String page_size) {
        // With no network nothing is sent: the spinner stops, and a page raised by onLoadMore is
        // lowered back.
        if (!OkHttpUtil.isNetworkConnected()){
            ToastUtil.showToast(getContext(),"网络中断，请检查网络");
            if (refreshLayout.isRefreshing()) refreshLayout.setRefreshing(false);
            if (this.page>1) {
                this.page--;
                contentRv.loadMoreComplete();
            }
            return;
        }
        // Keeps the requested page as a number so the handler can match the reply to it.
        final int reqPage = Integer.parseInt(page);
        OkHttpUtil.doGet(Http.liveCenterClasses(page,page_size,isPouplar,status,order_type),new MyTask.IRequestCallback(){
            @Override
            public void success(Object object) {
                try {
                    JSONObject root = new JSONObject(object.toString());
                    String code = root.getString("code");
                    String msg = root.getString("msg");
                    // Only the string code "200" is success; other codes become failures for this
                    // page.
                    if ("200".equals(code)){
                        JSONArray data = root.getJSONArray("data");
                        // Here data is itself the array of classes.
                        cassListBean = ClassListBean.arrayClassListBeanFromData(data.toString());
                        handler.sendMessage(handler.obtainMessage(WHAT_SUCCESS, reqPage, 0));
                    }else {
                        handler.sendMessage(handler.obtainMessage(WHAT_FAILED, reqPage, 0, msg));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse error counts as a failure for the requested page.
                    handler.sendMessage(handler.obtainMessage(WHAT_FAILED, reqPage, 0));
                }
            }
            @Override
            public void error(String msg) {
                handler.sendMessage(handler.obtainMessage(WHAT_FAILED, reqPage, 0, msg));
            }
        });


    }

    @Override
    public void onSet(int pos) {

    }

    @Override
    public void onDismissClick() {

    }

    /**
     * Each tab layout stores its number in index before opening its popup, and showPopup compares
     * that number with lastIndex.
     */
    @OnClick({R.id.tab1_ll, R.id.tab2_ll, R.id.tab3_ll})
    public void itemClick(View view){
        switch (view.getId()){
            case R.id.tab1_ll:
                index = 1;
                showPopup(view,index);
                break;
            case R.id.tab2_ll:
                index = 2;
                showPopup(view,index);
                break;
            case R.id.tab3_ll:
                index = 3;
                showPopup(view,index);
                break;
        }
    }

    /**
     * Empty, since pull refresh on the list is off.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Raised before the request so the reply's page matches; a failure lowers it again.
        page++;
        getMvDatas(page+"",page_size+"");
    }
}
