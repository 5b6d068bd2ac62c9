/*
 * Shows a paged list of series in a swipe-to-refresh screen. Pages are requested one at a time,
 * and each reply goes to a handler that either appends the rows to the adapter's backing list or
 * rolls back the page counter. The field page is the single record of which page is current:
 * load-more raises it before the request, and every reply carries the page it asked for, so a
 * reply that no longer matches is ignored. Tapping a row opens the series detail, while the buy
 * action opens login or order confirmation depending on login state.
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

/**
 * CEO 课程
 */

public class CeoFragment extends BaseFragment implements XRecyclerView.LoadingListener{

    @BindView(R.id.root)
    SwipeRefreshLayout refreshLayout;
    @BindColor(R.color.theme_focus)
    int themeFocusCor;
    /**
     * Current page, starting at 1; requests are built from it and replies are checked against it.
     */
    private int page=1;
    private int page_size=10;

    private static final int WHAT_SUCCESS=1002;
    private static final int WHAT_FAILED=1003;

    /**
     * Backing list handed to TotalAdapter in initViews; it is cleared and refilled in place, never
     * replaced, so the adapter always sees the same list.
     */
    private List<SerialListBean> datas;
    @BindView(R.id.total_rv)
    XRecyclerView totalRv;
    private TotalAdapter totalAdapter;

    /**
     * Parsed rows of the latest successful reply, set in the request callback and read by the
     * handler's success branch before they are appended.
     */
    private  List<SerialListBean>  serialListBeen;
    private String userId;
    private String titleName;



     /**
      * Applies request outcomes to the list; arg1 of every message is the page that was requested.
      * Returning false for any other what value lets the message fall through unhandled.
      */
     private Handler handler=new Handler(new Handler.Callback() {
         @Override
         public boolean handleMessage(Message msg) {
             boolean isSuccess=true;
             switch (msg.what){
                 case WHAT_SUCCESS:
                     // On page 1 the old rows are dropped before appending, so a refresh replaces
                     // the list instead of extending it. A reply for a page other than the current
                     // one is dropped.
                     if (msg.arg1!=page) {
                         break;
                     }
                     if (page==1) {
                         datas.clear();
                         refreshLayout.setRefreshing(false);
                     }else {
                         if (serialListBeen.size()!=0) {
                             totalRv.loadMoreComplete();
                         }else {
                             totalRv.setNoMore(true);
                         }
                     }
                     datas.addAll(serialListBeen);
                     totalAdapter.notifyDataSetChanged();
                     break;
                 case WHAT_FAILED:
                     if (msg.arg1!=page) {
                         break;
                     }
                     // On failure page 1 is emptied, while a later page lowers page by one so the
                     // next load-more asks for the same page again; e.g. a failure on page 3
                     // leaves page at 2, and the next scroll requests 3 again.
                     if (page==1){
                         datas.clear();
                         refreshLayout.setRefreshing(false);
                     }else {
                         page--;
                         totalRv.loadMoreComplete();
                     }
                     totalAdapter.notifyDataSetChanged();
                     // msg.obj is never read here, so the server message or exception text is not
                     // shown; the dialog text is the same for every failure.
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
        rootView = inflater.inflate(R.layout.fragment_ceo, container, false);
        // Views must be bound before initViews and initEvents use them, and initViews must run
        // before initEvents, which sets a listener on the adapter created there.
        ButterKnife.bind(this, rootView);
        initViews();
        initEvents();
        initDatas();
        return rootView;
    }

    private void initDatas() {
       // The user id is read once here and reused by every later refresh and load-more.
       userId = AppState.getInstance().getIsLoginUserId();
        getSerialDada(userId,page+"",page_size+"");
    }

    private void getSerialDada(String userId ,String page ,String page_size) {
        // With no network nothing is sent: the spinner stops, and a page already raised by
        // onLoadMore is taken back so the counter matches what is shown.
        if (!OkHttpUtil.isNetworkConnected()){
            ToastUtil.showToast(getContext(),"网络中断，请检查网络");
            if (refreshLayout.isRefreshing()) refreshLayout.setRefreshing(false);
            if (this.page > 1) {
                this.page--;
                totalRv.loadMoreComplete();
            }
            return;
        }
        // The page string is parsed back into a number so the reply can be tagged with the page it
        // asked for, even if page changes before the reply arrives.
        final int reqPage = Integer.parseInt(page);
        OkHttpUtil.doGet(Http.serialList(userId,"1","new","","","", page,page_size),new MyTask.IRequestCallback(){
            @Override
            public void success(Object object) {
                try {
                    JSONObject root = new JSONObject(object.toString());
                    String code = root.getString("code");
                    String msg = root.getString("msg");
                    // Only the string code "200" counts as success; any other code goes to the
                    // failure branch with its message.
                    if ("200".equals(code)){
                        JSONObject data = root.getJSONObject("data");
                        // Rows are read from the "rows" array inside the data object.
                        serialListBeen = SerialListBean.arraySerialListBeanFromData(data.toString(), "rows");
                        handler.sendMessage(handler.obtainMessage(WHAT_SUCCESS, reqPage, 0));
                    }else {
                        handler.sendMessage(handler.obtainMessage(WHAT_FAILED, reqPage, 0, msg));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed body is treated like a failed request for the same page.
                    handler.sendMessage(handler.obtainMessage(WHAT_FAILED, reqPage, 0, e.getMessage()));
                }
            }
            @Override
            public void error(String msg) {
                handler.sendMessage(handler.obtainMessage(WHAT_FAILED, reqPage, 0, msg));
            }
        });


    }

    private void initEvents() {
        totalAdapter.setOnClickListener(new ClickUtils.OnClickListener() {
            @Override
            public void onClick(View v, int type, int pos, int child) {
                // Type 1 is a tap on the row and type 2 the buy action; other types are ignored.
                switch (type) {
                    case 1:
                        Intent intent=new Intent(getContext(),SerialDetailActivity.class);
                        intent.putExtra("data", datas.get(pos));
                        intent.putExtra("position",pos);
                        // The row and its position go to the detail screen, which is started for a
                        // result under request code 1001.
                        startActivityForResult(intent,1001);
                        break;
                    case 2:
                        // Buying needs a signed-in user; without one, only the login screen opens
                        // and no order is started.
                        if (!AppState.getInstance().isLogin()){
                            Intent intent1=new Intent(getContext(), LoginActivity.class);
                            startActivity(intent1);
                        }else {
                            Intent intent2 = new Intent(getContext(), ConfirmOrderActivity.class);
                            intent2.putExtra("title",datas.get(pos).name);
                            intent2.putExtra("img",datas.get(pos).thumb);
                            intent2.putExtra("price",datas.get(pos).price);
                            intent2.putExtra("start",datas.get(pos).begin_at);
                            intent2.putExtra("valid",datas.get(pos).end_at);
                            intent2.putExtra("id",datas.get(pos).id);
                            intent2.putExtra("teacher",datas.get(pos).teacher_name);
                            intent2.putExtra("city",datas.get(pos).citys);
                            startActivity(intent2);
                        }
                        break;
                }
            }
        });


        refreshLayout.setColorSchemeColors(themeFocusCor);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe restarts at page 1, and the handler clears the old rows when that page
                // arrives.
                page=1;
                totalRv.reset();
                getSerialDada(userId,page+"",page_size+"");
            }
        });

        // Pull refresh on the list itself is off because refreshLayout handles refreshing; the
        // list only supplies load-more.
        totalRv.setPullRefreshEnabled(false);
        totalRv.setLoadingMoreEnabled(true);
        totalRv.setLoadingListener(this);

    }

    private void initViews() {
        LinearLayoutManager totalManager = new LinearLayoutManager(getContext());
        totalManager.setOrientation(LinearLayoutManager.VERTICAL);
        totalRv.setLayoutManager(totalManager);
        datas = new ArrayList<>();
        totalAdapter = new TotalAdapter(getContext(), datas,false);
        totalRv.setAdapter(totalAdapter);
    }



    /**
     * Left empty, since the list's own pull refresh is disabled.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // page is raised before the request so the handler's match check accepts this reply; a
        // failure lowers it again.
        page++;
        getSerialDada(userId,page+"",page_size+"");
    }
}
