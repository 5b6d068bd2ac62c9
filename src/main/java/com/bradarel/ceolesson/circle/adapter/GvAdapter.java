/*
 * Shows avatar URLs from the inherited list in a grid of image cells. Each cell's ImageView is
 * found once and kept in a ViewHolder stored as the view's tag, and Glide then loads the URL at
 * that position into it.
 */
package com.bradarel.ceolesson.circle.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.mine.adapter.BaseJlkfAdapter;

/**
 * 头像九宫格：每格一张头像（地址列表），用于群聊的成员头像拼图。
 */
public class GvAdapter extends BaseJlkfAdapter<String> {

    public GvAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new cell is inflated and its holder saved as the tag; a recycled cell reuses that tag,
        // so findViewById runs only once per view.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_gv, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The default avatar shows while loading and after a failed load; centerCrop fills the
        // cell without distortion.
        Glide.with(context).load(list.get(position))
                .placeholder(R.drawable.ease_default_avatar).error(R.drawable.ease_default_avatar)
                .centerCrop().into(viewHolder.ivGv);
        return convertView;
    }

    class ViewHolder {
        ImageView ivGv;

        ViewHolder(View view) {
            this.ivGv = (ImageView) view.findViewById(R.id.iv_gv);
        }
    }
}
