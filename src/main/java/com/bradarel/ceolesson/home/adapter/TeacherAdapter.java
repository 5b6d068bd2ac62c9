/*
 * Builds teacher rows for a ListView. Views are inflated once per new row view and held in a
 * tagged ViewHolder, and every call fills the avatar, real name and description from the
 * TeacherListBean at that position. No click handling is set here.
 */
package com.bradarel.ceolesson.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.mine.adapter.BaseJlkfAdapter;
import com.bradarel.ceolesson.other.bean.TeacherListBean;
import com.bradarel.ceolesson.other.utils.ImageLoader;

import java.util.List;

/**
 * 课程的讲师列表：圆形头像、姓名和简介。点击由 ListView 的 item 点击处理（打开讲师详情）。
 */
public class TeacherAdapter extends BaseJlkfAdapter<TeacherListBean> {

    public TeacherAdapter(Context context, List<TeacherListBean> list) {
        super(list, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_teacher, parent, false);
            holder = new ViewHolder();
            holder.avatarIv = (ImageView) convertView.findViewById(R.id.teacher_avatar_iv);
            holder.nameTv = (TextView) convertView.findViewById(R.id.teacher_name_tv);
            holder.despTv = (TextView) convertView.findViewById(R.id.teacher_desp_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TeacherListBean bean = list.get(position);
        // An empty avatar string becomes null before ImageLoader.setCircleImage, and because the
        // image is set on every call, a recycled row does not keep the previous teacher's avatar.
        ImageLoader.setCircleImage(TextUtils.isEmpty(bean.avatar) ? null : bean.avatar, holder.avatarIv);
        holder.nameTv.setText(bean.realname);
        holder.despTv.setText(bean.description);
        return convertView;
    }

    static class ViewHolder {
        ImageView avatarIv;
        TextView nameTv;
        TextView despTv;
    }
}
