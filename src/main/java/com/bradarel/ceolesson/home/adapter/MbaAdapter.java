/*
 * Shows a list of ClassListBean courses in a RecyclerView, one inflated adapter_total_detail3 row
 * per item. onCreateViewHolder inflates the row and builds a TotalViewHolder, whose constructor
 * binds the views, strikes through the old price and attaches the adapter's click listener once.
 * onBindViewHolder then refills the views from data at the given position each time a holder is
 * shown or reused. The context and data fields come from RecyclerAdapter, and the pos list is only
 * held and handed out through its getter and setter.
 */
package com.bradarel.ceolesson.home.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.other.bean.ClassListBean;
import com.obbero.tools.ClickUtils;
import com.obbero.v7widget.recycler.RecyclerAdapter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class MbaAdapter extends RecyclerAdapter<ClassListBean, MbaAdapter.TotalViewHolder> {
    public MbaAdapter(Context context, List<ClassListBean> data) {
        super(context, data);
    }

    /**
     * Starts as an empty list. getPos returns the reference itself and setPos stores the given
     * one, so callers share and change the same instance.
     */
    private List<Integer> pos = new ArrayList<>();

    public List<Integer> getPos() {
        return pos;
    }

    public void setPos(List<Integer> pos) {
        this.pos = pos;
    }

    /**
     * Non-static inner class, so its constructor can call getOnClickListener on the enclosing
     * adapter.
     */
    public class TotalViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.adapter_detail_old_tv)
        TextView oldPriceTv;
        @BindView(R.id.detail_pic_iv)
        ImageView detailIv;
        @BindView(R.id.serial_title_tv)
        TextView titleTv;
        @BindView(R.id.total_buy_tv)
        TextView buyTv;
        @BindView(R.id.adapter_title_ll)
        LinearLayout tltleLl;
        @BindView(R.id.adapter_home_module_type_tv)
        TextView serialTitleTv;
        @BindView(R.id.adapter_home_module_price_tv)
        TextView nowPriceTv;
        @BindView(R.id.detail_content_tv)
        TextView contentTv;
        @BindView(R.id.adapter_home_module_city_tv)
        TextView cityTv;
        @BindView(R.id.detail_buynum_tv)
        TextView buyNumTv;
        @BindView(R.id.tag_iv)
        ImageView tagIv;

        public TotalViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // OR-ing keeps any existing paint flags while adding strike-through. Setting it once
            // here is enough because the flag stays on the paint when the holder is rebound.
            oldPriceTv.getPaint().setFlags(oldPriceTv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            ClickUtils.addClickTo(itemView, getOnClickListener(), 1);
        }

    }

    @Override
    public TotalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_total_detail3, parent, false);
        return new TotalViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TotalViewHolder holder, int position) {
        // The listener is attached once per holder, but a recycled holder moves between rows. The
        // position is therefore set on its item view at every bind so it follows the row now
        // shown.
        ClickUtils.setPos(holder.itemView, position);
        ClassListBean serialListBean = data.get(position);
        holder.serialTitleTv.setText(serialListBean.name);
        // Loading a null model when thumb is null or empty makes Glide drop the image a reused
        // view still shows, rather than leaving the previous row's picture.
        if (!TextUtils.isEmpty(serialListBean.thumb)) {
            Glide.with(context).load(serialListBean.thumb).into(holder.detailIv);
        } else {
            Glide.with(context).load((String) null).into(holder.detailIv);
        }
        // Both prices are shown with exactly two decimals, rounded half-up. For example, 99.5
        // becomes "¥ 99.50" and 19.999 becomes "¥ 20.00".
        holder.nowPriceTv.setText("¥ " + new BigDecimal(serialListBean.price).setScale(2, BigDecimal.ROUND_HALF_UP));
        holder.oldPriceTv.setText("¥ " + new BigDecimal(serialListBean.full_price).setScale(2, BigDecimal.ROUND_HALF_UP));
        holder.contentTv.setText("简介: " + serialListBean.description);
        // Visibility is forced to VISIBLE on every bind, so the city line shows whatever state a
        // reused view was left in.
        holder.cityTv.setVisibility(View.VISIBLE);
        holder.cityTv.setText("授课城市:" + serialListBean.city);
        holder.buyNumTv.setText(serialListBean.buynum + "人已购买");
        // is_popular picks the tag. "1" shows icon_hot, "2" shows icon_new, and null, empty or any
        // other value hides the tag with GONE, which also frees its space. Each branch sets
        // visibility, so a recycled holder never keeps the previous row's tag.
        if (!TextUtils.isEmpty(serialListBean.is_popular)) {
            if ("1".equals(serialListBean.is_popular)) {
                holder.tagIv.setVisibility(View.VISIBLE);
                holder.tagIv.setImageResource(R.mipmap.icon_hot);
            } else if ("2".equals(serialListBean.is_popular)) {
                holder.tagIv.setVisibility(View.VISIBLE);
                holder.tagIv.setImageResource(R.mipmap.icon_new);
            } else {
                holder.tagIv.setVisibility(View.GONE);
            }
        } else {
            holder.tagIv.setVisibility(View.GONE);
        }
    }
}
