/*
 * Fills a RecyclerView list of course series. Each row shows a name, an image, the current price
 * and a struck-through full price, a description, a buyer count, an optional city line and an
 * optional hot or new tag. The row layout is chosen once per holder from showTitle and isMba. When
 * showTitle is set, rows that open a category also show a category title, found by comparing the
 * row's position with the start positions in pos. isMba must be set before holders are created,
 * and pos before rows are bound.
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
import com.bradarel.ceolesson.other.bean.SerialListBean;
import com.obbero.tools.ClickUtils;
import com.obbero.v7widget.recycler.RecyclerAdapter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class TotalAdapter extends RecyclerAdapter<SerialListBean, TotalAdapter.TotalViewHolder> {
    /**
     * Start positions of categories 2 to 5, in that order, at indices 0 to 3; read only when
     * showTitle is true.
     */
    private List<Integer> pos = new ArrayList<>();
    /**
     * Read only in onCreateViewHolder, so changing it has no effect on holders already created.
     */
    public boolean isMba = false;
    private final Boolean showTitle;

    public TotalAdapter(Context context, List<SerialListBean> data, Boolean showTitle) {
        super(context, data);
        this.showTitle = showTitle;
    }

    @Override
    public TotalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (showTitle) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_total_detail2, parent, false);
        } else {
            if (!isMba) {
                view = LayoutInflater.from(context).inflate(R.layout.adapter_total_detail, parent, false);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.adapter_total_detail3, parent, false);
            }
        }
        return new TotalViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TotalViewHolder holder, final int position) {
        // Positions go on the image and the buy button rather than on the whole row, since those
        // two views carry the click listeners.
        ClickUtils.setPos(holder.detailIv, position);
        ClickUtils.setPos(holder.buyTv, position);
        SerialListBean bean = data.get(position);

        if (showTitle) {
            // The chain reads pos.get(0) to pos.get(3) in turn until one test matches, so pos
            // needs four entries unless the row is the first category-1 row. With pos = [3, 6, 9,
            // 12], row 6 with parent_id 3 fails the first two tests and gets the third title.
            if (position == 0 && bean.parent_id == 1) {
                holder.tltleLl.setVisibility(View.VISIBLE);
                holder.titleTv.setText("CEO课堂");
            } else if (position == pos.get(0) && bean.parent_id == 2) {
                holder.tltleLl.setVisibility(View.VISIBLE);
                holder.titleTv.setText("英才计划");
            } else if (position == pos.get(1) && bean.parent_id == 3) {
                holder.tltleLl.setVisibility(View.VISIBLE);
                holder.titleTv.setText("大脑银行");
            } else if (position == pos.get(2) && bean.parent_id == 4) {
                holder.tltleLl.setVisibility(View.VISIBLE);
                holder.titleTv.setText("名师阵容");
            } else if (position == pos.get(3) && bean.parent_id == 5) {
                holder.tltleLl.setVisibility(View.VISIBLE);
                holder.titleTv.setText("游学公社");
            }
        }

        holder.serialTitleTv.setText(bean.name);
        if (!TextUtils.isEmpty(bean.thumb)) {
            Glide.with(context).load(bean.thumb).into(holder.detailIv);
        }
        // BigDecimal rounds to two places, half up, for display: a price of 19.9 shows as "¥
        // 19.90" and 5 shows as "¥ 5.00".
        holder.nowPriceTv.setText("¥ " + new BigDecimal(bean.price).setScale(2, BigDecimal.ROUND_HALF_UP));
        holder.oldPriceTv.setText("¥ " + new BigDecimal(bean.full_price).setScale(2, BigDecimal.ROUND_HALF_UP));
        holder.contentTv.setText("简介: " + bean.description);

        // Both branches set visibility, so a recycled holder cannot keep the city line from its
        // previous row.
        if (bean.parent_id == 1 || bean.parent_id == 2) {
            holder.cityTv.setVisibility(View.VISIBLE);
            holder.cityTv.setText("授课城市:" + bean.citys);
        } else {
            holder.cityTv.setVisibility(View.GONE);
        }

        holder.buyNumTv.setText(bean.buynum + "人已购买");
        // Tag "1" shows the hot icon, "2" shows the new icon, and any other non-empty value hides
        // the tag; an empty or null value leaves the tag as it was.
        if (!TextUtils.isEmpty(bean.is_popular)) {
            if ("1".equals(bean.is_popular)) {
                holder.tagIv.setVisibility(View.VISIBLE);
                holder.tagIv.setImageResource(R.mipmap.icon_hot);
            } else if ("2".equals(bean.is_popular)) {
                holder.tagIv.setVisibility(View.VISIBLE);
                holder.tagIv.setImageResource(R.mipmap.icon_new);
            } else {
                holder.tagIv.setVisibility(View.GONE);
            }
        }
    }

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

            // Strike-through is added to the paint's flags, so the other flags stay set.
            oldPriceTv.getPaint().setFlags(oldPriceTv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // The image and the buy button get separate listeners with distinct codes, and each
            // carries the position set in onBindViewHolder.
            ClickUtils.addClickTo(detailIv, getOnClickListener(), 1);
            ClickUtils.addClickTo(buyTv, getOnClickListener(), 2);
        }
    }

    /**
     * Returns the live list, so changes made through it are seen by later binds.
     */
    public List<Integer> getPos() {
        return pos;
    }

    /**
     * Replaces the list reference; the new positions take effect only for rows bound afterwards.
     */
    public void setPos(List<Integer> pos) {
        this.pos = pos;
    }
}
