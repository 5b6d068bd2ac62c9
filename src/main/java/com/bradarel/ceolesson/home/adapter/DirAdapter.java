/*
 * Shows a course directory in which chapter title rows and lesson rows share one flat list. Item
 * type "1" marks a chapter title, and any other type is drawn as a lesson row. Binding a lesson
 * row looks at its neighbours to choose a start, middle or end connector image. It then sets a
 * try-listen icon and a time label chosen by the video status. The lesson title view carries its
 * position and is registered with the listener held by the base adapter.
 */
package com.bradarel.ceolesson.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.other.bean.MvChapterBean;
import com.bradarel.ceolesson.other.bean.MvChapterItemBean;
import com.obbero.tools.ClickUtils;
import com.obbero.tools.TimeUtils;
import com.obbero.tools.ViewUtils;
import com.obbero.v7widget.recycler.RecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class DirAdapter extends RecyclerAdapter<MvChapterItemBean, DirAdapter.DirHolder> {

    /**
     * isEnd: recomputed on every bind; true when there is no next row or the next row's type is
     * not "2".
     */
    private boolean isEnd;
    private List<MvChapterBean> chapters;
    private int titleFlag;
    /**
     * starts: the index of the first item of each chapter, filled by setChapters.
     */
    private List<Integer> starts;
    private boolean isStart;

    public DirAdapter(Context context, List<MvChapterItemBean> data, List<MvChapterBean> chapters) {
        super(context, data);
        this.starts = new ArrayList<>();
        this.chapters = chapters;
    }

    @Override
    public DirHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_dir_detail, parent, false);
        return new DirHolder(view);
    }

    @Override
    public void onBindViewHolder(DirHolder holder, int position) {
        // Records the position on the view registered for clicks, so a tap reports the row that is
        // currently bound.
        ClickUtils.setPos(holder.contentTv, position);


        MvChapterItemBean mvChapterItemBean = data.get(position);


        // A lesson ends its chapter when it is the last row or the next row's type is anything
        // other than "2". For example, types 1, 2, 2 give isEnd false at position 1 and true at
        // position 2.
        if (data.size() > (position + 1)) {
            if ("2".equals(data.get(position + 1).type)) {
                isEnd = false;
            } else {
                isEnd = true;
            }
        } else {
            isEnd = true;
        }
        if ("1".equals(mvChapterItemBean.type)) {
            // Title rows hide the lesson layout and show only the chapter name.
            holder.contentLl.setVisibility(View.GONE);
            holder.titleTv.setVisibility(View.VISIBLE);
            holder.titleTv.setText(mvChapterItemBean.title);
            isStart = true;
        } else {
            holder.contentLl.setVisibility(View.VISIBLE);
            holder.titleTv.setVisibility(View.GONE);
            // isStart is true when the row before this one is a title row. It is tested before isEnd, so a chapter with a single item shows
            // line_start. Example: types 1,2,2,1,2 give line_start, line_end, then line_start.
            isStart = position > 0 && "1".equals(data.get(position - 1).type);
            if (isStart) {
                isStart = false;
                holder.lineIv.setImageResource(R.mipmap.line_start);
            } else if (isEnd) {
                holder.lineIv.setImageResource(R.mipmap.line_end);
            } else {
                holder.lineIv.setImageResource(R.mipmap.line_second);
            }
        }

        // is_play "1" adds the try-listen drawable through ViewUtils. Otherwise all compound
        // drawables are removed, so a recycled row does not keep the icon.
        if ("1".equals(mvChapterItemBean.is_play)) {
            ViewUtils.setDrawable(context, holder.contentTv, R.mipmap.try_listen, 1);
        } else {
            holder.contentTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        holder.contentTv.setText(mvChapterItemBean.title);
        // The label is cleared first, so a branch below that sets nothing (empty play_at,
        // non-digit video_time) leaves it blank instead of showing a recycled value.
        holder.timeTv.setText("");


        if ("2".equals(mvChapterItemBean.video_status)) {
            //显示时间
            if (!TextUtils.isEmpty(mvChapterItemBean.play_at)) {
                // play_at is parsed as a long before it is formatted; a non-numeric value throws
                // NumberFormatException here.
                holder.timeTv.setText(TimeUtils.getAllDate(Long.parseLong(mvChapterItemBean.play_at)));
            }
        } else if ("1".equals(mvChapterItemBean.video_status)) {
            //显示正在直播
            holder.timeTv.setText("正在直播中");

        } else {
            //显示时长
            if (!TextUtils.isEmpty(mvChapterItemBean.video_time)) {
                // video_time is treated as seconds and shown in whole minutes by integer division,
                // so 150 shows 2. isDigitsOnly keeps signs and letters away from parseInt.
                if (TextUtils.isDigitsOnly(mvChapterItemBean.video_time)) {
                    holder.timeTv.setText(Integer.parseInt(mvChapterItemBean.video_time) / 60 + "分钟");
                }
            }
        }

    }


    /**
     * Stores the chapter list and appends cumulative start offsets. With video_num values 3, 5, 2,
     * the entries added are 0, 3, 8; the last chapter's count is not needed. An empty chapter list
     * adds only 0.
     */
    public void setChapters(List<MvChapterBean> chapters) {
        this.chapters = chapters;
        starts.add(0, 0);
        for (int i = 0; i < chapters.size() - 1; i++) {
            starts.add(i + 1, starts.get(i) + chapters.get(i).video_num);
        }
    }

    /**
     * ButterKnife binds these views in the constructor. Only contentTv is registered with the
     * click listener.
     */
    public class DirHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.dir_line_iv)
        ImageView lineIv;
        @BindView(R.id.dir_title_tv)
        TextView titleTv;
        @BindView(R.id.dir_content_tv)
        TextView contentTv;
        @BindView(R.id.dir_time_tv)
        TextView timeTv;
        @BindView(R.id.content_dir_ll)
        LinearLayout contentLl;

        public DirHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            ClickUtils.addClickTo(contentTv, getOnClickListener(), 3);
        }
    }
}
