/*
 * Builds video rows for a ListView adapter. The first time, getView inflates the layout and caches
 * its views in a tagged ViewHolder, then reuses them for recycled rows. Each call fills the name,
 * description and cover from the VideoListBean at that position.
 */
package com.bradarel.ceolesson.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.mine.adapter.BaseJlkfAdapter;
import com.bradarel.ceolesson.other.bean.VideoListBean;

import java.util.List;

/**
 * 视频列表：封面、视频名和简介。点击由 ListView 的 item 点击处理（从该条起连播）。
 */
public class LearnListAdapter extends BaseJlkfAdapter<VideoListBean> {

    public LearnListAdapter(Context context, List<VideoListBean> list) {
        super(list, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_learn_list, parent, false);
            holder = new ViewHolder();
            holder.thumbIv = (ImageView) convertView.findViewById(R.id.learn_thumb_iv);
            holder.nameTv = (TextView) convertView.findViewById(R.id.learn_name_tv);
            holder.despTv = (TextView) convertView.findViewById(R.id.learn_desp_tv);
            // Tagging the holder lets later calls skip findViewById for this recycled view.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        VideoListBean bean = list.get(position);
        holder.nameTv.setText(bean.name);
        holder.despTv.setText(bean.description);
        // Glide is started on every call, so a reused row's cover is replaced by the one for its
        // new position.
        Glide.with(context).load(bean.thumb).into(holder.thumbIv);
        return convertView;
    }

    static class ViewHolder {
        ImageView thumbIv;
        TextView nameTv;
        TextView despTv;
    }
}
