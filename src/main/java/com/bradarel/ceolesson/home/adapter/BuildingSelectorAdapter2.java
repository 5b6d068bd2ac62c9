/*
 * Shows a list of type names in which at most one row is highlighted as checked. A tap on a row
 * goes through the click helper to the listener field, which passes the row's position to
 * onItemClick. onItemClick rewrites the isChecked flag on every item and redraws the whole list,
 * so binding only reads the flags to pick colours. The position stored on each row view during
 * binding is the value the helper reports when that row is clicked.
 */
package com.bradarel.ceolesson.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.other.bean.MvSerialBean;
import com.obbero.tools.ClickUtils;
import com.obbero.v7widget.recycler.RecyclerAdapter;
import com.obbero.v7widget.recycler.RecyclerHolder;

import java.util.List;

public class BuildingSelectorAdapter2 extends RecyclerAdapter<MvSerialBean, BuildingSelectorAdapter2.BuildingSelectorHolder> {

    /**
     * Set as the adapter's listener in the constructor and attached to each row in the holder. Of
     * the values it receives, only the position is used.
     */
    private ClickUtils.OnClickListener listener = new ClickUtils.OnClickListener() {
        @Override
        public void onClick(View view, int onClickType, int position, int clickPosition) {
            onItemClick(position);
        }
    };

    public BuildingSelectorAdapter2(Context context, List<MvSerialBean> data) {
        super(context, data);
        setOnClickListener(listener);
    }

    @Override
    public BuildingSelectorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BuildingSelectorHolder(context, R.layout.item_building_selector2);
    }

    @Override
    public void onBindViewHolder(BuildingSelectorHolder holder, int position) {
        // Stores the current position on the row view, so a tap on a recycled row reports this
        // position and not the one it was first bound to.
        ClickUtils.setPos(holder.itemView, position);
        holder.content.setText(data.get(position).type_name);
        // Both branches set the text colour and the background, because a recycled view keeps
        // whatever an earlier row left on it.
        if (data.get(position).isChecked) {
            holder.content.setTextColor(context.getResources().getColor(R.color.theme_white));
            holder.content.setBackgroundResource(R.drawable.aaa_fore_bg_bottom_line);
        } else {
            holder.content.setTextColor(context.getResources().getColor(R.color.theme_text));
            holder.content.setBackgroundResource(R.drawable.aaa_nor_bg_bottom_line);
        }
    }

    /**
     * Marks only the given position as checked and clears every other item. For example, tapping 2
     * in a list of 4 leaves the flags false, false, true, false. A position outside the list
     * clears all flags. notifyDataSetChanged then rebinds every visible row so the highlight
     * moves.
     */
    public void onItemClick(int position) {
        for (int i = 0; i < data.size(); i++) {
            if (i == position) {
                data.get(i).isChecked = true;
            } else {
                data.get(i).isChecked = false;
            }
        }
        notifyDataSetChanged();
    }

    class BuildingSelectorHolder extends RecyclerHolder {

        TextView content;

        public BuildingSelectorHolder(Context context, int layoutId) {
            super(context, layoutId);
            content = (TextView) itemView.findViewById(R.id.content);
            // Registers the whole row with the listener set in the constructor, so any tap on the
            // row ends in onItemClick.
            ClickUtils.addClickTo(itemView, BuildingSelectorAdapter2.this.getOnClickListener(), 3);
        }
    }
}
