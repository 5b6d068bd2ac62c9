/*
 * Backs an AdapterView list of orders, one item_order view per row, reusing inflated rows through
 * a ViewHolder kept in the view's tag. getView shows the thumbnail, the name or title, the price,
 * status text, friend count and order total. It also picks the bottom button's label from the
 * status and shows play markers from parent_id. Both row buttons report to the one listener given
 * to the constructor, each tagged with its row position and a type.
 */
package com.bradarel.ceolesson.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.mine.bean.MyOrderBean;
import com.obbero.tools.ClickUtils;

import java.text.DecimalFormat;
import java.util.List;

public class MyOrderAdapter extends BaseAdapter {
    /**
     * Values 0 to 3 match the status codes getView handles, which are also the types set on
     * tv_type.
     */
    public static final int ZHIFU = 0;
    public static final int TUIDAN = 1;
    public static final int QVXIAOTUIKUAN = 2;
    public static final int CHONGXINGOUMAI = 3;
    
    private Context context;
    private List<MyOrderBean.DataBean.RowsBean> list;
    private View.OnClickListener listener;

    public MyOrderAdapter(List<MyOrderBean.DataBean.RowsBean> list, Context context, View.OnClickListener listener) {
        super();
        this.list = list;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public MyOrderBean.DataBean.RowsBean getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an item's id changes whenever rows before it are
        // added or removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Only a fresh view is inflated and searched; a recycled one brings its ViewHolder from
        // the tag, and the values set below replace those left by the row it showed before.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_order, null);
            holder = new ViewHolder();
            holder.iv_series = (ImageView) view.findViewById(R.id.iv_series);
            holder.tv_series = (TextView) view.findViewById(R.id.tv_series);
            holder.tv_price = (TextView) view.findViewById(R.id.tv_price);
            holder.tv_status = (TextView) view.findViewById(R.id.tv_status);
            holder.tv_count = (TextView) view.findViewById(R.id.tv_count);
            holder.tv_total_money = (TextView) view.findViewById(R.id.tv_total_money);
            holder.tv_type = (TextView) view.findViewById(R.id.tv_type);
            holder.tv_delete = (TextView) view.findViewById(R.id.tv_delete);
            holder.iv_isplay = (ImageView) view.findViewById(R.id.favorite_play_iv);
            holder.tv_play = (TextView) view.findViewById(R.id.favorite_play_tv);
            holder.bottomRl = (RelativeLayout) view.findViewById(R.id.bottom_rl);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        if (list.get(i)!=null){
            // An empty or missing thumbnail falls back to the test mipmap, so a reused view does
            // not keep another order's image.
            if (!TextUtils.isEmpty(list.get(i).getThumb())){
                Glide.with(context).load(list.get(i).getThumb()).into(holder.iv_series);
            }else {
                holder.iv_series.setImageResource(R.mipmap.test);
            }
            // Always two decimals: a price of 12.5 shows as ¥12.50 and 3 as ¥3.00.
            DecimalFormat df = new DecimalFormat("0.00");
            holder.tv_series.setText(TextUtils.isEmpty(list.get(i).getName())?"":list.get(i).getName());
            holder.tv_price.setText("¥" + df.format(list.get(i).getPrice()));
            String status = "";
            // The bottom bar's button is the status's action (tv_type carries the status as its
            // click type): 0 pay, 1 ask for a refund, 2 cancel the refund, 3 order again. Any other
            // status leaves the status text empty.
            if (list.get(i).getStatus() == 0) {
                status = "待支付";
                String btnStr = "去支付";
            holder.bottomRl.setVisibility(View.VISIBLE);
            holder.tv_type.setText(btnStr);
            }
            if (list.get(i).getStatus() == 1) {
                status = "已支付";
            holder.bottomRl.setVisibility(View.VISIBLE);
            holder.tv_type.setText("申请退款");
            }
            if (list.get(i).getStatus() == 2) {
                status = "退款中";
            holder.bottomRl.setVisibility(View.VISIBLE);
            holder.tv_type.setText("取消退款");
            }
            if (list.get(i).getStatus() == 3) {
                status = "已退款";
            holder.bottomRl.setVisibility(View.VISIBLE);
            holder.tv_type.setText("重新购买");
            }
            holder.tv_status.setText(status);

            // friends_id is split on commas and the piece count is the quantity, e.g. "12,15,20"
            // gives 3, while null or empty counts as one.
            String friends = list.get(i).getFriends_id();
            if (!TextUtils.isEmpty(friends)) {
                String[] split = friends.split(",");
                holder.tv_count.setText("" + split.length);
            }else {
                holder.tv_count.setText("1");
            }
            holder.tv_total_money.setText("¥" + df.format(list.get(i).getOrdermoney()));
            // parent_id picks the text and markers: 1 or 2 show the name with both play markers
            // hidden, 3 shows the title with the play icon, 4 shows the title with the play text,
            // and any other value shows the title with both hidden. INVISIBLE keeps the markers'
            // space in the layout.
            if (list.get(i).getParent_id()==1||list.get(i).getParent_id()==2){
                holder.tv_series.setText(""+list.get(i).getName());
                holder.tv_play.setVisibility(View.INVISIBLE);
                holder.iv_isplay.setVisibility(View.INVISIBLE);
            }else if (list.get(i).getParent_id()==3){
                holder.tv_series.setText(""+list.get(i).getTitle());
                holder.tv_play.setVisibility(View.INVISIBLE);
                holder.iv_isplay.setVisibility(View.VISIBLE);
            }else if (list.get(i).getParent_id()==4){
                holder.tv_series.setText(""+list.get(i).getTitle());
                holder.tv_play.setVisibility(View.VISIBLE);
                holder.iv_isplay.setVisibility(View.INVISIBLE);
            }else {
                holder.tv_series.setText(""+list.get(i).getTitle());
                holder.tv_play.setVisibility(View.INVISIBLE);
                holder.iv_isplay.setVisibility(View.INVISIBLE);
            }
        }
        // The same listener goes on both buttons and each gets its row position; tv_type also gets
        // the row's status as its type, so one listener can tell row, button and action apart.
        ClickUtils.addClickTo(holder.tv_type, listener);
        ClickUtils.setPos(holder.tv_type, i);
        ClickUtils.setType(holder.tv_type, list.get(i).getStatus());
        ClickUtils.addClickTo(holder.tv_delete, listener);
        ClickUtils.setPos(holder.tv_delete, i);
        // 100 marks the delete button
        ClickUtils.setType(holder.tv_delete, 100);
        return view;
    }

    /**
     * Caches the row's child views so findViewById runs once per inflated view rather than on each
     * bind.
     */
    static class ViewHolder {
        ImageView iv_series;
        TextView tv_series;    //系列课
        TextView tv_price;
        TextView tv_status;    //状态
        TextView tv_count;    //数量
        TextView tv_total_money;    //总金额
        TextView tv_type;
        TextView tv_delete;    //删除
        ImageView iv_isplay;//是否播放
        TextView tv_play;
        RelativeLayout bottomRl;
    }
}
