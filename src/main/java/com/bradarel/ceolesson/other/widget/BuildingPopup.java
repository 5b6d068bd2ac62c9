/*
 * Full-screen popup that shows a list one third of the screen wide, placed under the column given
 * by pos (1 to 4), and reports taps to an OnChooseListener. For pos 1 it shows two lists:
 * first-level categories from the server, then second-level ones that are fetched again each time
 * a first-level row is tapped. pos 3 shows fixed sort choices. Each request callback parses a
 * code/msg/data envelope, keeps the rows in a field and posts a message code to the Handler, which
 * fills the adapters and refreshes them. The constructor builds the views before it loads data,
 * because initData and the Handler write into the adapters that initView creates.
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
import android.widget.Toast;

import com.bradarel.ceolesson.Http;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.home.adapter.BuildingSelectorAdapter;
import com.bradarel.ceolesson.home.adapter.BuildingSelectorAdapter2;
import com.bradarel.ceolesson.other.bean.MvSerialBean;
import com.bradarel.ceolesson.other.bean.PriceBean;
import com.bradarel.ceolesson.other.utils.MyTask;
import com.bradarel.ceolesson.other.utils.OkHttpUtil;
import com.obbero.tools.ClickUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BuildingPopup extends PopupWindow {

    /**
     * Message codes for the Handler below; each code names which result field is ready to read.
     */
    private static final int WHAT_SUCCESS = 1002;
    private static final int WHAT_FAILED = 1003;
    private static final int WHAT_SECOND_SUCCESS = 1004;
    private static final int WHAT_PRICE_SUCCESS = 1005;
    private View rootView;
    private int pos;
    private RecyclerView recycler, recycler2;
    private OnChooseListener listener;
    private BuildingSelectorAdapter adapter;
    private BuildingSelectorAdapter2 adapter2;
    private Context context;
    private int width;
    private List<MvSerialBean> serialListBeen;
    private List<MvSerialBean> secondTypeBean;
    /**
     * Comma-joined ids of every fetched first-level category, built by the WHAT_SUCCESS branch and
     * reused when the "全部" row of the first list is tapped.
     */
    private String allIds;
    private List<PriceBean> priceBeen;//价格范围

    public BuildingPopup(Context context, int pos) {
        super(context);
        this.context = context;
        this.pos = pos;
        baseInit(context, pos);
    }

    private void baseInit(Context context, final int pos) {
        // Only pos 1 inflates pop_building2, the layout that also holds recycler2.
        if (pos == 1) {
            rootView = LayoutInflater.from(context).inflate(R.layout.pop_building2, null);
        } else {
            rootView = LayoutInflater.from(context).inflate(R.layout.pop_building, null);
        }
        // Display width in pixels, split into thirds to size and place the lists.
        width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable());
        // Tapping the area outside the list closes the popup and then tells the listener.
        rootView.findViewById(R.id.dismissView).setOnClickListener(new ClickUtils.OnClickListener() {
            @Override
            public void onClick(View v, int type, int pos, int child) {
                dismiss();
                if (listener != null) {
                    listener.onDismissClick();
                }
            }
        });
        // initView must come first: initData, and every Handler branch it leads to, uses adapter.
        initView();
        initData();
    }

    public void initView() {
        recycler = (RecyclerView) rootView.findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) recycler.getLayoutParams();
        // Integer maths, multiplied before it divides: with width 1080 and pos 3, leftMargin is 2
        // * 1080 / 3 = 720 and the width is 360.
        containerParams.leftMargin = (pos - 1) * width / 3;
        containerParams.width = width / 3;
        recycler.setLayoutParams(containerParams);
        adapter = new BuildingSelectorAdapter(context, new ArrayList<MvSerialBean>()) {
            @Override
            public void onItemClick(int position) {
                super.onItemClick(position);
                // For pos 1 the popup stays open, because a first-level tap only reloads the
                // second list.
                if (pos!=1){
                    dismiss();
                }

                if (listener != null) {
                    if (pos == 1) {
                        // Row 0 is the "全部" row the Handler puts first, so it loads the second
                        // level for all first-level ids; any other row loads only its own id.
                        if (position == 0) {
                            getSecondClassType(allIds);
                        } else {
                            getSecondClassType(adapter.data.get(position).id + "");
                        }
                    } else {
                        listener.onChoose(pos, position, adapter.data.get(position));
                    }
                }
            }
        };
        recycler.setAdapter(adapter);
        if (pos == 1) {
            // recycler2 and adapter2 exist only for pos 1; for other pos they stay null, which is
            // why the WHAT_SECOND_SUCCESS branch checks pos.
            recycler2 = (RecyclerView) rootView.findViewById(R.id.recycler2);
            recycler2.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
            RelativeLayout.LayoutParams containerParams2 = (RelativeLayout.LayoutParams) recycler2.getLayoutParams();
            // Only the width is set here; no margin is set in code, so recycler2's position comes
            // from the layout file.
            containerParams2.width = width / 3;
            recycler2.setLayoutParams(containerParams2);
            adapter2 = new BuildingSelectorAdapter2(context, new ArrayList<MvSerialBean>()) {
                @Override
                public void onItemClick(int position) {
                    dismiss();
                    super.onItemClick(position);
                    if (listener != null) {
                        // Always reports pos 1 with the row index in the second list, where 0 is
                        // its "全部" row.
                        listener.onChoose(pos, position, adapter2.data.get(position));
                    }
                }
            };
            recycler2.setAdapter(adapter2);
        }
    }

    public void setOnChooseListener(OnChooseListener listener) {
        this.listener = listener;
    }

    public void initData() {
        // pos 1 starts the first-level request, pos 2 loads second-level rows straight into the
        // main list, pos 3 fills fixed rows at once, and pos 4 adds no rows.
        switch (pos) {
            case 1://全部分类
                getClassType();
                break;
            case 2:
                getSecondClassType(allIds);
                break;
            case 3://排序方式
                adapter.data.add(new MvSerialBean("全部"));
                adapter.data.add(new MvSerialBean("最新"));
                adapter.data.add(new MvSerialBean("热门"));
                // The first row starts selected.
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
                if (BuildingPopup.this.listener != null) {
                    dismiss();
                    BuildingPopup.this.listener.onSet(pos);
                }
            }
        };
    }

    /**
     * 一级分类
     */
    private void getClassType() {
        // Requests the first-level categories; on code "200" the rows go into serialListBeen and
        // WHAT_SUCCESS is posted, otherwise WHAT_FAILED is posted.
        OkHttpUtil.doGet(Http.firstLab, new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                JSONObject object1;
                JSONObject dataObject;
                try {
                    object1 = new JSONObject(object.toString());
                    // A response lacking code, msg or data throws here and is reported to the
                    // handler as a failure.
                    String code = object1.getString("code");
                    String msg = object1.getString("msg");
                    // getString also turns a numeric code into text, so a JSON code of 200 or
                    // "200" both match.
                    if ("200".equals(code)) {
                        dataObject = object1.getJSONObject("data");
                        serialListBeen = MvSerialBean.arrayClassListBeanFromData(dataObject.toString(), "rows");
                        handler.sendEmptyMessage(WHAT_SUCCESS);
                    } else {
                        // The server text rides in obj, but the WHAT_FAILED branch ignores it and
                        // shows a fixed toast.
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
     * 二级分类
     */
    private void getSecondClassType(String cate_id) {
        // Same envelope as getClassType, but the rows go into secondTypeBean; a later response
        // overwrites that field before its message is handled.
        OkHttpUtil.doGet(Http.mvSecondSerial(cate_id), new MyTask.IRequestCallback() {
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
                        secondTypeBean = MvSerialBean.arrayClassListBeanFromData(dataObject.toString(), "rows");
                        handler.sendEmptyMessage(WHAT_SECOND_SUCCESS);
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
     * 获取价格区间
     */
    private void getPriceDur() {
        // Requests price ranges with the fixed argument "3"; a JSONException here is only logged,
        // so no message is posted and the list stays as it was.
        OkHttpUtil.doGet(Http.getPriceDur("3"), new MyTask.IRequestCallback() {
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
     * 外部调用更新数据
     *
     * @param cate_id
     */
    public void updateData(String cate_id) {
        // String concatenation turns a null cate_id into the text "null".
        getSecondClassType(cate_id + "");
    }

    /**
     * Created with no Looper, this Handler binds to the thread that builds the popup, so that
     * thread needs a Looper, and all adapter changes run there. As a field initializer it exists
     * before baseInit starts any request.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_SUCCESS://获取到分类数据
                    // "全部" is always row 0, which is why onItemClick treats position 0 as "all".
                    adapter.data.add(new MvSerialBean("全部"));
                    adapter.data.addAll(serialListBeen);
                    if (adapter.data.size() > 0) {
                        adapter.data.get(0).isChecked = true;
                        adapter.notifyDataSetChanged();

                        StringBuilder stringBuilder = new StringBuilder();
                        // Starts at 1 to skip the "全部" row: ids 5, 8 and 9 become "5,8,9," and
                        // then "5,8,9" once the last comma is cut; with no fetched rows allIds is
                        // "".
                        for (int i = 1; i < adapter.data.size(); i++) {
                            stringBuilder.append(adapter.data.get(i).id).append(",");
                        }
                        // 去掉末尾的逗号
                        allIds = stringBuilder.length() > 0
                                ? stringBuilder.substring(0, stringBuilder.length() - 1) : "";
                        // Loads the second level for all categories at once, so for pos 1 both
                        // lists fill without a tap.
                        getSecondClassType(allIds);
                    }
                    return true;
                case WHAT_SECOND_SUCCESS://获取到二级分类数据
                    if (pos == 1) {
                        // Clearing first makes each second-level response replace the list instead
                        // of adding to it.
                        adapter2.data.clear();
                        adapter2.data.add(new MvSerialBean("全部", "全部"));
                        adapter2.data.addAll(secondTypeBean);
                        if (adapter2.data.size() != 0) {
                            adapter2.data.get(0).isChecked = true;
                            adapter2.notifyDataSetChanged();
                        }
                    } else {
                        // For pos other than 1 there is no adapter2, so the second-level rows
                        // replace the main list.
                        adapter.data.clear();
                        adapter.data.add(new MvSerialBean("全部", "全部"));
                        adapter.data.addAll(secondTypeBean);
                        if (adapter.data.size() != 0) {
                            adapter.data.get(0).isChecked = true;
                            adapter.notifyDataSetChanged();
                        }
                    }
                    return true;
                case WHAT_FAILED://错误
                    Toast.makeText(context, "错误", Toast.LENGTH_SHORT).show();
                    return true;
                case WHAT_PRICE_SUCCESS://获取到价格区间
                    // Builds "全部" and "免费", then one row per range labelled "mix_price-max_price"
                    // (mix_price 50 and max_price 200 give "50-200"), with the two bounds copied
                    // into price and full_price.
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
                    if (adapter.data.size() >0){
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
         * pos is the popup's column; typeItem is the tapped row index, which for fetched lists
         * counts the "全部" row as 0.
         */
        void onChoose(int pos, int typeItem, MvSerialBean mb);

        void onSet(int typeItem);
    }
}
