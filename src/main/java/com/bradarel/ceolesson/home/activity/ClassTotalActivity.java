/*
 * Shows a paged list of course series of one kind, picked by the int extra "data", under a banner
 * header and a title chosen from that kind. onCreate binds views, builds the adapter over datas,
 * wires click, swipe and load-more listeners, then starts two requests: getAngel for a pinned
 * first item and getSerialDada for page 1. List callbacks hand rows to the main-thread handler
 * through the serialListBeen field and a message code. The handler merges rows into datas and
 * updates the adapter and loading indicators. Taps open the detail screen, or for kinds 1 and 2
 * run a purchase check that may open the order screen.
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

import com.google.gson.reflect.TypeToken;
import com.bradarel.ceolesson.AppState;
import com.bradarel.ceolesson.Http;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.home.adapter.TotalAdapter;
import com.bradarel.ceolesson.other.bean.SerialListBean;
import com.bradarel.ceolesson.other.frame.BaseActivity;
import com.bradarel.ceolesson.other.utils.MyTask;
import com.bradarel.ceolesson.other.utils.OiGsonUtils;
import com.bradarel.ceolesson.other.utils.OkHttpUtil;
import com.bradarel.ceolesson.other.utils.StatusBarUtil;
import com.bradarel.ceolesson.other.utils.ToastUtil;
import com.obbero.tools.ClickUtils;
import com.obbero.v7widget.recycler.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassTotalActivity extends BaseActivity implements XRecyclerView.LoadingListener {
    @BindView(R.id.root)
    SwipeRefreshLayout refreshLayout;
    @BindColor(R.color.theme_focus)
    int themeFocusCor;
    @BindView(R.id.total_rv)
    XRecyclerView totalRv;
    private int type;//1:CEO课堂,2英才计划,4名师阵容,8商战MBA
    /**
     * 1-based page last requested. onLoadMore raises it, a swipe refresh resets it to 1, and it is
     * lowered again when a later page fails.
     */
    private int page = 1;
    private int page_size = 10;
    /**
     * Backing list for the adapter; changes show only after notifyDataSetChanged. Position 0 may
     * hold a pinned item from getAngel, and click positions index straight into this list.
     */
    private List<SerialListBean> datas;
    private TotalAdapter totalAdapter;
    /**
     * Message codes for the handler. A failure message carries the requested page in arg1 and the
     * error text in obj.
     */
    private static final int WHAT_SUCCESS = 1002;
    private static final int WHAT_FAILED = 1003;
    private String userId;
    /**
     * Latest page of rows, parsed in getSerialDada's callback and read by the handler on
     * WHAT_SUCCESS; each response overwrites it.
     */
    private List<SerialListBean> serialListBeen;
    private String titleName;
    /**
     * Built during field initialisation on the main thread, so handleMessage runs there and may
     * touch views.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_SUCCESS:
                    // First page: when more than one item is held, the list is emptied and the
                    // pinned item for kind 1 or 2 is put back before the new rows are appended.
                    // With zero or one item held, the rows are added after what is already there.
                    if (page == 1) {
                        if (datas.size() > 1) {
                            datas.clear();
                            if (type==1&&ceoList.size()>0) {
                                datas.add(0, ceoList.get(0));
                            }else if (type==2&&yincaiList.size()>0){
                                datas.add(0, yincaiList.get(0));
                            }


                        }
                        refreshLayout.setRefreshing(false);
                    } else {
                        // Later page: a non-empty batch ends the load-more spinner, while an empty
                        // batch, e.g. page 3 returning no rows, marks the list as having no more.
                        if (serialListBeen.size() != 0) {
                            totalRv.loadMoreComplete();
                        } else {
                            totalRv.setNoMore(true);
                        }
                    }

                    datas.addAll(serialListBeen);
                    totalAdapter.notifyDataSetChanged();
                    break;
                case WHAT_FAILED:
                    // A failure on the first page empties the list, including the pinned item.
                    // isBuy also sends this message, so a failed purchase check on page 1 clears
                    // the list too. A failed list request for a later page lowers page again.
                    if (page == 1) {
                        datas.clear();
                        refreshLayout.setRefreshing(false);
                    } else {
                        // The page is only lowered if no newer load-more has moved it since this
                        // request. For example, page 3 failing while page is still 3 sets it back
                        // to 2.
                        if (msg.arg1 == page) {
                            page--;
                        }
                        totalRv.loadMoreComplete();
                    }
                    totalAdapter.notifyDataSetChanged();
                    showDialogs("请求失败");
                    break;
                default:
                    return false;
            }
            return true;
        }
    });
    private List<SerialListBean> yincaiList;
    private List<SerialListBean> ceoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_total);
        // Binding must come first because initViews and initEvents use the bound views and colour,
        // and initEvents needs the adapter that initViews creates.
        ButterKnife.bind(this);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor2(this);
        initViews();
        initEvents();
        initDatas();
    }

    private void initDatas() {
        // Kept in a field so swipe refresh and load-more reuse it.
        userId = AppState.getInstance().getIsLoginUserId();
        // getAngel starts before page 1, but the two responses may finish in either order.
        getAngel();

        getSerialDada(userId, "" + page, "" + page_size);
    }

    /**
     * 获取列对数据
     *
     * @param userId
     * @param page
     * @param page_size
     */
    private void getSerialDada(String userId, String page, String page_size) {
        if (!OkHttpUtil.isNetworkConnected()) {
            ToastUtil.showToast(this, "网络中断，请检查网络");
            // Without a network no request is made. The pull-down spinner is stopped and a
            // load-more is undone.
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
            if (this.page > 1) {
                this.page--;
                totalRv.loadMoreComplete();
            }
        } else {
            // Captured as an int at request time and sent in arg1 of failure messages, so the
            // handler can tell a stale failure from the current page.
            final int reqPage = Integer.parseInt(page);
            OkHttpUtil.doGet(Http.serialList(userId, "" + type, "new", "", "", "", page, page_size), new MyTask.IRequestCallback() {
                @Override
                public void success(Object object) {
                    try {
                        JSONObject root = new JSONObject(object.toString());
                        String code = root.getString("code");
                        String msg = root.getString("msg");
                        // Only code "200" counts as success, with rows taken from the "rows" array
                        // inside "data". Any other code, or JSON that fails to parse, is reported
                        // as a failure for this page.
                        if ("200".equals(code)) {
                            JSONObject data = root.getJSONObject("data");
                            serialListBeen = SerialListBean.arraySerialListBeanFromData(data.toString(), "rows");
                            handler.sendEmptyMessage(WHAT_SUCCESS);
                        } else {
                            handler.sendMessage(handler.obtainMessage(WHAT_FAILED, reqPage, 0, msg));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        handler.sendMessage(handler.obtainMessage(WHAT_FAILED, reqPage, 0, e.getMessage()));
                    }
                }

                @Override
                public void error(String msg) {
                    handler.sendMessage(handler.obtainMessage(WHAT_FAILED, reqPage, 0, msg));
                }
            });
        }
    }

    private void initEvents() {
        // The listener gets a click kind and the row position. Kind 1 always opens the detail
        // screen, while kind 2 depends on the course type. Request code 1001 lets onActivityResult
        // copy the collect state back.
        totalAdapter.setOnClickListener(new ClickUtils.OnClickListener() {
            @Override
            public void onClick(View v, int type, final int pos, int child) {
                switch (type){
                    case 1:
                        Intent intent = new Intent(ClassTotalActivity.this, SerialDetailActivity.class);
                        intent.putExtra("data", datas.get(pos));
                        intent.putExtra("position", pos);
                        startActivityForResult(intent, 1001);
                        break;
                    case 2:
                        // The outer course type is read here, because the parameter named type
                        // shadows it. Courses of kinds 1 and 2 go through the purchase check
                        // first.
                        if (ClassTotalActivity.this.type==1||ClassTotalActivity.this.type==2){
                            isBuy(""+datas.get(pos).id,pos);//判断是否已购买
                        }else {
                            Intent intent2 = new Intent(ClassTotalActivity.this, SerialDetailActivity.class);
                            intent2.putExtra("data", datas.get(pos));
                            intent2.putExtra("position", pos);
                            startActivityForResult(intent2, 1001);

                        }
                        break;
                }
            }
        });
        refreshLayout.setColorSchemeColors(themeFocusCor);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe starts over from page 1 and resets the list's load-more state. The
                // handler then rebuilds datas when page 1 arrives.
                page = 1;
                totalRv.reset();
                getSerialDada(userId, "" + page, "" + page_size);
            }
        });
        // Pulling is left to the SwipeRefreshLayout; the list only handles loading more.
        totalRv.setPullRefreshEnabled(false);
        totalRv.setLoadingMoreEnabled(true);
        totalRv.setLoadingListener(this);
    }

    private void initViews() {
        supportTitle(true);
        // Course kind from the launching intent, defaulting to 1 when absent. It picks the banner,
        // the title, the request parameter and the click behaviour.
        type = getIntent().getIntExtra("data",1);
        title.setLeftImage(R.mipmap.back);
        // Inflated against the content view for layout params but not attached; addHeaderView
        // places it above the rows.
        View headView = LayoutInflater.from(this).inflate(R.layout.header_serial, (ViewGroup) findViewById(android.R.id.content), false);
        ImageView headIv = (ImageView) headView.findViewById(R.id.head_iv);
        totalRv.addHeaderView(headView);
        switch (type) {
            case 1:
                headIv.setImageResource(R.mipmap.banner_ceo);
                titleName = "CEO课堂";
                break;
            case 2:
                headIv.setImageResource(R.mipmap.banner_smart);
                titleName = "英才计划";
                break;
            // Kind 4 sets only the title, leaving the header image as inflated.
            case 4:
                titleName = "名师阵容";
                break;
            case 8:
                headIv.setImageResource(R.mipmap.banner_ceo);
                titleName = "商战MBA";
                break;
        }
        title.setTitleText(titleName);
        LinearLayoutManager totalManager = new LinearLayoutManager(this);
        totalManager.setOrientation(LinearLayoutManager.VERTICAL);
        totalRv.setLayoutManager(totalManager);
        datas = new ArrayList<>();
        // The adapter is given datas. Later updates change datas in place and then call
        // notifyDataSetChanged.
        totalAdapter = new TotalAdapter(this, datas, false);
        // Kind 8 switches the adapter's isMba flag on.
        if (type == 8) {
            totalAdapter.isMba = true;
        }
        totalRv.setAdapter(totalAdapter);
    }

    /**
     * Left empty because pull refresh on the list is disabled in initEvents.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Each load-more asks for the next page of page_size rows. The page number is lowered again
        // if the request fails.
        page += 1;
        getSerialDada(userId, "" + page, "" + page_size);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1001:
                // Only a RESULT_OK return updates the item. The returned "data" string becomes
                // isCollect of the item at the position sent out, so the row keeps the detail
                // screen's collect state.
                if (resultCode == RESULT_OK) {
                    int pos = data.getIntExtra("position", 0);
                    String isCollect = data.getStringExtra("data");
                    datas.get(pos).isCollect = isCollect;
                }
                break;
        }
    }

    /**
     * 是否已经购买
     */
    private void isBuy(String cid, final int pos) {
        // The server's "data" int decides the outcome. A value of 0 opens the order screen with
        // the row's name, thumb, price, dates, id, teacher and cities, and any other value shows
        // an already-bought toast. A non-200 code does nothing, and a parse error is only printed.
        OkHttpUtil.doGet(Http.isBuyAngle(cid), new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                try {
                    JSONObject root = new JSONObject(object.toString());
                    String code = root.getString("code");
                    String msg = root.getString("msg");
                    if ("200".equals(code)) {
                        final int data = root.getInt("data");
                        if (data == 0) {
                            // The order screen and the toast are started through runOnUiThread so
                            // they run on the main thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent2 = new Intent(ClassTotalActivity.this, ConfirmOrderActivity.class);
                                    intent2.putExtra("title", datas.get(pos).name);
                                    intent2.putExtra("img", datas.get(pos).thumb);
                                    intent2.putExtra("price", datas.get(pos).price);
                                    intent2.putExtra("start", datas.get(pos).begin_at);
                                    intent2.putExtra("valid", datas.get(pos).end_at);
                                    intent2.putExtra("id", datas.get(pos).id);
                                    intent2.putExtra("teacher", datas.get(pos).teacher_name);
                                    intent2.putExtra("city", datas.get(pos).citys);
                                    startActivity(intent2);
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    toast("您已购买了天使产品，请勿重复购买");
                                }
                            });

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(String msg) {
                handler.sendMessage(handler.obtainMessage(WHAT_FAILED, msg));
            }
        });

    }
    private void getAngel() {
        // The response holds pinned candidates under "data.ceo" and "data.yincai". Both lists are
        // kept, though only the one for the current kind is used. A non-200 code or a parse error
        // leaves both fields null.
        OkHttpUtil.doGet(Http.ROOT + "/course/getAngle.do", new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                try {
                    JSONObject root = new JSONObject(object.toString());
                    String code = root.getString("code");
                    String msg = root.getString("msg");
                    if ("200".equals(code)) {
                        JSONArray ceoArray = root.getJSONObject("data").getJSONArray("ceo");
                        JSONArray yincaiArray = root.getJSONObject("data").getJSONArray("yincai");
                         // The anonymous TypeToken subclass carries the generic
                         // List<SerialListBean> type to Gson.
                         ceoList= OiGsonUtils.fromJson(ceoArray.toString(), new TypeToken<List<SerialListBean>>() {}.getType());
                         yincaiList= OiGsonUtils.fromJson(yincaiArray.toString(), new TypeToken<List<SerialListBean>>() {}.getType());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Responses from getAngel and the first page can arrive in either
                                // order. Inserting at index 0 keeps the pinned item first either
                                // way, and the adapter is told so the rows on screen follow. Only
                                // types 1 and 2 get one, and only when the server list is non-empty.
                                if (type==1&&ceoList.size()>0){
                                    datas.add(0, ceoList.get(0));
                                }else if (type==2&&yincaiList.size()>0){
                                    datas.add(0, yincaiList.get(0));
                                }
                                totalAdapter.notifyDataSetChanged();
                            }
                        });

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Network errors here are ignored, so the list simply shows no pinned item.
            @Override
            public void error(String msg) {
            }
        });
    }

}
