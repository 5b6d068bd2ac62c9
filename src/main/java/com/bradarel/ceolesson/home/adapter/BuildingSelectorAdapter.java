/*
 * Single-choice list of MvSerialBean entries. The adapter installs its own click listener, and a
 * tap on any row checks that entry, clears the flag on every other entry and redraws the list.
 * Binding shows NAME, or type_name when NAME is null, and gives checked rows white text, the
 * selected background and a visible blue marker.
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

public class BuildingSelectorAdapter extends RecyclerAdapter<MvSerialBean, BuildingSelectorAdapter.BuildingSelectorHolder> {

    /**
     * Sends every row click to onItemClick with the position stored by ClickUtils.setPos; the type
     * and id arguments are ignored.
     */
    private ClickUtils.OnClickListener listener = new ClickUtils.OnClickListener() {
        @Override
        public void onClick(View convertView, int type, int pos, int id) {
            BuildingSelectorAdapter.this.onItemClick(pos);
        }
    };

    public BuildingSelectorAdapter(Context context, List<MvSerialBean> data) {
        super(context, data);
        // Registered in the constructor, so holders created later pick it up through
        // getOnClickListener.
        setOnClickListener(listener);
    }


    @Override
    public BuildingSelectorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BuildingSelectorHolder(context, R.layout.item_building_selector);
    }

    @Override
    public void onBindViewHolder(BuildingSelectorHolder holder, int position) {
        ClickUtils.setPos(holder.itemView, position);
        // Falls back to type_name only when NAME is null; an empty NAME is still shown.
        holder.content.setText(data.get(position).NAME == null ? data.get(position).type_name : data.get(position).NAME);
        if (data.get(position).isChecked) {
            holder.content.setTextColor(context.getResources().getColor(R.color.theme_white));
            holder.content.setBackgroundResource(R.drawable.aaa_fore_bg_bottom_line);
            holder.blueIv.setVisibility(View.VISIBLE);
        } else {
            holder.content.setTextColor(context.getResources().getColor(R.color.theme_text));
            holder.content.setBackgroundResource(R.drawable.aaa_nor_bg_bottom_line);
            // INVISIBLE rather than GONE keeps the marker's space, so the row does not shift when
            // the selection changes.
            holder.blueIv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * When position is in range exactly one entry ends up checked, e.g. with three entries and
     * position 1 the flags become false, true, false. A position out of range leaves none checked.
     */
    public void onItemClick(int position) {
        for (int i = 0; i < data.size(); i++) {
            if (i == position) {
                data.get(i).isChecked = true;
            } else {
                data.get(i).isChecked = false;
            }
        }
        // Refreshes the whole list because both the newly checked row and the previously checked
        // row change appearance.
        notifyDataSetChanged();
    }

    class BuildingSelectorHolder extends RecyclerHolder {
        /**
         * Field initialisers run after the superclass constructor, which is where itemView
         * receives its row view, so these lookups see the inflated row.
         */
        TextView content = (TextView) itemView.findViewById(R.id.content);
        View blueIv = itemView.findViewById(R.id.selector_bule_iv);

        public BuildingSelectorHolder(Context context, int layout) {
            super(context, layout);
            // Uses type 3, the same row-click type that the other adapters here use for a whole
            // item.
            ClickUtils.addClickTo(itemView, BuildingSelectorAdapter.this.getOnClickListener(), 3);
        }
    }
}
