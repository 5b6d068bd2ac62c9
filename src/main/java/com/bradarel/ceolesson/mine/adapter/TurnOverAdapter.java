/*
 * Shows one adapter_turn_over row per FenrunBean record, with its money, the paying user and their
 * level, the bought item, and the share calculation. Rows are bound through TurnOverHolder, whose
 * fields ButterKnife fills. isBrain is fixed at construction and hides the count, the money block
 * and the level label for every row.
 */
package com.bradarel.ceolesson.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.mine.bean.FenrunBean;
import com.bradarel.ceolesson.other.utils.OiGlideUtils;
import com.bradarel.ceolesson.other.widget.RoundAngleImageView;
import com.obbero.tools.TimeUtils;
import com.obbero.v7widget.recycler.RecyclerAdapter;
import com.obbero.v7widget.recycler.RecyclerHolder;

import java.util.List;

public class TurnOverAdapter extends RecyclerAdapter<FenrunBean, TurnOverAdapter.TurnOverHolder> {

    private final boolean isBrain;

    public TurnOverAdapter(Context context, List<FenrunBean> data, boolean isBrain) {
        super(context, data);
        this.isBrain = isBrain;
    }

    @Override
    public TurnOverHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TurnOverHolder(createView(R.layout.adapter_turn_over, parent));
    }

    @Override
    public void onBindViewHolder(TurnOverHolder holder, int position) {
        // Because isBrain never changes for an adapter, all rows get the same visibility and
        // recycled holders need no reset. INVISIBLE keeps the space of typeTv and moneyLl, while
        // GONE removes fromTv from the layout.
        if (isBrain) {
            holder.typeTv.setVisibility(View.INVISIBLE);
            holder.moneyLl.setVisibility(View.INVISIBLE);
            holder.fromTv.setVisibility(View.GONE);
        }
        FenrunBean fenrunBean = data.get(position);
        holder.moneyTv.setText(fenrunBean.money+"");
        // The literal comes first in each equals, so a null authority falls through to the last
        // label rather than throwing; "1" to "3" pick their own labels and any other value gets
        // the last one.
        if (fenrunBean.userInfo!=null){
            holder.personTv.setText(fenrunBean.userInfo.nickname);
            if ("1".equals(fenrunBean.userInfo.authority)){
                holder.fromTv.setText("（普通用户）");
            }else if ("2".equals(fenrunBean.userInfo.authority)){
                holder.fromTv.setText("（天使合伙人）");
            }else  if ("3".equals(fenrunBean.userInfo.authority)){
                holder.fromTv.setText("（高级合伙人）");
            }else {
                holder.fromTv.setText("（城市合伙人）");
            }
        } else {
            // Clearing both texts keeps a recycled holder from showing the previous record's
            // person.
            holder.personTv.setText("");
            holder.fromTv.setText("");
        }
        // A nonzero isCourse takes image, name and price from goodInfo, and zero takes them from
        // cateCourse; the time comes from createTime either way.
        if (fenrunBean.isCourse != 0) {
            if (fenrunBean.goodInfo != null) {
                OiGlideUtils.loadImages(context, fenrunBean.goodInfo.thumb, holder.brainItemIv);
            holder.timeTv.setText(TimeUtils.getAllDate3(fenrunBean.createTime));
            holder.nameTv.setText(fenrunBean.goodInfo.title);
            holder.priveTv.setText("¥" + fenrunBean.goodInfo.price);
            }
        } else {
            if (fenrunBean.cateCourse != null) {
                OiGlideUtils.loadImages(context, fenrunBean.cateCourse.thumb, holder.brainItemIv);
                holder.timeTv.setText(TimeUtils.getAllDate3(fenrunBean.createTime));
                holder.nameTv.setText(fenrunBean.cateCourse.title);
                holder.priveTv.setText("¥" + fenrunBean.cateCourse.price);
            }
        }
        holder.typeTv.setText("上课人数 * " + fenrunBean.numbers);
        // For amount 200 and radio 10 this reads "¥ 200 * 10%"; a freeMoney of 5 shows as "-¥5".
        holder.calcTv.setText("¥ " + fenrunBean.amount+" * "+fenrunBean.radio+"%");
        holder.discountTv.setText("-¥" + fenrunBean.freeMoney);
    }

    class TurnOverHolder extends RecyclerHolder {
        @BindView(R.id.money_tv)
        TextView moneyTv;
        @BindView(R.id.time_tv)
        TextView timeTv;
        @BindView(R.id.calc_tv)
        TextView calcTv;
        @BindView(R.id.person_tv)
        TextView personTv;
        @BindView(R.id.from_tv)
        TextView fromTv;
        @BindView(R.id.brain_item_iv)
        RoundAngleImageView brainItemIv;
        @BindView(R.id.name_tv)
        TextView nameTv;
        @BindView(R.id.type_tv)
        TextView typeTv;
        @BindView(R.id.prive_tv)
        TextView priveTv;
        @BindView(R.id.discount_tv)
        TextView discountTv;
        @BindView(R.id.fuxun_tv)
        TextView fuxunTv;
        @BindView(R.id.money_ll)
        LinearLayout moneyLl;

        public TurnOverHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
