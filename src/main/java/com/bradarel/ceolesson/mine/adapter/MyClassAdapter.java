/*
 * Fills the rows of the user's course list, reusing recycled row views through a ViewHolder stored
 * in the view's tag. Each row shows a thumbnail or a bundled fallback image, a formatted start
 * time and the city. parent_id then decides whether the city row appears, whether the name or the
 * title is shown, and which of a play icon and a play label is visible.
 */
package com.bradarel.ceolesson.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.mine.bean.MyCourseBean;
import com.obbero.tools.TimeUtils;

import java.util.List;

public class MyClassAdapter extends BaseJlkfAdapter<MyCourseBean.DataBean.RowsBean> {


    public MyClassAdapter(Context context) {
        super(context);
    }

    public MyClassAdapter(List<MyCourseBean.DataBean.RowsBean> list, Context context) {
        super(list, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_class, null);
            viewHolder = new ViewHolder();
            viewHolder.iv_class = convertView.findViewById(R.id.iv_class);
            viewHolder.tv_time = convertView.findViewById(R.id.tv_time);
            viewHolder.tv_address = convertView.findViewById(R.id.tv_address);
            viewHolder.tv_class_name = convertView.findViewById(R.id.tv_class_name);
            viewHolder.iv_isplay = convertView.findViewById(R.id.favorite_play_iv);
            viewHolder.tv_play = convertView.findViewById(R.id.favorite_play_tv);
            viewHolder.cityLl = (LinearLayout) convertView.findViewById(R.id.class_city_ll);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if(list.get(position) != null){
            // The fallback image also replaces whatever picture a recycled view still holds.
            if (!TextUtils.isEmpty(list.get(position).getThumb())) {
                Glide.with(context).load(list.get(position).getThumb()).into(viewHolder.iv_class);
            }else {
                viewHolder.iv_class.setImageResource(R.mipmap.test);
            }
            viewHolder.tv_time.setText(TimeUtils.getAllDate(list.get(position).getBegin_at()));
            viewHolder.tv_address.setText(list.get(position).getCity());
            // 1 or 2: city row, name, no play markers; 3: no city row, title, play icon; 4: no
            // city row, title, play label; anything else: city row, title, no markers. For
            // example, parent_id 4 hides the city row and shows only the play label.
            if(list.get(position).getParent_id() == 1 || list.get(position).getParent_id() == 2){
                viewHolder.cityLl.setVisibility(View.VISIBLE);
                viewHolder.tv_class_name.setText(list.get(position).getName());
                // INVISIBLE keeps the markers' space in the layout, while the city row uses GONE
                // and gives its space up. Each branch sets all three views so a recycled row keeps
                // nothing from its last use.
                viewHolder.tv_play.setVisibility(View.INVISIBLE);
                viewHolder.iv_isplay.setVisibility(View.INVISIBLE);
            }else if(list.get(position).getParent_id() == 3){
                //视频
                viewHolder.cityLl.setVisibility(View.GONE);
                viewHolder.tv_class_name.setText(list.get(position).getTitle());
                viewHolder.tv_play.setVisibility(View.INVISIBLE);
                viewHolder.iv_isplay.setVisibility(View.VISIBLE);
            }else if(list.get(position).getParent_id() == 4){
                viewHolder.cityLl.setVisibility(View.GONE);
                viewHolder.tv_class_name.setText(""+ list.get(position).getTitle());
                viewHolder.tv_play.setVisibility(View.VISIBLE);
                viewHolder.iv_isplay.setVisibility(View.INVISIBLE);
            }else{
                viewHolder.cityLl.setVisibility(View.VISIBLE);
                viewHolder.tv_class_name.setText(""+ list.get(position).getTitle());
                viewHolder.tv_play.setVisibility(View.INVISIBLE);
                viewHolder.iv_isplay.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }

    /**
     * Holds the row's child views, found once when the view is inflated.
     */
    static class ViewHolder {
        ImageView iv_class;
        TextView tv_time;
        TextView tv_address;
        TextView tv_class_name;
        ImageView iv_isplay;
        TextView tv_play;
        LinearLayout cityLl;
    }
}
