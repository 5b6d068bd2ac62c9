/*
 * Fills a RecyclerView list of teachers with one row per bean. Each row shows a name, a label for
 * the teacher type, a description, up to two course titles with their descriptions, and an avatar.
 * onCreateViewHolder inflates the row, and the holder binds its views and adds a click listener
 * once. onBindViewHolder then fills those views from the bean at the given position, and marks the
 * row with that position each time a holder is reused.
 */
package com.bradarel.ceolesson.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.home.bean.TearcherCourseBean;
import com.bradarel.ceolesson.other.utils.OiGlideUtils;
import com.bradarel.ceolesson.other.widget.RoundAngleImageView;
import com.obbero.tools.ClickUtils;
import com.obbero.v7widget.recycler.RecyclerAdapter;

import java.util.List;

public class TeacherOnlineAdapter extends RecyclerAdapter<TearcherCourseBean, TeacherOnlineAdapter.BrainHolder> {

    public TeacherOnlineAdapter(Context context, List<TearcherCourseBean> data) {
        super(context, data);
    }

    @Override
    public BrainHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_teacher_online, parent, false);
        return new BrainHolder(view);
    }

    @Override
    public void onBindViewHolder(BrainHolder holder, final int position) {
        final TearcherCourseBean teacherListBean = data.get(position);
        // This is set on every bind because a recycled holder moves to a new position, while its
        // click listener, added once in BrainHolder, stays the same.
        ClickUtils.setPos(holder.itemView, position);
        holder.nameTv.setText(teacherListBean.realname);
        // Only type codes 1 to 5 have a label. Any other code clears typeTv.
        if (teacherListBean.teacherType == 1) {
            holder.typeTv.setText("全能导师");
        } else if (teacherListBean.teacherType == 2) {
            holder.typeTv.setText("电商导师");
        } else if (teacherListBean.teacherType == 3) {
            holder.typeTv.setText("项目导师");
        } else if (teacherListBean.teacherType == 4) {
            holder.typeTv.setText("人力导师");
        } else if (teacherListBean.teacherType == 5) {
            holder.typeTv.setText("财务导师");
        } else {
            holder.typeTv.setText("");
        }
        holder.despTv.setText(teacherListBean.description);
        List<TearcherCourseBean.CouseBean> couse = teacherListBean.couse;
        // Only the first two courses are shown. Course title and detail views without a course
        // to show are cleared.
        holder.brainTitleTv.setText("");
        // Clearing first matters because holders are recycled: without it, a teacher with fewer
        // courses would still show the courses from the row the holder showed before.
        holder.detailContentTv.setText("");
        holder.brainTitleTv2.setText("");
        holder.detailContentTv2.setText("");
        // For a teacher with courses A, B and C, the first pair of views shows 《A》 with A's
        // description and the second pair shows 《B》 with B's; C is not shown. With only A, the
        // second pair stays empty from the clearing above.
        if (couse.size() == 1) {
            holder.brainTitleTv.setText("《" + couse.get(0).title + "》");
            holder.detailContentTv.setText(couse.get(0).description);
        } else if (couse.size() > 1) {
            holder.brainTitleTv.setText("《" + couse.get(0).title + "》");
            holder.detailContentTv.setText(couse.get(0).description);

            holder.brainTitleTv2.setText("《" + couse.get(1).title + "》");
            holder.detailContentTv2.setText(couse.get(1).description);
        }
        OiGlideUtils.loadImages(context, teacherListBean.avatar, holder.brainItemIv);
    }


    /**
     * Non-static so that its constructor can reach the adapter's getOnClickListener().
     */
    public class BrainHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.brain_item_iv)
        RoundAngleImageView brainItemIv;
        @BindView(R.id.name_tv)
        TextView nameTv;
        @BindView(R.id.type_tv)
        TextView typeTv;
        @BindView(R.id.desp_tv)
        TextView despTv;
        @BindView(R.id.brain_title_tv)
        TextView brainTitleTv;
        @BindView(R.id.detail_content_tv)
        TextView detailContentTv;
        @BindView(R.id.brain_title_tv2)
        TextView brainTitleTv2;
        @BindView(R.id.detail_content_tv2)
        TextView detailContentTv2;

        public BrainHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            ClickUtils.addClickTo(itemView, getOnClickListener(), 3);
        }
    }
}
