/*
 * Lists SerialListBean items as adapter_home_module2 rows that carry only a cover image and a
 * title. Each holder binds its two views and registers the adapter's click listener when it is
 * created. onBindViewHolder records the position on the item view and refills the title and image
 * from data at every bind.
 */
package com.bradarel.ceolesson.home.adapter;

import android.content.Context;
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
import com.bradarel.ceolesson.other.bean.SerialListBean;
import com.obbero.tools.ClickUtils;
import com.obbero.v7widget.recycler.RecyclerAdapter;

import java.util.List;

public class ModuleAdapter2 extends RecyclerAdapter<SerialListBean, ModuleAdapter2.ModuleViewHolder> {

    public ModuleAdapter2(Context context, List<SerialListBean> data) {
        super(context, data);
    }

    /**
     * Non-static inner class, so the constructor can call getOnClickListener on the enclosing
     * adapter.
     */
    public class ModuleViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.adapter_home_module_iv)
        ImageView detailIv;
        @BindView(R.id.adapter_home_module_title_tv)
        TextView titleTv;

        public ModuleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            ClickUtils.addClickTo(itemView, getOnClickListener(), 3);
        }
    }

    @Override
    public ModuleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_home_module2, parent, false);
        return new ModuleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ModuleViewHolder holder, int position) {
        SerialListBean serialListBean = data.get(position);
        // The listener is attached only once, in the holder constructor, so the position stored on
        // the view must be updated each time the holder is reused for another row.
        ClickUtils.setPos(holder.itemView, position);
        // The title is set unconditionally so reuse always overwrites the old text. A null title
        // leaves the TextView empty.
        holder.titleTv.setText(serialListBean.title);
        // When thumb is null or empty (TextUtils.isEmpty is true for both), a null load clears
        // any image left in the recycled view.
        if (!TextUtils.isEmpty(serialListBean.thumb)) {
            Glide.with(context).load(serialListBean.thumb).into(holder.detailIv);
        } else {
            Glide.with(context).load((String) null).into(holder.detailIv);
        }
    }
}
