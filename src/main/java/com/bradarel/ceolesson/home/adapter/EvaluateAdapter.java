/*
 * Binds witness entries to rows showing an avatar, a name, a date and the text. Each bind sets
 * every view from the bean, so recycled holders show no stale values, and no click handling is
 * attached.
 */
package com.bradarel.ceolesson.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.home.bean.WitnessBean;
import com.bradarel.ceolesson.other.utils.ImageLoader;
import com.obbero.tools.TimeUtils;
import com.obbero.v7widget.recycler.RecyclerAdapter;

import java.util.List;

/**
 * 学员见证列表：见证人的头像、名字、日期和见证内容。
 */
public class EvaluateAdapter extends RecyclerAdapter<WitnessBean, EvaluateAdapter.EvaluateHolder> {

    public EvaluateAdapter(Context context, List<WitnessBean> data) {
        super(context, data);
    }

    @Override
    public EvaluateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EvaluateHolder(createView(R.layout.adapter_evaluate, parent));
    }

    @Override
    public void onBindViewHolder(EvaluateHolder holder, int position) {
        WitnessBean bean = data.get(position);
        // An empty picture string is passed as null, so ImageLoader never gets a blank path;
        // calling it on every bind replaces the image a reused holder was showing.
        ImageLoader.setCircleImage(TextUtils.isEmpty(bean.picture) ? null : bean.picture, holder.pictureIv);
        holder.nameTv.setText(bean.name);
        // A createTime of 0 or less shows an empty date instead of being formatted.
        holder.timeTv.setText(bean.createTime > 0 ? TimeUtils.getAllDate2(bean.createTime) : "");
        holder.contentTv.setText(bean.content);
    }

    class EvaluateHolder extends RecyclerView.ViewHolder {
        ImageView pictureIv;
        TextView nameTv;
        TextView timeTv;
        TextView contentTv;

        public EvaluateHolder(View itemView) {
            super(itemView);
            pictureIv = (ImageView) itemView.findViewById(R.id.evaluate_picture_iv);
            nameTv = (TextView) itemView.findViewById(R.id.evaluate_name_tv);
            timeTv = (TextView) itemView.findViewById(R.id.evaluate_time_tv);
            contentTv = (TextView) itemView.findViewById(R.id.evaluate_content_tv);
        }
    }
}
