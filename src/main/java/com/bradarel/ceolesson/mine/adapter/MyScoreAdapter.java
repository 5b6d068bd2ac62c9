/*
 * Turns points records into list rows through BaseJlkfAdapter, finding each row's TextViews once
 * per inflated view and keeping them in its tag. Each row shows the record's name, its time
 * through TimeUtils.getAllDate, and the signed points in green or red.
 */
package com.bradarel.ceolesson.mine.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.mine.bean.ScoreRecordBean;
import com.obbero.tools.TimeUtils;

import java.util.List;

/**
 * Points history (score/getScoreDetail.do): what the points were for, when, and how many. score is
 * signed: points earned are positive and shown with "+", points spent are negative.
 */
public class MyScoreAdapter extends BaseJlkfAdapter<ScoreRecordBean> {

    public MyScoreAdapter(List<ScoreRecordBean> list, Context context) {
        super(list, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_score, parent, false);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_score_name);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_score_time);
            holder.tv_score = (TextView) convertView.findViewById(R.id.tv_score_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ScoreRecordBean record = list.get(position);
        holder.tv_name.setText(record.scoreName);
        holder.tv_time.setText(TimeUtils.getAllDate(record.createAt));
        // Only a score above zero gets the "+" and green: 15 shows "+15", while -20 shows "-20"
        // because String.valueOf keeps the minus, and 0 falls to the else and shows "0" in red.
        // Both branches set the colour so a recycled row does not keep the last one.
        if (record.score > 0) {
            holder.tv_score.setText("+" + record.score);
            holder.tv_score.setTextColor(Color.parseColor("#2E7D32"));
        } else {
            holder.tv_score.setText(String.valueOf(record.score));
            holder.tv_score.setTextColor(Color.parseColor("#D32F2F"));
        }
        return convertView;
    }

    static class ViewHolder {
        TextView tv_name;
        TextView tv_time;
        TextView tv_score;
    }
}
