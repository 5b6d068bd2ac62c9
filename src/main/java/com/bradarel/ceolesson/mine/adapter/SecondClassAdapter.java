/*
 * Binds course rows to item_my_class2 views, showing each course's thumbnail and a name or title,
 * and marks at most one row with an overlay. The list and context come from the base adapter;
 * overPos holds the marked position and is set from outside through setOverPos.
 */
package com.bradarel.ceolesson.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.mine.bean.MyCourseBean;

import java.util.List;

public class SecondClassAdapter extends BaseJlkfAdapter<MyCourseBean.DataBean.RowsBean> {

    /**
     * -1 matches no position, so no row shows the overlay until a caller sets one.
     */
    private int overPos=-1;

    public SecondClassAdapter(List<MyCourseBean.DataBean.RowsBean> list, Context context) {
        super(list, context);
    }

    public SecondClassAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view==null){
            view  = LayoutInflater.from(context).inflate(R.layout.item_my_class2,null);
            holder = new ViewHolder();
            holder.iv_class = (ImageView) view.findViewById(R.id.iv_class);
            holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
            holder.tv_class_name = (TextView) view.findViewById(R.id.tv_class_name);
            holder.overFl = (FrameLayout) view.findViewById(R.id.over_fl);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }
        // Visibility is set on both branches because recycled views carry the overlay state of
        // whatever row they showed before.
        if (i == overPos){
            holder.overFl.setVisibility(View.VISIBLE);
        }else {
            holder.overFl.setVisibility(View.GONE);
        }
        // A null row skips the image and text, leaving whatever the view already shows.
        if (list.get(i) != null) {
            if (!TextUtils.isEmpty(list.get(i).getThumb())) {
                Glide.with(context).load(list.get(i).getThumb()).into(holder.iv_class);
            } else {
                holder.iv_class.setImageResource(R.mipmap.test);
            }

            // parent_id 1 or 2 use the course name; every other value uses the title.
            if (list.get(i).getParent_id()==1||list.get(i).getParent_id()==2){
                holder.tv_class_name.setText(list.get(i).getName());
            }else {
                if (list.get(i).getParent_id()==3){
                    holder.tv_class_name.setText(list.get(i).getTitle());
                }else if (list.get(i).getParent_id()==4){
                    holder.tv_class_name.setText(""+list.get(i).getTitle());
                }else {
                    holder.tv_class_name.setText(""+list.get(i).getTitle());
                }
            }
        }
        return view;
    }

    public int getOverPos() {
        return overPos;
    }

    /**
     * Only stores the position; the overlay moves once getView runs again for the affected rows.
     */
    public void setOverPos(int overPos) {
        this.overPos = overPos;
    }

    /**
     * Holds the looked-up child views in the view's tag so reuse skips findViewById.
     */
    static class ViewHolder{
        ImageView iv_class;
        TextView tv_class_name;
        TextView tv_time;
        FrameLayout overFl;
    }
}
