/*
 * Shows the signed-in user's orders in one list under four tabs: all orders, status 0, status 1,
 * and a combined view of status 2 followed by status 3. Each tab first shows the last server reply
 * cached in ShareUtils for that status, then posts to get_user_order_list.do; a fresh 200 reply
 * overwrites both the cache and the list. Replies are checked against requestSeq, so only the
 * latest tab's data reaches the list, and every list change runs inside a Runnable posted to
 * handler. Buttons inside a row report through listener and lead to payment, ChargeBackActivity,
 * the reCancleOrder request, order confirmation or deletion, while a plain row tap opens a detail
 * screen.
 */
package com.bradarel.ceolesson.mine.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradarel.ceolesson.AppState;
import com.bradarel.ceolesson.Http;
import com.bradarel.ceolesson.MainActivity;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.home.activity.BrainDetailActivity;
import com.bradarel.ceolesson.home.activity.ConfirmOrderActivity;
import com.bradarel.ceolesson.home.activity.ConfirmPayActivity;
import com.bradarel.ceolesson.home.activity.SerialDetailActivity;
import com.bradarel.ceolesson.home.activity.StudyTourDetailActivity2;
import com.bradarel.ceolesson.mine.adapter.MyOrderAdapter;
import com.bradarel.ceolesson.mine.bean.MyOrderBean;
import com.bradarel.ceolesson.other.bean.ClassListBean;
import com.bradarel.ceolesson.other.bean.SerialListBean;
import com.bradarel.ceolesson.other.common.CommonPopup;
import com.bradarel.ceolesson.other.event.MyOrderEvent;
import com.bradarel.ceolesson.other.frame.BaseActivity;
import com.bradarel.ceolesson.other.utils.GsonUtils;
import com.bradarel.ceolesson.other.utils.MyTask;
import com.bradarel.ceolesson.other.utils.OkHttpUtil;
import com.bradarel.ceolesson.other.utils.StatusBarUtil;
import com.obbero.tools.ClickUtils;
import com.obbero.tools.ShareUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the ListView's item listener itself, so a plain row tap comes to onItemClick while the
 * buttons inside a row go through listener.
 */
public class MyOrderActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @BindView(R.id.tv_all)
    TextView tv_all;
    @BindView(R.id.tv_wait_pay)
    TextView tv_wait_pay;
    @BindView(R.id.tv_payed)
    TextView tv_payed;
    @BindView(R.id.tv_quit_cash)
    TextView tv_quit_cash;
    @BindView(R.id.lv_order)
    ListView lv_order;

    /**
     * Shared with adapter. It is changed only inside Runnables posted to handler, each followed by
     * notifyDataSetChanged, so the adapter never sees a half-changed list.
     */
    private List<MyOrderBean.DataBean.RowsBean> list;
    private MyOrderAdapter adapter;
    /**
     * Each new myOrder call except a chained "3" raises this counter, and a reply whose captured
     * value no longer matches it is ignored; volatile because the network callbacks read it.
     */
    private volatile int requestSeq;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor2(this);
        ButterKnife.bind(this);
        // Views must be bound before initView uses them, and initView must create list and adapter
        // before initialize parses any cached data into them.
        initView();
        initialize();
    }

    @Override
    protected void initialize() {
        super.initialize();
        setSelect(0);
        // The All tab's cache key is ROOT + path + user id with no status digit, the same key the
        // All reply writes, so the last list appears at once before the request returns.
        String cache = ShareUtils.getInstance().getCache(Http.ROOT + "/order/get_user_order_list.do" + AppState.getInstance().getUserId());
        if (!TextUtils.isEmpty(cache)) {
            parmMyOrderJson(cache);
        }
        // A null status sends no status field, which asks for every order.
        myOrder(null);
    }

    @Subscribe
    public void onEventMainThread(MyOrderEvent event) {
        // Any MyOrderEvent resets the screen to the All tab and reloads it, whichever tab was
        // open.
        initialize();
    }

    private void initView() {
        supportTitle(true);
        title.setLeftImage(R.mipmap.back);
        title.setTitleText("我的订单");
        setSelect(0);

        list = new ArrayList<>();
        // The adapter gets listener, so a button inside a row reports an action type and the row
        // position back to this activity.
        adapter = new MyOrderAdapter(list, this, listener);
        lv_order.setAdapter(adapter);
        lv_order.setOnItemClickListener(this);

        // Stays registered until onDestroy, so MyOrderEvent reaches this screen for as long as it
        // exists.
        EventBus.getDefault().register(this);
    }

    /**
     * 查询订单列表, status 为 null 时查询全部; 查询 "2" 后会再查询 "3" 并追加到列表
     */
    private void myOrder(final String status) {
        // Worked example of the sequence check: with requestSeq at 4, tapping the status 2 tab
        // gives seq 5, and its chained "3" request also uses 5; if the All tab is tapped in
        // between, requestSeq becomes 6 and both late replies are dropped.
        setLoading(true);
        // A chained "3" request continues the "2" request that started it.
        final int seq = "3".equals(status) ? requestSeq : ++requestSeq;
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("uid", AppState.getInstance().getUserId());
        if (status != null) {
            builder.add("status", status);
        }
        // Page 1 with a page size of 999 fetches up to 999 orders in a single request; nothing
        // asks for a second page.
        builder.add("page", "1");
        builder.add("page_size", "999");
        RequestBody body = builder.build();
        OkHttpUtil.doPost(Http.ROOT + "/order/get_user_order_list.do", body, new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {

                // Posted before parsing, so the loading state ends for every reply, including
                // non-200 and stale ones.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        setLoading(false);
                    }
                });
                try {
                    // A body that is not a JSON object, or that lacks "code", throws here and is
                    // handled in the catch below.
                    JSONObject root = new JSONObject(object.toString());
                    String code = root.getString("code");
                    // A non-200 code leaves the list and the cache untouched, as does a reply to a
                    // request that a later one has replaced.
                    if ("200".equals(code) && seq == requestSeq) {
                        if (status == null) {
                            // The cache key is ROOT + path + user id for All, and ROOT + path +
                            // status digit + user id for the other statuses; with user id "7" and
                            // status "1" the key ends in "get_user_order_list.do17".
                            ShareUtils.getInstance().setCache(Http.ROOT + "/order/get_user_order_list.do" + AppState.getInstance().getUserId(), root.toString());
                            parmMyOrderJson(root.toString());
                        } else if (status.equals("0")) {
                            ShareUtils.getInstance().setCache(Http.ROOT + "/order/get_user_order_list.do" + 0 + AppState.getInstance().getUserId(), root.toString());
                            parmMyOrderJson(root.toString());
                        } else if (status.equals("1")) {
                            ShareUtils.getInstance().setCache(Http.ROOT + "/order/get_user_order_list.do" + 1 + AppState.getInstance().getUserId(), root.toString());
                            parmMyOrderJson(root.toString());
                        } else if (status.equals("2")) {
                            ShareUtils.getInstance().setCache(Http.ROOT + "/order/get_user_order_list.do" + 2 + AppState.getInstance().getUserId(), root.toString());
                            parmMyOrderJson(root.toString());
                            // The "2" rows are already posted as a replacement when "3" is
                            // requested, and the "3" reply is appended later on the same handler,
                            // so status 2 rows always come before status 3 rows.
                            myOrder("3");
                        } else if (status.equals("3")) {
                            ShareUtils.getInstance().setCache(Http.ROOT + "/order/get_user_order_list.do" + 3 + AppState.getInstance().getUserId(), root.toString());
                            // Appends instead of replacing, completing the combined 2-then-3 view.
                            parmMyOrderJson1(root.toString());
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            setLoading(false);
                        }
                    });
                }
            }

            @Override
            public void error(String msg) {
                // A failed request only ends loading, so the list keeps whatever cached or earlier
                // rows it showed.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        setLoading(false);
                    }
                });
            }
        });
    }

    /**
     * 解析我的订单数据
     */
    private void parmMyOrderJson(final String root) {
        // Replaces the whole list; replies for tabs no longer shown are dropped before this.
        handler.post(new Runnable() {
            @Override
            public void run() {
                list.clear();
                // Parsing runs inside the posted Runnable, after the old rows are cleared.
                MyOrderBean myOrderBean = GsonUtils.GsonToBean(root, MyOrderBean.class);
                list.addAll(myOrderBean.getData().getRows());
                adapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Appends the parsed rows to the list without clearing it; used only for status 3 after status
     * 2. Posts to the same handler run in order, so a cached "2" list of 3 rows followed by a
     * cached "3" list of 2 rows shows 5 rows.
     */
    private void parmMyOrderJson1(final String root) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                MyOrderBean myOrderBean = GsonUtils.GsonToBean(root, MyOrderBean.class);
                list.addAll(myOrderBean.getData().getRows());
                adapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * type chooses the action and pos is the adapter position of the row whose button was pressed.
     */
    private ClickUtils.OnClickListener listener = new ClickUtils.OnClickListener() {

        @Override
        public void onClick(View v, int type, int pos, int child) {
            switch (type) {
                case MyOrderAdapter.ZHIFU:
                    Intent payIntent = new Intent(MyOrderActivity.this, ConfirmPayActivity.class);
                    payIntent.putExtra("intent_data", adapter.getItem(pos).getOrdermoney());
                    // Parent_id 1 or 2 sends the row id as "id" and any other value sends it as
                    // "course_id"; onItemClick uses the same 1-or-2 grouping to pick
                    // SerialDetailActivity.
                    if (adapter.getItem(pos).getParent_id() == 1 ||
                            adapter.getItem(pos).getParent_id() == 2) {
                        payIntent.putExtra("id", adapter.getItem(pos).getId());
                    } else {
                        payIntent.putExtra("course_id", adapter.getItem(pos).getId());
                    }
                    payIntent.putExtra("title", adapter.getItem(pos).getTitle());
                    payIntent.putExtra("code", adapter.getItem(pos).getCode());
                    startActivity(payIntent);
                    break;
                case MyOrderAdapter.TUIDAN:
                    Intent intent = new Intent(MyOrderActivity.this, ChargeBackActivity.class);
                    MyOrderBean.DataBean.RowsBean rowsBean = adapter.getItem(pos);
                    // The whole row object is handed to ChargeBackActivity under this key.
                    intent.putExtra("MyOrderBean.DataBean.RowsBean", rowsBean);
                    startActivity(intent);
                    break;
                case MyOrderAdapter.QVXIAOTUIKUAN:
                    //取消退单
                    reCancleOrder(adapter.getItem(pos).getCode());

                    break;
                case MyOrderAdapter.CHONGXINGOUMAI:
                    // Fills the order confirmation screen from the row's product fields: name as
                    // title, thumb as image, and the begin and end times as start and valid.
                    Intent confirmIntent = new Intent(MyOrderActivity.this, ConfirmOrderActivity.class);
                    adapter.getItem(pos);
                    confirmIntent.putExtra("title", adapter.getItem(pos).getName());
                    confirmIntent.putExtra("img", adapter.getItem(pos).getThumb());
                    confirmIntent.putExtra("price", adapter.getItem(pos).getPrice());
                    confirmIntent.putExtra("start", adapter.getItem(pos).getBegin_at());
                    confirmIntent.putExtra("valid", adapter.getItem(pos).getEnd_at());
                    confirmIntent.putExtra("id", adapter.getItem(pos).getId());
                    confirmIntent.putExtra("teacher", "");
                    confirmIntent.putExtra("city", adapter.getItem(pos).getCitys());
                    startActivity(confirmIntent);
                    break;
                // Type 100 asks for deletion, which first goes through a confirmation popup.
                case 100:
                    showInfoPop(pos);
                    break;
            }
        }
    };

    /**
     * Both popup buttons dismiss it; only the sure button starts the delete request.
     */
    private void showInfoPop(final int pos) {
        final MyOrderBean.DataBean.RowsBean rowsBean = adapter.getItem(pos);
        final CommonPopup c = new CommonPopup(this);
        c.setContent("您确定要删除该订单?");
        c.setSureText("确定");
        c.setCancelText("取消");
        c.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.sure) {
                    // The row captured when the popup opened is passed on by its code. It is
                    // removed from the list only after the server confirms.
                    delOrder(rowsBean.getCode(), pos);
                    c.dismiss();
                } else {
                    c.dismiss();
                }
            }
        });
        // Shown centered over the activity's content view.
        c.showAtLocation(getContentView(), Gravity.CENTER, 0, 0);
    }

    /**
     * 删除订单
     */
    private void delOrder(String code, final int pos) {
        final String orderCode = code;
        // Only a 200 reply changes the list; a failure or another code leaves the row in place
        // without a message.
        OkHttpUtil.doGet(Http.delCode(code), new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                try {
                    JSONObject root = new JSONObject(object.toString());
                    String code = root.getString("code");
                    // The value is unused, but a reply without "msg" throws here and is treated as
                    // a parse failure, so nothing is removed.
                    root.getString("msg");
                    if ("200".equals(code)) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                showDialogs("删除成功");
                                // Removes only the first row with the same code. If a reload has
                                // already dropped that row, nothing is removed and the list is
                                // simply redrawn.
                                for (int i = 0; i < list.size(); i++) {
                                    if (TextUtils.equals(orderCode, list.get(i).getCode())) {
                                        list.remove(i);
                                        break;
                                    }
                                }
                                adapter.notifyDataSetChanged();

                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(String msg) {

            }
        });
    }

    private void reCancleOrder(String code) {
        // Sends the order code with the current user id; as with delete, failures are silent.
        OkHttpUtil.doGet(Http.cancleBackOrder(code, AppState.getInstance().getUserId()), new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                try {
                    JSONObject root = new JSONObject(object.toString());
                    String code = root.getString("code");
                    root.getString("msg");
                    if ("200".equals(code)) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                showDialogs("取消退单成功");
                                // initialize switches back to the All tab and reloads it, so the
                                // order shows up with its updated state.
                                initialize();

                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(String msg) {

            }
        });
    }

    @OnClick({R.id.tv_all, R.id.tv_wait_pay, R.id.tv_payed, R.id.tv_quit_cash})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_all:
                setSelect(0);
                // Unlike initialize, this branch shows no cached All reply first, so the previous
                // tab's rows stay until the reply arrives.
                myOrder(null);
                break;
            case R.id.tv_wait_pay:
                setSelect(1);
                // Reads the key that a status "0" reply writes.
                String cache = ShareUtils.getInstance().getCache(Http.ROOT + "/order/get_user_order_list.do" + 0 + AppState.getInstance().getUserId());
                if (!TextUtils.isEmpty(cache)) {
                    parmMyOrderJson(cache);
                }
                myOrder("0");
                break;
            case R.id.tv_payed:
                setSelect(2);
                String cache1 = ShareUtils.getInstance().getCache(Http.ROOT + "/order/get_user_order_list.do" + 1 + AppState.getInstance().getUserId());
                if (!TextUtils.isEmpty(cache1)) {
                    parmMyOrderJson(cache1);
                }
                myOrder("1");
                break;
            case R.id.tv_quit_cash:
                setSelect(3);
                // Worked example: cached status 2 has 3 rows and cached status 3 has 2 rows, so
                // the replace then the append give 5 rows before the network refresh; myOrder("2")
                // then repeats the replace and the append with fresh data.
                String cache2 = ShareUtils.getInstance().getCache(Http.ROOT + "/order/get_user_order_list.do" + 2 + AppState.getInstance().getUserId());
                if (!TextUtils.isEmpty(cache2)) {
                    parmMyOrderJson(cache2);
                }
                String cache3 = ShareUtils.getInstance().getCache(Http.ROOT + "/order/get_user_order_list.do" + 3 + AppState.getInstance().getUserId());
                if (!TextUtils.isEmpty(cache3)) {
                    parmMyOrderJson1(cache3);
                }
                myOrder("2");
                break;
        }
    }

    /**
     * Resets all four tabs to the plain color first, so exactly one tab is highlighted for index 0
     * to 3 and none for any other value.
     */
    private void setSelect(int index) {
        resetTabs();
        switch (index) {
            case 0:
                tv_all.setTextColor(Color.parseColor("#214ea0"));
                break;
            case 1:
                tv_wait_pay.setTextColor(Color.parseColor("#214ea0"));
                break;
            case 2:
                tv_payed.setTextColor(Color.parseColor("#214ea0"));
                break;
            case 3:
                tv_quit_cash.setTextColor(Color.parseColor("#214ea0"));
                break;
            default:
                break;
        }
    }

    private void resetTabs() {
        tv_all.setTextColor(Color.parseColor("#444444"));
        tv_wait_pay.setTextColor(Color.parseColor("#444444"));
        tv_payed.setTextColor(Color.parseColor("#444444"));
        tv_quit_cash.setTextColor(Color.parseColor("#444444"));
    }

    /**
     * ListView的点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Looks the row up in list by position, the same list the adapter shows.
        MyOrderBean.DataBean.RowsBean rowsBean = list.get(position);
        if (rowsBean.getParent_id() == 1 || rowsBean.getParent_id() == 2) {
            Intent intent = new Intent(this, SerialDetailActivity.class);
            // Copies the row into a SerialListBean by serializing it to JSON and parsing it back,
            // so fields with matching JSON names carry over; cate_id is then set from goods_id.
            SerialListBean serialListBean = GsonUtils.GsonToBean(GsonUtils.GsonString(rowsBean), SerialListBean.class);
            serialListBean.cate_id = rowsBean.getGoods_id();
            intent.putExtra("data", serialListBean);
            startActivity(intent);
        } else if (rowsBean.getParent_id() == 3) {
            Intent intent = new Intent(this, BrainDetailActivity.class);
            ClassListBean classListBean = GsonUtils.GsonToBean(GsonUtils.GsonString(rowsBean), ClassListBean.class);
            intent.putExtra("data", classListBean);
            startActivity(intent);
        } else if (rowsBean.getParent_id() == 4) {
            Intent intent = new Intent(this, BrainDetailActivity.class);
            ClassListBean classListBean = GsonUtils.GsonToBean(GsonUtils.GsonString(rowsBean), ClassListBean.class);
            intent.putExtra("data", classListBean);
            // Parent_id 4 opens the same screen as 3, with type "1" added.
            intent.putExtra("type", "1");
            startActivity(intent);
        } else if (rowsBean.getParent_id() == 5) {
            // Parent_id 5 opens the study tour screen; any parent_id other than 1 to 5 makes the
            // tap do nothing.
            Intent intent = new Intent(this, StudyTourDetailActivity2.class);
            ClassListBean classListBean = GsonUtils.GsonToBean(GsonUtils.GsonString(rowsBean), ClassListBean.class);
            intent.putExtra("data", classListBean);
            startActivity(intent);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // Back, like the title's left button below, goes through openActivity_ with MainActivity
        // rather than super.onBackPressed().
        openActivity_(MainActivity.class);
    }

    @Override
    public void onLeftClick(View view) {
        openActivity_(MainActivity.class);
    }
}
