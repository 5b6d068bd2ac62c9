/*
 * Single-column filter popup that always uses pop_building and, for pos 1 to 3, fills one list
 * with fixed choices (live/replay, hot/new/normal, price up/down). A tap on any row closes the
 * popup and reports pos, the row index and the row's bean to the OnChooseListener. It also holds
 * request methods for a series list keyed by type and for price ranges; their callbacks keep the
 * parsed rows in fields and post message codes to the Handler, which appends rows to the same
 * adapter. Views are built before data, since initData and the Handler write into the adapter that
 * initView creates.
 */
package com.bradarel.ceolesson.other.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bradarel.ceolesson.Http;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.home.adapter.BuildingSelectorAdapter;
import com.bradarel.ceolesson.other.bean.MvSerialBean;
import com.bradarel.ceolesson.other.bean.PriceBean;
import com.bradarel.ceolesson.other.utils.MyTask;
import com.bradarel.ceolesson.other.utils.OkHttpUtil;
import com.obbero.tools.ClickUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BuildingPopup2 extends PopupWindow {

    private static final int WHAT_SUCCESS = 1002;
    private static final int WHAT_FAILED = 1003;
    /**
     * The value 1004 means price ranges here, while BuildingPopup uses it for second-level
     * categories; the codes are private, so each class reads them only through its own Handler.
     */
    private static final int WHAT_PRICE_SUCCESS = 1004;
    private View rootView;
    private int pos, type;
    private RecyclerView recycler;
    private OnChooseListener listener;
    private BuildingSelectorAdapter adapter;
    private Context context;
    private int width;
    private List<MvSerialBean> serialListBeen;
    private List<PriceBean> priceBeen;//价格范围
    private TextView etMin, etMax;

    public BuildingPopup2(Context context, int pos, int type) {
        super(context);
        this.context = context;
        this.pos = pos;
        this.type = type;
        baseInit(context, pos);
    }

    private void baseInit(Context context, final int pos) {
        // Unlike BuildingPopup, the layout is the same for every pos, and there is only one list.
        rootView = LayoutInflater.from(context).inflate(R.layout.pop_building, null);
        setContentView(rootView);
        width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable());
        // Tapping outside the list closes the popup and then tells the listener.
        rootView.findViewById(R.id.dismissView).setOnClickListener(new ClickUtils.OnClickListener() {
            @Override
            public void onClick(View v, int type, int pos, int child) {
                dismiss();
                if (listener != null) {
                    listener.onDismissClick();
                }

            }
        });
        initView();
        initData();
    }

    public void initView() {
        recycler = (RecyclerView) rootView.findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) recycler.getLayoutParams();
        // Integer maths, multiplied before it divides: with width 720 and pos 2, the list starts
        // at 240 and is 240 wide.
        containerParams.leftMargin = (pos - 1) * width / 3;
        containerParams.width = width / 3;
        recycler.setLayoutParams(containerParams);
        adapter = new BuildingSelectorAdapter(context, new ArrayList<MvSerialBean>()) {
            @Override
            public void onItemClick(int position) {
                // Every tap closes the popup before it reports, and position indexes adapter.data
                // directly, so row 0 is the first fixed or "全部" row.
                super.onItemClick(position);
                dismiss();
                if (listener != null) {
                    listener.onChoose(pos, position, adapter.data.get(position));
                }

            }
        };
        recycler.setAdapter(adapter);
    }

    public void setOnChooseListener(OnChooseListener listener) {
        this.listener = listener;
    }

    public void initData() {
        // Each fixed list starts with its first row selected; pos 4 adds no rows, so its list
        // stays empty.
        switch (pos) {
            case 1://直播,回放
                adapter.data.add(new MvSerialBean("直播中"));
                adapter.data.add(new MvSerialBean("回放"));
                adapter.data.get(0).isChecked = true;
                adapter.notifyDataSetChanged();
                addSetListener();
                break;
            case 2://热门新增普通
                adapter.data.add(new MvSerialBean("热门"));
                adapter.data.add(new MvSerialBean("新增"));
                adapter.data.add(new MvSerialBean("普通"));
                adapter.data.get(0).isChecked = true;
                adapter.notifyDataSetChanged();
                addSetListener();
                break;
            case 3://价格升序降序
                adapter.data.add(new MvSerialBean("价格升序"));
                adapter.data.add(new MvSerialBean("价格降序"));
                adapter.data.get(0).isChecked = true;
                adapter.notifyDataSetChanged();
                addSetListener();
                break;
            case 4:
                addSetListener();
                break;
        }
    }

    private void addSetListener() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BuildingPopup2.this.listener != null) {
                    dismiss();
                    BuildingPopup2.this.listener.onSet(pos);
                }
            }
        };
    }

    /**
     * 系列
     */
    private void getClassType() {
        // Asks for the series list for type; on code "200" the rows go into serialListBeen and
        // WHAT_SUCCESS is posted. A JSONException is only logged, so no message, toast or list
        // change follows.
        OkHttpUtil.doGet(Http.mvSerial(type + ""), new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                JSONObject object1;
                JSONObject dataObject;
                try {
                    object1 = new JSONObject(object.toString());
                    String code = object1.getString("code");
                    String msg = object1.getString("msg");
                    if ("200".equals(code)) {
                        dataObject = object1.getJSONObject("data");
                        serialListBeen = MvSerialBean.arrayClassListBeanFromData(dataObject.toString(), "rows");
                        handler.sendEmptyMessage(WHAT_SUCCESS);
                    } else {
                        handler.sendMessage(handler.obtainMessage(WHAT_FAILED, msg));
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


    /**
     * 获取价格区间
     */
    private void getPriceDur(String parent_id) {
        // Same envelope as getClassType, for price ranges under parent_id; the rows go into
        // priceBeen before WHAT_PRICE_SUCCESS is posted.
        OkHttpUtil.doGet(Http.getPriceDur(parent_id), new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                JSONObject object1;
                JSONObject dataObject;
                try {
                    object1 = new JSONObject(object.toString());
                    String code = object1.getString("code");
                    String msg = object1.getString("msg");
                    if ("200".equals(code)) {
                        dataObject = object1.getJSONObject("data");
                        priceBeen = PriceBean.arrayPriceBeanFromData(dataObject.toString(), "rows");
                        handler.sendEmptyMessage(WHAT_PRICE_SUCCESS);
                    } else {
                        handler.sendMessage(handler.obtainMessage(WHAT_FAILED, msg));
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


    /**
     * Created with no Looper, this Handler binds to the thread that builds the popup, so adapter
     * changes run on that thread; as a field initializer it exists before baseInit runs.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_SUCCESS:
                    // The list is not cleared, so "全部" and the series rows are added after any
                    // rows already there.
                    MvSerialBean mb3 = new MvSerialBean("全部");
                    adapter.data.add(mb3);
                    adapter.data.addAll(serialListBeen);
                    if (adapter.data.size() > 0) {
                        adapter.data.get(0).isChecked = true;
                    }
                    adapter.notifyDataSetChanged();
                    return true;
                case WHAT_FAILED:
                    Toast.makeText(context, "错误", Toast.LENGTH_SHORT).show();
                    return true;
                case WHAT_PRICE_SUCCESS:
                    // Adds "全部", "免费", then one row per range labelled "mix_price-max_price" (0
                    // and 100 give "0-100"), keeping the bounds in price and full_price.
                    MvSerialBean mb = new MvSerialBean("全部");
                    MvSerialBean mb2 = new MvSerialBean("免费");
                    adapter.data.add(mb);
                    adapter.data.add(mb2);
                    for (int i = 0; i < priceBeen.size(); i++) {
                        MvSerialBean priceBean = new MvSerialBean(priceBeen.get(i).mix_price + "-" + priceBeen.get(i).max_price);
                        priceBean.price = priceBeen.get(i).mix_price;
                        priceBean.full_price = priceBeen.get(i).max_price;

                        adapter.data.add(priceBean);
                    }
                    if (adapter.data.size() > 0) {
                        adapter.data.get(0).isChecked = true;
                    }
                    adapter.notifyDataSetChanged();
                    return true;

            }
            // Unknown codes return false so the Handler falls back to its own handleMessage.
            return false;
        }
    });

    /**
     * 筛选分类监听器
     */
    public interface OnChooseListener {
        void onDismissClick();

        /**
         * listPosition is the tapped row's index in the single list; pos is the popup's column.
         */
        void onChoose(int pos, int listPosition, MvSerialBean mb);

        void onSet(int pos);
    }
}
