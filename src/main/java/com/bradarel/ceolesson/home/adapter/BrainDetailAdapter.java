/*
 * Shows teachers (TeacherListBean) in a RecyclerView, each as an adapter_brain_detail row with the
 * avatar loaded by Glide and the real name. Each row records its position on the item view during
 * binding. The holder registers the whole row for clicks with type 3, so a tap reaches the
 * adapter's listener along with the tapped position.
 */
package com.bradarel.ceolesson.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.other.bean.TeacherListBean;
import com.obbero.tools.ClickUtils;
import com.obbero.v7widget.recycler.RecyclerAdapter;

import java.util.List;

public class BrainDetailAdapter extends RecyclerAdapter<TeacherListBean, BrainDetailAdapter.BrainDetailHolder> {


    public BrainDetailAdapter(Context context, List<TeacherListBean> data) {
        super(context, data);
    }

    @Override
    public BrainDetailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_brain_detail, parent, false);
        return new BrainDetailHolder(view);
    }

    @Override
    public void onBindViewHolder(BrainDetailHolder holder, int position) {
        TeacherListBean teacherListBean = data.get(position);
        // Set on every bind because recycled rows move to new positions, and a stale position
        // would report the wrong teacher.
        ClickUtils.setPos(holder.itemView, position);
        Glide.with(context).load(teacherListBean.avatar).into(holder.headIv);
        holder.nameTv.setText(teacherListBean.realname);
    }

    public class BrainDetailHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.brain_teacher_iv)
        ImageView headIv;
        @BindView(R.id.adapter_name_tv)
        TextView nameTv;

        public BrainDetailHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            ClickUtils.addClickTo(itemView, getOnClickListener(), 3);
        }
    }
}
