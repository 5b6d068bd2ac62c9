/*
 * Lists course entries (ClassListBean) in a RecyclerView, one adapter_brain2 card each, showing a
 * thumbnail, title, teacher name, description, price, an action label and an optional hot/new tag.
 * onBindViewHolder derives the price text and action label from the purchase and free flags. It
 * also stores the position on the card and on its action label, so ClickUtils can report the
 * tapped item to the listener from getOnClickListener. setType controls whether new holders hide
 * the teacher name.
 */
package com.bradarel.ceolesson.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.other.bean.ClassListBean;
import com.obbero.tools.ClickUtils;
import com.obbero.v7widget.recycler.RecyclerAdapter;

import java.math.BigDecimal;
import java.util.List;

public class BrainAdapter extends RecyclerAdapter<ClassListBean, BrainAdapter.BrainHolder> {

    /**
     * Read only when a holder is created; 1 hides the teacher name.
     */
    private int type;

    /**
     * Must be called before the RecyclerView creates holders, because holders already created keep
     * the visibility they got in their constructor.
     */
    public void setType(int type) {
        this.type = type;
    }

    public BrainAdapter(Context context, List<ClassListBean> data) {
        super(context, data);
    }

    @Override
    public BrainHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_brain2, parent, false);
        return new BrainHolder(view);
    }

    @Override
    public void onBindViewHolder(BrainHolder holder, int position) {
        ClassListBean classListBean = data.get(position);
        // Both the card and the action label get the position, so a click on either maps back to
        // data.get(position).
        ClickUtils.setPos(holder.itemView, position);
        ClickUtils.setPos(holder.brainBuyTv, position);
        // Purchase state wins over the free flag: a bought course shows its price in red with the
        // label 已购买 even when is_free is 1.
        if ("1".equals(classListBean.isBuy)) {
            holder.brainBuyTv.setText("已购买");
            // The price is rounded half-up to two decimals, e.g. 12.5 shows as "¥ 12.50" and 3 as
            // "¥ 3.00".
            BigDecimal bigDecimal = new BigDecimal(classListBean.price).setScale(2, BigDecimal.ROUND_HALF_UP);
            holder.brainPriceTv.setText("¥ " + bigDecimal);
            holder.brainPriceTv.setTextColor(Color.parseColor("#ff0000"));
        } else {
            // A free course that has not been bought shows 免费 in blue with the label 学习; otherwise
            // the label is 购买 next to the red price.
            if (classListBean.is_free == 1) {
                holder.brainPriceTv.setText("免费");
                holder.brainPriceTv.setTextColor(Color.parseColor("#214ea0"));
                holder.brainBuyTv.setText("学习");
            } else {
                holder.brainBuyTv.setText("购买");
                BigDecimal bigDecimal = new BigDecimal(classListBean.price).setScale(2, BigDecimal.ROUND_HALF_UP);
                holder.brainPriceTv.setText("¥ " + bigDecimal);
                holder.brainPriceTv.setTextColor(Color.parseColor("#ff0000"));
            }
        }

        holder.brainTeacherTv.setText(classListBean.realname);
        holder.brainTitleTv.setText(classListBean.title);
        Glide.with(context).load(classListBean.thumb).into(holder.brainItemIv);
        holder.contentTv.setText("简介: " + classListBean.description);
        // is_popular "1" shows the hot icon and "2" the new icon; any other value, empty or null
        // hides the tag, so every bind sets the tag's visibility.
        if(!TextUtils.isEmpty(classListBean.is_popular)){
            if("1".equals(classListBean.is_popular)){
                holder.tagIv.setVisibility(View.VISIBLE);
                holder.tagIv.setImageResource(R.mipmap.icon_hot);
            }else if("2".equals(classListBean.is_popular)){
                holder.tagIv.setVisibility(View.VISIBLE);
                holder.tagIv.setImageResource(R.mipmap.icon_new);
            }else{
                holder.tagIv.setVisibility(View.GONE);
            }
        }else{
            // recycled holders may still show a previous item's tag
            holder.tagIv.setVisibility(View.GONE);
        }
    }


    public class BrainHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.brain_item_iv)
        ImageView brainItemIv;
        @BindView(R.id.brain_title_tv)
        TextView brainTitleTv;
        @BindView(R.id.brain_teacher_tv)
        TextView brainTeacherTv;
        @BindView(R.id.brain_price_tv)
        TextView brainPriceTv;
        @BindView(R.id.brain_buy_tv)
        TextView brainBuyTv;
        @BindView(R.id.detail_content_tv)
        TextView contentTv;
        @BindView(R.id.tag_iv)
        ImageView tagIv;

        public BrainHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Clicks are tagged with type 3 for the whole card and type 2 for the action label,
            // which lets the listener tell them apart.
            ClickUtils.addClickTo(itemView, getOnClickListener(), 3);
            ClickUtils.addClickTo(brainBuyTv, getOnClickListener(), 2);
            if (type == 1) {
                brainTeacherTv.setVisibility(View.INVISIBLE);
            }
        }
    }
}
