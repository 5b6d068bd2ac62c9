/*
 * Binds course rows to item_my_class3 views with a thumbnail and a name or title, reusing inflated
 * views through a ViewHolder kept in the tag; the list and context come from the base adapter.
 */
package com.bradarel.ceolesson.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.mine.bean.MyCourseBean;

import java.util.List;

public class ThirdClassAdapter extends BaseJlkfAdapter<MyCourseBean.DataBean.RowsBean> {
    public ThirdClassAdapter(List<MyCourseBean.DataBean.RowsBean> list, Context context) {
        super(list, context);
    }

    public ThirdClassAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Inflation and lookups happen only for a new view; a recycled view takes its holder from
        // the tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_my_class3, null);
            holder = new ViewHolder();
            holder.iv_class = (ImageView) view.findViewById(R.id.iv_class);
            holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
            holder.tv_class_name = (TextView) view.findViewById(R.id.tv_class_name);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }
        // A null row leaves the view as it was.
        if (list.get(i) != null) {
            // Without a thumbnail the test mipmap is set, replacing any image a reused view still
            // holds.
            if (!TextUtils.isEmpty(list.get(i).getThumb())) {
                Glide.with(context).load(list.get(i).getThumb()).into(holder.iv_class);
            } else {
                holder.iv_class.setImageResource(R.mipmap.test);
            }
            // parent_id 1 or 2 show the name; 3, 4 and any other value show the title.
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

    /**
     * Caches the child views found when the row was inflated.
     */
    static class ViewHolder {
        ImageView iv_class;
        TextView tv_class_name;
        TextView tv_time;
    }
}
