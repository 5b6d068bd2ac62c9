/*
 * Fills each row of a course list from the shared row list, and when a row's info icon is tapped
 * it asks the server for the people signed up under that row's order id and shows them in a
 * centred popup. getView reuses recycled row views through a ViewHolder stored in the view's tag.
 * It then sets the image, start time and city, plus a title whose source, and whether the city row
 * shows, depend on parent_id. One position, held in overPos and set from outside, gets its overlay
 * frame shown, and a change takes effect the next time rows are drawn. The server reply is parsed
 * in the request callback, and the popup is posted through a Handler.
 */
package com.bradarel.ceolesson.mine.adapter;

import com.bradarel.ceolesson.Http;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.mine.bean.MyClassPersonBean;
import com.bradarel.ceolesson.mine.bean.MyCourseBean;
import com.bradarel.ceolesson.other.common.ClassPersonPopup;
import com.bradarel.ceolesson.other.utils.GsonUtils;
import com.bradarel.ceolesson.other.utils.MyTask;
import com.bradarel.ceolesson.other.utils.OkHttpUtil;
import com.obbero.tools.TimeUtils;

import java.util.List;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class FirstClassAdapter extends BaseJlkfAdapter<MyCourseBean.DataBean.RowsBean> {

    /**
     * Row whose overlay frame is shown; -1 matches no position because list positions start at 0,
     * so by default every overlay is hidden.
     */
    private int overPos = -1;

    public FirstClassAdapter(Context context) {
        super(context);
    }

    public FirstClassAdapter(List<MyCourseBean.DataBean.RowsBean> list, Context context) {
        super(list, context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_class1, null);
            viewHolder = new ViewHolder();
            viewHolder.iv_class = convertView.findViewById(R.id.iv_class);
            viewHolder.tv_time = convertView.findViewById(R.id.tv_time);
            viewHolder.tv_address = convertView.findViewById(R.id.tv_address);
            viewHolder.tv_class_name = convertView.findViewById(R.id.tv_class_name);
            viewHolder.cityLl = (LinearLayout) convertView.findViewById(R.id.class_city_ll);
            viewHolder.overFl = (FrameLayout) convertView.findViewById(R.id.over_fl);
            viewHolder.infoIv = (ImageView) convertView.findViewById(R.id.info_iv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Kept as a final copy so the click handler can use this row's view as the anchor for the
        // popup.
        final View finalConvertView = convertView;
        // The listener is replaced on each bind, so a recycled view always requests people for the
        // position it now shows, not the one it first showed.
        viewHolder.infoIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //进行有人参加的查看
                getMyClassPersonFromServer(list.get(position).getOm_orderID(), finalConvertView);
            }
        });
        // Both branches are needed because a recycled view may still show the overlay from the row
        // it held before.
        if (position == overPos) {
            viewHolder.overFl.setVisibility(View.VISIBLE);
        } else {
            viewHolder.overFl.setVisibility(View.GONE);
        }

        if(list.get(position) != null){
            // An empty or null thumb falls back to a bundled image, which also replaces any
            // picture left over from a recycled row.
            if (!TextUtils.isEmpty(list.get(position).getThumb())) {
                Glide.with(context).load(list.get(position).getThumb()).into(viewHolder.iv_class);
            }else {
                viewHolder.iv_class.setImageResource(R.mipmap.test);
            }
            viewHolder.tv_time.setText(TimeUtils.getAllDate(list.get(position).getBegin_at()));
            viewHolder.tv_address.setText(list.get(position).getCity());
            // parent_id picks the layout: 1 or 2 keep the city row and use the name; 3 and 4 hide
            // the city row and use the title; any other value keeps the city row and uses the
            // title. Every branch sets both the visibility and the text, so no state from a
            // recycled row survives.
            if(list.get(position).getParent_id() == 1 || list.get(position).getParent_id() == 2){
                viewHolder.cityLl.setVisibility(View.VISIBLE);
                viewHolder.tv_class_name.setText(list.get(position).getName());
            }else if(list.get(position).getParent_id() == 3){
                //视频
                viewHolder.cityLl.setVisibility(View.GONE);
                viewHolder.tv_class_name.setText(list.get(position).getTitle());
            }else if(list.get(position).getParent_id() == 4){
                viewHolder.cityLl.setVisibility(View.GONE);
                // Concatenating with an empty string turns a null title into the text "null"
                // instead of passing null to setText.
                viewHolder.tv_class_name.setText(""+ list.get(position).getTitle());
            }else{
                viewHolder.cityLl.setVisibility(View.VISIBLE);
                viewHolder.tv_class_name.setText(""+ list.get(position).getTitle());
            }

        }
        return convertView;
    }

    public int getOverPos() {
        return overPos;
    }

    /**
     * Only records the position; rows pick it up when they are next drawn, since nothing here
     * refreshes the list.
     */
    public void setOverPos(int overPos) {
        this.overPos = overPos;
    }

    /**
     * Created together with the adapter, so it posts to the looper of the thread that built the
     * adapter.
     */
    protected Handler handler = new Handler();
    /**
     * 从服务器获取数据
     */
    private void getMyClassPersonFromServer(String orderId,final View view) {
        // Sends orderId as a single form field; the reply is JSON with a string code, and only
        // "200" is treated as success.
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("orderId", orderId);
        RequestBody formBody = builder.build();
        OkHttpUtil.doPost(Http.ROOT + "/course/getStudyPeopleInfo.do", formBody, new MyTask.IRequestCallback() {
            @Override
            public void success(Object obj) {
                JSONObject jsonObject = null;
                try {
                    // getString throws JSONException when code or msg is missing, which ends this
                    // handler through the catch below without a popup.
                    jsonObject = new JSONObject(obj.toString());
                    String code = jsonObject.getString("code");
                    jsonObject.getString("msg");
                    if ("200".equals(code)) {
                        final MyClassPersonBean myClassPersonBean = GsonUtils.GsonToBean(jsonObject.toString(), MyClassPersonBean.class);
                        // Creating and showing the popup go through handler so they run on its
                        // thread rather than on whichever thread delivered the reply; the bean is
                        // final so the Runnable can read it.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                //弹出菜单
                                ClassPersonPopup classPersonPopup = new ClassPersonPopup(context, myClassPersonBean.getData().getRows());
                                classPersonPopup.showAtLocation(view, Gravity.CENTER, 0, 0);
                            }
                        });
                        // Logs the first person's number only when the row list is non-empty,
                        // because get(0) on an empty list would throw.
                        if (!myClassPersonBean.getData().getRows().isEmpty()) {
                            Log.e("oi",myClassPersonBean.getData().getRows().get(0).getPerson_no());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(String error) {

            }
        });
    }

    /**
     * Caches the row's child views so findViewById runs once per inflated view, not on every bind.
     */
    static class ViewHolder {
        ImageView iv_class;
        TextView tv_time;
        TextView tv_address;
        TextView tv_class_name;
        LinearLayout cityLl;
        FrameLayout overFl;
        ImageView infoIv;
    }
}
