/*
 * Binds ClassListBean items into adapter_class_list rows: cover image, title, teacher name and
 * description. Each row reuses its views through a ViewHolder kept in the row's tag. The list and
 * context come from BaseJlkfAdapter.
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
import com.bradarel.ceolesson.other.bean.ClassListBean;

import java.util.List;

/**
 * 系列课详情“课程”页的课程列表：封面、标题、讲师和简介。点击由 ListView 的 item 点击处理。
 */
public class ClassListAdapter extends BaseJlkfAdapter<ClassListBean> {

    public ClassListAdapter(Context context, List<ClassListBean> list) {
        super(list, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are inflated and their four views looked up only once; later binds reuse them from
        // the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_class_list, parent, false);
            holder = new ViewHolder();
            holder.thumbIv = (ImageView) convertView.findViewById(R.id.class_thumb_iv);
            holder.titleTv = (TextView) convertView.findViewById(R.id.class_title_tv);
            holder.teacherTv = (TextView) convertView.findViewById(R.id.class_teacher_tv);
            holder.contentTv = (TextView) convertView.findViewById(R.id.class_content_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every field is set on each bind, so a recycled row keeps nothing from the course it
        // showed before.
        ClassListBean bean = list.get(position);
        holder.titleTv.setText(bean.title);
        holder.teacherTv.setText(bean.realname);
        // A null description shows the bare "简介: " label instead of the text "null".
        holder.contentTv.setText("简介: " + (bean.description == null ? "" : bean.description));
        // Glide loads on every bind, so a recycled row's old cover is replaced even while the new
        // one loads.
        Glide.with(context).load(bean.thumb).into(holder.thumbIv);
        return convertView;
    }

    /**
     * Holds the four row views found when the row was inflated.
     */
    static class ViewHolder {
        ImageView thumbIv;
        TextView titleTv;
        TextView teacherTv;
        TextView contentTv;
    }
}
