/*
 * Shows a paged list of MBA course rows under a header image: one page loads on create, the next
 * page loads when the list is scrolled to its end, and a swipe-down reloads from page 1.
 * getSerialDada checks the network and sends a GET through OkHttpUtil. Each callback posts a
 * message to handler, tagged in arg1 with the page that call asked for, and handler edits the
 * shared datas list that MbaAdapter renders. The page field is the paging cursor; onLoadMore
 * advances it, the refresh listener resets it and a failed page rolls it back. Tapping a row opens
 * MbaDetailActivity with that row's bean.
 */
package com.bradarel.ceolesson.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.bradarel.ceolesson.AppState;
import com.bradarel.ceolesson.Http;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.home.adapter.MbaAdapter;
import com.bradarel.ceolesson.other.bean.ClassListBean;
import com.bradarel.ceolesson.other.frame.BaseActivity;
import com.bradarel.ceolesson.other.utils.MyTask;
import com.bradarel.ceolesson.other.utils.OkHttpUtil;
import com.bradarel.ceolesson.other.utils.StatusBarUtil;
import com.bradarel.ceolesson.other.utils.ToastUtil;
import com.obbero.tools.ClickUtils;
import com.obbero.v7widget.recycler.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MbaActivity extends BaseActivity implements XRecyclerView.LoadingListener {
    @BindView(R.id.total_rv)
    XRecyclerView totalRv;
    @BindColor(R.color.theme_focus)
    int themeFocusCor;
    @BindView(R.id.root)
    SwipeRefreshLayout refreshLayout;
    private String userId;
    /**
     * The same list instance is handed to MbaAdapter in initViews, and handler clears and fills it
     * in place before notifying. Reassigning it would leave the adapter showing a stale list.
     */
    private List<ClassListBean> datas;
    private MbaAdapter totalAdapter;

    /**
     * Last page asked for, starting at 1. Load-more raises it before sending, swipe refresh sets
     * it back to 1, and a failed load-more lowers it again so the next scroll asks for the same
     * page.
     */
    private int page = 1;
    private int page_size = 10;

    /**
     * Message codes for handler. arg1 carries the requested page and obj carries the parsed rows
     * or an error text.
     */
    private static final int WHAT_SUCCESS = 1002;
    private static final int WHAT_FAILED = 1003;
    private List<ClassListBean> serialListBeen;
    private String titleName;
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_SUCCESS:
                    // Success messages are only built with the list returned by
                    // arrayClassListBeanFromData, so this cast matches what is sent.
                    List<ClassListBean> rows = (List<ClassListBean>) msg.obj;
                    // Page 1 comes from the first load or a swipe refresh, so the rows replace the
                    // list instead of extending it. For example, after pages 1 to 3 (30 rows) a
                    // refresh clears them and then adds the 10 new rows.
                    if (msg.arg1 == 1) {
                        if (datas.size() > 0) {
                            datas.clear();
                        }
                        refreshLayout.setRefreshing(false);//下拉的隐藏掉
                    } else {
                        // An empty page ends paging. With 23 items, page 3 returns 3 rows and
                        // loading completes normally; the next scroll asks for page 4, gets 0
                        // rows, and the list is marked as having no more.
                        if (rows.size() != 0) {
                            totalRv.loadMoreComplete();
                        } else {
                            totalRv.setNoMore(true);
                        }
                    }

                    datas.addAll(rows);
                    totalAdapter.notifyDataSetChanged();
                    break;
                case WHAT_FAILED:
                    if (msg.arg1 == 1) {
                        // A failed first load or refresh leaves the list empty instead of keeping
                        // old rows.
                        datas.clear();
                        refreshLayout.setRefreshing(false);//下拉的隐藏掉
                    } else {
                        // The cursor is only lowered if it still points at the failed page. If a
                        // refresh has already set it to 1, it is left alone. Example: page 3 fails
                        // while page is 3, so page becomes 2 and the next scroll requests 3 again.
                        if (page == msg.arg1) {
                            page--;
                        }
                        totalRv.loadMoreComplete();
                    }
                    totalAdapter.notifyDataSetChanged();
                    // The error text in msg.obj is not shown; every failure gets the same dialog.
                    showDialogs("请求失败");
                    break;
                default:
                    return false;
            }
            return true;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before initViews reads totalRv. initViews creates the adapter before
        // initEvents attaches its click listener, and the first request comes last.
        setContentView(R.layout.activity_class_total);
        ButterKnife.bind(this);
        StatusBarUtil.transparencyBar(this);//透明通知栏
        StatusBarUtil.setStatusBarColor2(this);
        initViews();
        initEvents();
        initDatas();
    }

    private void initDatas() {
        // Read once and reused by every later refresh and load-more call.
        userId = AppState.getInstance().getIsLoginUserId();
        getSerialDada(userId, page + "", page_size + "");

    }

    /**
     * 网络请求
     */
    private void getSerialDada(String userId, String page, String page_size) {
        // With no network no request is sent. Any refresh spinner is stopped so it does not keep
        // spinning, and a pending load-more is ended.
        final int requestedPage = Integer.parseInt(page);
        boolean networkConnected = OkHttpUtil.isNetworkConnected();
        if (!networkConnected) {
            ToastUtil.showToast(this, "网络中断，请检查网络");
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);//下拉的隐藏掉
            }
            // Only load-more calls (page above 1) move the cursor back and end the footer's
            // loading state. The same rollback rule applies as in the handler's failure branch.
            if (requestedPage != 1) {
                if (this.page == requestedPage) {
                    this.page--;
                }
                totalRv.loadMoreComplete();
            }
            return;
        }
        // Page and page size travel as decimal strings. requestedPage is final, so every reply is
        // tagged with the page this call asked for, not the page value when the reply arrives.
        OkHttpUtil.doGet(Http.mbaCourseList(page, page_size, "", "8"), new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                try {
                    JSONObject root = new JSONObject(object.toString());
                    String code = root.getString("code");
                    String msg = root.getString("msg");
                    if ("200".equals(code)) {
                        JSONObject data = root.getJSONObject("data");
                        // The parsed rows reach the handler in the message, and the handler
                        // reads them on the main thread.
                        List<ClassListBean> rows = ClassListBean.arrayClassListBeanFromData(data.toString(), "rows");
                        handler.sendMessage(handler.obtainMessage(WHAT_SUCCESS, requestedPage, 0, rows));
                    } else {
                        // A reply whose code is not "200" is handled like a transport failure.
                        handler.sendMessage(handler.obtainMessage(WHAT_FAILED, requestedPage, 0, msg));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Malformed JSON, or a reply missing "code", "msg" or "data", also becomes a
                    // failure for the same page.
                    handler.sendMessage(handler.obtainMessage(WHAT_FAILED, requestedPage, 0, e.getMessage()));
                }
            }

            @Override
            public void error(String msg) {
                handler.sendMessage(handler.obtainMessage(WHAT_FAILED, requestedPage, 0, msg));
            }

        });
    }

    private void initEvents() {
        totalAdapter.setOnClickListener(new ClickUtils.OnClickListener() {
            @Override
            public void onClick(View view, int viewType, int groupPosition, int childPosition) {
                switch (viewType) {
                    case 1:
                        // viewType 1 is the row click; groupPosition is used directly as the index
                        // into datas.
                        MbaDetailActivity.actionStart(MbaActivity.this, datas.get(groupPosition));
                        break;
                    default:
                        break;
                }
            }
        });

        refreshLayout.setColorSchemeColors(themeFocusCor);
        //下拉刷新监听
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Setting page to 1 makes the reply take the replace branch in handler.
                page = 1;
                totalRv.reset();
                getSerialDada(userId, page + "", page_size + "");
            }
        });
        // Pull-down is left to refreshLayout so that only one refresh gesture exists; the recycler
        // only pages upward.
        totalRv.setPullRefreshEnabled(false);//禁止下拉
        totalRv.setLoadingMoreEnabled(true);//允许上拉
        totalRv.setLoadingListener(this);
    }

    private void initViews() {
        supportTitle(true);
        title.setLeftImage(R.mipmap.back);
        // The content view is passed so the header gets its layout params, but it is not attached
        // there because the recycler adds it as a header.
        View headView = LayoutInflater.from(this).inflate(R.layout.header_serial, (ViewGroup) this.findViewById(android.R.id
                .content), false);
        ImageView headIv = (ImageView) headView.findViewById(R.id.head_iv);
        totalRv.addHeaderView(headView);
        headIv.setImageResource(R.mipmap.banner_ceo);
        titleName = "商战MBA";
        title.setTitleText(titleName);

        LinearLayoutManager totalManager = new LinearLayoutManager(this);
        totalManager.setOrientation(LinearLayoutManager.VERTICAL);
        totalRv.setLayoutManager(totalManager);
        // The list must exist before the adapter is built around it.
        datas = new ArrayList<>();
        totalAdapter = new MbaAdapter(this, datas);
        totalRv.setAdapter(totalAdapter);
    }

    /**
     * Left empty because the recycler's own pull refresh is disabled; refresh goes through
     * refreshLayout's listener.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // The cursor moves before the request, so a failure has to bring it back down, as the
        // handler and getSerialDada do.
        page++;
        getSerialDada(userId, page + "", page_size + "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1001:
                if (resultCode == RESULT_OK) {
                    // Copies the collect state returned under "data" into the row at "position" (0
                    // if absent), changing the bean in place.
                    int position = data.getIntExtra("position", 0);
                    String isCollect = data.getStringExtra("data");
                    datas.get(position).isCollect = isCollect;
                }
                break;
            default:
                break;
        }
    }


}
