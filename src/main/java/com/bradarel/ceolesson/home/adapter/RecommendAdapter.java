/*
 * Binds recommended courses. Each row loads its cover with Glide and fills in the title, teacher
 * and description. Depending on is_free, it shows either 免费 in blue or a price with two decimals
 * in red. Row taps are reported as type 0, with the position set on each bind.
 */
package com.bradarel.ceolesson.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.other.bean.ClassListBean;
import com.obbero.tools.ClickUtils;
import com.obbero.v7widget.recycler.RecyclerAdapter;

import java.math.BigDecimal;
import java.util.List;

/**
 * 英语在线“推荐”课程：封面、标题、讲师、简介和价格（is_free 1 显示免费）。点击整行打开课程。
 */
public class RecommendAdapter extends RecyclerAdapter<ClassListBean, RecommendAdapter.RecommendHolder> {

    public RecommendAdapter(Context context, List<ClassListBean> data) {
        super(context, data);
    }

    @Override
    public RecommendHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecommendHolder(createView(R.layout.adapter_recommend, parent));
    }

    @Override
    public void onBindViewHolder(RecommendHolder holder, int position) {
        ClassListBean bean = data.get(position);
        ClickUtils.setPos(holder.itemView, position);
        Glide.with(context).load(bean.thumb).into(holder.thumbIv);
        holder.titleTv.setText(bean.title);
        holder.teacherTv.setText(bean.teacherName);
        holder.despTv.setText(bean.description);
        // Only is_free 1 counts as free; any other value shows the price.
        if (bean.is_free == 1) {
            holder.priceTv.setText("免费");
            // The colour is set in both branches, so a reused row does not keep the other branch's
            // colour.
            holder.priceTv.setTextColor(Color.parseColor("#214ea0"));
        } else {
            // 四舍五入到两位：12.5 显示为 ¥ 12.50
            BigDecimal price = new BigDecimal(bean.price).setScale(2, BigDecimal.ROUND_HALF_UP);
            // Always prints two decimals: a price of 3 shows ¥ 3.00.
            holder.priceTv.setText("¥ " + price);
            holder.priceTv.setTextColor(Color.parseColor("#ff0000"));
        }
    }

    class RecommendHolder extends RecyclerView.ViewHolder {
        ImageView thumbIv;
        TextView titleTv;
        TextView teacherTv;
        TextView despTv;
        TextView priceTv;

        public RecommendHolder(View itemView) {
            super(itemView);
            thumbIv = (ImageView) itemView.findViewById(R.id.recommend_thumb_iv);
            titleTv = (TextView) itemView.findViewById(R.id.recommend_title_tv);
            teacherTv = (TextView) itemView.findViewById(R.id.recommend_teacher_tv);
            despTv = (TextView) itemView.findViewById(R.id.recommend_desp_tv);
            priceTv = (TextView) itemView.findViewById(R.id.recommend_price_tv);
            ClickUtils.addClickTo(itemView, getOnClickListener(), 0);
        }
    }
}
