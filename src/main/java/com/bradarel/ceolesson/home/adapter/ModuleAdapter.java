/*
 * Lists SerialListBean series as adapter_home_module rows showing title, cover image, current and
 * full price, city and buyer count. The ModuleViewHolder constructor binds the views, registers
 * the adapter's click listener and strikes through the old price once per holder. onBindViewHolder
 * then refills the shown views from data on each bind, filling the city line only for the first
 * four positions.
 */
package com.bradarel.ceolesson.home.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.other.bean.SerialListBean;
import com.bradarel.ceolesson.other.widget.RoundAngleImageView2;
import com.obbero.tools.ClickUtils;
import com.obbero.v7widget.recycler.RecyclerAdapter;

import java.math.BigDecimal;
import java.util.List;

public class ModuleAdapter extends RecyclerAdapter<SerialListBean, ModuleAdapter.ModuleViewHolder> {
    public ModuleAdapter(Context context, List<SerialListBean> data) {
        super(context, data);
    }

    /**
     * Non-static so the holder constructor can reach getOnClickListener on the enclosing adapter
     * instance.
     */
    public class ModuleViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.adapter_home_module_old_tv)
        TextView oldPriceTv;
        @BindView(R.id.adapter_home_module_iv)
        RoundAngleImageView2 detailIv;
        @BindView(R.id.adapter_home_module_type_tv)
        TextView typeTv;
        @BindView(R.id.adapter_home_module_title_tv)
        TextView titleTv;
        @BindView(R.id.adapter_home_module_price_tv)
        TextView nowPriceTv;
        @BindView(R.id.adapter_home_module_city_tv)
        TextView cityTv;
        @BindView(R.id.adapter_home_module_person_tv)
        TextView buyNumTv;

        public ModuleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            ClickUtils.addClickTo(itemView, getOnClickListener(), 3);
            oldPriceTv.getPaint().setFlags(oldPriceTv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    @Override
    public ModuleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_home_module, parent, false);
        return new ModuleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ModuleViewHolder holder, int position) {
        SerialListBean serialListBean = data.get(position);
        // Refreshed on every bind because a recycled holder can show a different position than the
        // one it was created for.
        ClickUtils.setPos(holder.itemView, position);
        holder.titleTv.setText(serialListBean.title);
        if (!TextUtils.isEmpty(serialListBean.thumb)) {
            Glide.with(context).load(serialListBean.thumb).into(holder.detailIv);
        } else {
            Glide.with(context).load((String) null).into(holder.detailIv);
        }
        // Both prices are rounded half-up to two decimals after their labels. For example, 1280
        // shows as "1280.00" and 0.125 as "0.13".
        holder.nowPriceTv.setText("套餐价: ¥ " + new BigDecimal(serialListBean.price).setScale(2, BigDecimal.ROUND_HALF_UP));
        holder.oldPriceTv.setText("原价: ¥ " + new BigDecimal(serialListBean.full_price).setScale(2, BigDecimal.ROUND_HALF_UP));
        // Positions 0 to 3 show citys and position 4 onward get an empty string. The empty text is
        // set rather than skipped so a recycled holder doesn't keep an earlier row's cities.
        if (position >= 4) {
            holder.cityTv.setText("");
        } else {
            holder.cityTv.setText("授课城市:" + serialListBean.citys);
        }
        // String concatenation turns buynum into text, with a fixed suffix after it.
        holder.buyNumTv.setText(serialListBean.buynum + "人");
    }
}
