/*
 * Fills the help centre list, one row per question showing its title. getView reuses a recycled
 * row through the holder kept in its tag and sets the title of the item at that position.
 */
package com.bradarel.ceolesson.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.mine.bean.HelpBean;

/**
 * Help centre questions: one row per page, showing its title. HelpActivity opens the page's
 * content on a tap.
 */
public class HelpAdater extends BaseJlkfAdapter<HelpBean.DataBean.RowsBean> {

    public HelpAdater(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflates with the parent but false for attach, so the row gets the parent's layout
            // params while the list adds it itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_help, parent, false);
            holder = new ViewHolder();
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_help_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set on every call, so a recycled row never keeps the title of the row it showed before.
        holder.tv_title.setText(list.get(position).getTitle());
        return convertView;
    }

    /**
     * Static, so each holder keeps only its view and no reference to the adapter.
     */
    static class ViewHolder {
        TextView tv_title;
    }
}
