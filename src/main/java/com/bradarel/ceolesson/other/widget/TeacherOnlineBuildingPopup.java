/*
 * Full-screen dropdown that shows one filter column as a half-screen-wide list, picked by pos: 1
 * loads a series list from the server, 2 loads price ranges for type, 3 shows three fixed sort
 * labels and 4 shows nothing. Network results arrive on callbacks that store the parsed list in a
 * field and post a message; the handler then appends entries to the adapter's data, checks the
 * first one and refreshes the list. Choosing a row dismisses the popup and reports pos, the row
 * index and its bean through OnChooseListener, and tapping the dismiss area reports
 * onDismissClick.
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

public class TeacherOnlineBuildingPopup extends PopupWindow {

    /**
     * Message codes read by handler; failure messages may carry the server's msg text in obj,
     * which the handler does not read.
     */
    private static final int WHAT_SUCCESS = 1002;
    private static final int WHAT_FAILED = 1003;
    private static final int WHAT_PRICE_SUCCESS = 1004;
    private RecyclerView recycler;
    /**
     * Screen width in pixels, read in baseInit and used to size and offset the list.
     */
    private int width;
    private View rootView;
    private Context context;
    /**
     * Column number that selects both the list's horizontal slot and what initData loads.
     */
    private int pos;
    private int type;
    private List<MvSerialBean> serialListBeen;
    private List<PriceBean> priceBeen;
    private BuildingSelectorAdapter adapter;
    private TextView etMin;
    private TextView etMax;
    private OnChooseListener listener;

    /**
     * Field initializers, handler included, run before this body, so handler exists by the time
     * baseInit starts a request through initData.
     */
    public TeacherOnlineBuildingPopup(Context context, int pos, int type) {
        super(context);
        this.context = context;
        this.pos = pos;
        this.type = type;
        baseInit(context, pos);
    }

    private void baseInit(Context context, int pos) {
        rootView = LayoutInflater.from(context).inflate(R.layout.pop_building, null);
        setContentView(rootView);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
        // The window fills the screen; only the list inside it is narrowed and offset, in
        // initView.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable());
        // 设置点击外部可以关闭popupwindow
        rootView.findViewById(R.id.dismissView).setOnClickListener(new ClickUtils.OnClickListener() {
            @Override
            public void onClick(View v, int type, int pos, int child) {
                TeacherOnlineBuildingPopup.this.dismiss();
                if (listener != null) {
                    listener.onDismissClick();
                }
            }
        });
        initView();
        initData();
    }


    /**
     * Example with width 1080: pos 2 gives leftMargin (2 - 1) * 1080 / 2 = 540 and width 540,
     * placing the list in the right half.
     */
    public void initView() {
        recycler = (RecyclerView) rootView.findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recycler.getLayoutParams();
        layoutParams.leftMargin = (pos - 1) * width / 2;
        layoutParams.width = width / 2;
        recycler.setLayoutParams(layoutParams);
        // The adapter starts empty and rows are added later by initData or the handler; a row
        // click dismisses first, then passes the clicked bean from adapter.data to onChoose.
        adapter = new BuildingSelectorAdapter(context, new ArrayList<MvSerialBean>()) {
            @Override
            public void onItemClick(int position) {
                super.onItemClick(position);
                dismiss();
                if (listener != null) {
                    listener.onChoose(pos, position, adapter.data.get(position));
                }
            }
        };
        recycler.setAdapter(adapter);
    }

    public void setOnChooseListener(OnChooseListener _listener) {
        listener = _listener;
    }

    /**
     * Handler(Callback) binds to the looper of the thread that builds the popup, so adapter
     * changes posted from request callbacks run on that thread. Success branches append to
     * adapter.data without clearing it.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_PRICE_SUCCESS:
                    // Two fixed entries come first, then one per PriceBean labelled
                    // mix_price-max_price; e.g. mix_price 100 and max_price 200 give the label
                    // 100-200, with price 100 and full_price 200.
                    MvSerialBean mb11 = new MvSerialBean("全部");
                    MvSerialBean mb3 = new MvSerialBean("免费");
                    adapter.data.add(mb11);
                    adapter.data.add(mb3);
                    for (int i = 0; i < priceBeen.size(); i++) {
                        MvSerialBean mb2 = new MvSerialBean(priceBeen.get(i).mix_price + "-" + priceBeen.get(i).max_price);
                        mb2.price = priceBeen.get(i).mix_price;
                        mb2.full_price = priceBeen.get(i).max_price;
                        adapter.data.add(mb2);
                    }
                    // The fixed entries keep the list non-empty here, so the first entry is always
                    // checked.
                    if (adapter.data.size() > 0)
                        adapter.data.get(0).isChecked = true;
                    adapter.notifyDataSetChanged();
                    return true;
                case WHAT_SUCCESS:
                    MvSerialBean mb1 = new MvSerialBean("全部");
                    adapter.data.add(mb1);
                    // One fixed entry precedes the server rows; serialListBeen was set just before
                    // this message was sent.
                    adapter.data.addAll(serialListBeen);
                    if (adapter.data.size() > 0)
                        adapter.data.get(0).isChecked = true;
                    adapter.notifyDataSetChanged();
                    return true;
                case WHAT_FAILED:
                    // Shows a fixed text whether or not the message carries the server's msg.
                    Toast.makeText(context, "错误", Toast.LENGTH_SHORT).show();
                    return true;
            }
            // Unknown codes fall through as unhandled.
            return false;
        }
    });

    public void initData() {
        // Values of pos outside 1 to 4 leave the list empty.
        switch (pos) {
            case 1:
                getClassType();
                break;
            case 2:
                getPriceDur(type + "");
                break;
            case 3:
                adapter.data.add(new MvSerialBean("综合"));
                adapter.data.add(new MvSerialBean("时间"));
                adapter.data.add(new MvSerialBean("热门"));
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
        new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    dismiss();
                    listener.onSet(pos);
                }
            }
        };
    }

    /**
     * Requests series for type; only code "200" counts as success. Any other code, or a
     * JSONException (which getString and getJSONObject also throw when a key is missing), posts
     * WHAT_FAILED.
     */
    private void getClassType() {
        OkHttpUtil.doGet(Http.mvSerial(type + ""), new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                try {
                    JSONObject root = new JSONObject(object.toString());
                    String code = root.getString("code");
                    String msg = root.getString("msg");
                    if ("200".equals(code)) {
                        JSONObject data = root.getJSONObject("data");
                        serialListBeen = MvSerialBean.arrayClassListBeanFromData(data.toString(), "rows");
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

    /**
     * Same response handling as getClassType, but parses the rows into PriceBean and posts
     * WHAT_PRICE_SUCCESS; parent_id is type turned into a string.
     */
    private void getPriceDur(String parent_id) {
        OkHttpUtil.doGet(Http.getPriceDur(parent_id), new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                try {
                    JSONObject root = new JSONObject(object.toString());
                    String code = root.getString("code");
                    String msg = root.getString("msg");
                    if ("200".equals(code)) {
                        JSONObject data = root.getJSONObject("data");
                        priceBeen = PriceBean.arrayPriceBeanFromData(data.toString(), "rows");
                        handler.sendEmptyMessage(WHAT_PRICE_SUCCESS);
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

    /**
     * onChoose gets the column pos, the row index in adapter.data and that row's bean; onSet
     * carries only pos; onDismissClick fires after a tap on the dismiss area has closed the popup.
     */
    public interface OnChooseListener {
        void onChoose(int pos, int index, MvSerialBean serialBean);

        void onSet(int pos);

        void onDismissClick();
    }
}
