/*
 * Lists courses with a cover image, title, teacher, price, an action button and two optional
 * badges. Binding picks the price text and button label from whether the course was bought and
 * whether it is free. It loads the cover with Glide and maps the popularity and status codes to
 * badge images. The row and the button each store their position and are registered with the
 * adapter's click listener, passing 3 for the row and 2 for the button. setType affects only
 * holders created after it is called.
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

public class LiveAdapter extends RecyclerAdapter<ClassListBean, LiveAdapter.BrainHolder> {

    /**
     * type: read only in the holder constructor; a value of 1 makes the teacher name invisible.
     */
    private int type;

    public void setType(int type) {
        this.type = type;
    }

    public LiveAdapter(Context context, List<ClassListBean> data) {
        super(context, data);
    }

    @Override
    public BrainHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_live, parent, false);
        return new BrainHolder(view);
    }

    @Override
    public void onBindViewHolder(BrainHolder holder, int position) {

        ClassListBean classListBean = data.get(position);
        // Both clickable views store the position, so either tap reports the row that is currently
        // bound.
        ClickUtils.setPos(holder.itemView, position);
        ClickUtils.setPos(holder.brainBuyTv, position);
        // A bought course shows the study label and still shows the price in red. An unbought free
        // course shows the free text in blue with the study label. Every other course shows the
        // buy label and its price in red.
        if ("1".equals(classListBean.is_buy)) {
            holder.brainBuyTv.setText("学习");
            // The price is rounded half up to two decimal places, so 12.5 shows as ¥ 12.50.
            BigDecimal bigDecimal = new BigDecimal(classListBean.price).setScale(2, BigDecimal.ROUND_HALF_UP);
            holder.brainPriceTv.setText("¥ " + bigDecimal);
            holder.brainPriceTv.setTextColor(Color.parseColor("#ff0000"));
        } else {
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


        holder.brainTeacherTv.setText(classListBean.teacherName);
        holder.brainTitleTv.setText(classListBean.title);
        // Glide loads the thumb image asynchronously into the cover view.
        Glide.with(context).load(classListBean.thumb).into(holder.brainItemIv);



        // Both badges are hidden first, so a recycled row loses its old badge when the code is
        // empty or unmatched. is_popular "1" shows the hot badge and "2" shows the new badge.
        holder.tagIv.setVisibility(View.GONE);
        if(!TextUtils.isEmpty(classListBean.is_popular)){
            if ("1".equals(classListBean.is_popular)) {
                holder.tagIv.setVisibility(View.VISIBLE);
                holder.tagIv.setImageResource(R.mipmap.icon_hot);
            } else if ("2".equals(classListBean.is_popular)) {
                holder.tagIv.setVisibility(View.VISIBLE);
                holder.tagIv.setImageResource(R.mipmap.icon_new);
            }else {
                holder.tagIv.setVisibility(View.GONE);
            }
        }

        // status "2" shows the living badge and "3" the lived badge; any other value keeps the
        // badge hidden.
        holder.typeIv.setVisibility(View.GONE);
        if(!TextUtils.isEmpty(classListBean.status)){
            if ("2".equals(classListBean.status)) {
                holder.typeIv.setVisibility(View.VISIBLE);
                holder.typeIv.setImageResource(R.mipmap.icon_living);
            } else if ("3".equals(classListBean.status)) {
                holder.typeIv.setVisibility(View.VISIBLE);
                holder.typeIv.setImageResource(R.mipmap.icon_lived);
            }else {
                holder.typeIv.setVisibility(View.GONE);
            }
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
        @BindView(R.id.tag_iv)
        ImageView tagIv;
        @BindView(R.id.type_iv)
        ImageView typeIv;

        public BrainHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            ClickUtils.addClickTo(itemView, getOnClickListener(), 3);
            ClickUtils.addClickTo(brainBuyTv, getOnClickListener(), 2);
            // type is read here, when the holder is created, so it must be set before the list
            // creates its rows.
            if (type == 1) {
                brainTeacherTv.setVisibility(View.INVISIBLE);
            }
        }
    }
}
