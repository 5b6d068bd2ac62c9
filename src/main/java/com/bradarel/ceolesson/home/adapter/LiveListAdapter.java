/*
 * Binds live class schedule rows and highlights the row at selectPos. Every bind sets the position
 * on both the row and its enter button, formats the date and the time range from begin_at and
 * end_at, maps status to a label and colour, and resets the background, so recycled rows carry
 * nothing over. The caller owns the selection: on a type 0 click it updates the public selectPos
 * and refreshes the list, while type 1 comes from the enter button.
 */
package com.bradarel.ceolesson.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.other.bean.ClassListBean;
import com.obbero.tools.ClickUtils;
import com.obbero.tools.TimeUtils;
import com.obbero.v7widget.recycler.RecyclerAdapter;

import java.util.List;

/**
 * 英语直播课程表：日期、时段、课程名、讲师和直播状态，选中的行高亮。
 * 点击行是类型 0（选中，调用方改 selectPos 并刷新），点“进入”是类型 1。
 */
public class LiveListAdapter extends RecyclerAdapter<ClassListBean, LiveListAdapter.LiveListHolder> {

    /**
     * 高亮的行，默认第一行（列表加载后先展示第一节课）。
     */
    public int selectPos = 0;

    public LiveListAdapter(Context context, List<ClassListBean> data) {
        super(context, data);
    }

    @Override
    public LiveListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LiveListHolder(createView(R.layout.adapter_live_list, parent));
    }

    @Override
    public void onBindViewHolder(LiveListHolder holder, int position) {
        ClassListBean bean = data.get(position);
        ClickUtils.setPos(holder.itemView, position);
        // The enter button needs its own position too, because it reports its clicks separately as
        // type 1.
        ClickUtils.setPos(holder.enterTv, position);
        holder.dateTv.setText(TimeUtils.getCnDate2(bean.begin_at));
        // Shows the start and end times joined by a hyphen, both formatted by the same getAllDate4
        // call.
        holder.timeTv.setText(TimeUtils.getAllDate4(bean.begin_at) + "-" + TimeUtils.getAllDate4(bean.end_at));
        holder.titleTv.setText(bean.title);
        holder.teacherTv.setText(bean.tName);
        // status "2" 直播中，"3" 已结束，其余为未开始
        if ("2".equals(bean.status)) {
            holder.statusTv.setText("直播中");
            holder.statusTv.setTextColor(Color.parseColor("#D32F2F"));
        } else if ("3".equals(bean.status)) {
            holder.statusTv.setText("已结束");
            holder.statusTv.setTextColor(Color.parseColor("#999999"));
        } else {
            holder.statusTv.setText("未开始");
            holder.statusTv.setTextColor(Color.parseColor("#3F6CA8"));
        }
        // Both colours are set on each bind; setting only the highlight would leave it on a
        // recycled row that is no longer selected.
        holder.itemView.setBackgroundColor(position == selectPos
                ? Color.parseColor("#FFF3E0") : Color.parseColor("#FFFFFF"));
    }

    class LiveListHolder extends RecyclerView.ViewHolder {
        TextView dateTv;
        TextView timeTv;
        TextView titleTv;
        TextView teacherTv;
        TextView statusTv;
        TextView enterTv;

        public LiveListHolder(View itemView) {
            super(itemView);
            dateTv = (TextView) itemView.findViewById(R.id.live_date_tv);
            timeTv = (TextView) itemView.findViewById(R.id.live_time_tv);
            titleTv = (TextView) itemView.findViewById(R.id.live_title_tv);
            teacherTv = (TextView) itemView.findViewById(R.id.live_teacher_tv);
            statusTv = (TextView) itemView.findViewById(R.id.live_status_tv);
            enterTv = (TextView) itemView.findViewById(R.id.live_enter_tv);
            ClickUtils.addClickTo(itemView, getOnClickListener(), 0);
            ClickUtils.addClickTo(enterTv, getOnClickListener(), 1);
        }
    }
}
