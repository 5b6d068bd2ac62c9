/*
 * Binds category names into RecyclerView cells, one of which can be shown as selected. Clicks are
 * wired once per holder in onCreateViewHolder with the adapter's shared listener and type 0.
 * onBindViewHolder stores the current position on the item view through ClickUtils, so that
 * listener can tell which cell was tapped.
 */
package com.bradarel.ceolesson.discover.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradarel.ceolesson.R;
import com.obbero.tools.ClickUtils;
import com.obbero.v7widget.recycler.RecyclerAdapter;
import com.obbero.v7widget.recycler.RecyclerHolder;

import java.util.List;

/**
 * 发现页的分类格子：每格一个分类名。点一格回调点击类型 0 和它的位置；
 * setSelectPos 标出选中的那一格（开始时没有选中的）。
 */
public class DiscoverAdapter extends RecyclerAdapter<String, DiscoverAdapter.DiscoverHolder> {

    /**
     * -1 matches no position, so no cell is selected until setSelectPos is called.
     */
    private int selectPos = -1;

    public DiscoverAdapter(Context context, List<String> data) {
        super(context, data);
    }

    /**
     * 选中 pos 那一格并刷新。
     */
    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
        // Every cell is redrawn, because both the previously selected cell and the new one change
        // state.
        notifyDataSetChanged();
    }

    @Override
    public DiscoverHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DiscoverHolder holder = new DiscoverHolder(createView(R.layout.item_discover, parent));
        ClickUtils.addClickTo(holder.itemView, getOnClickListener(), 0);
        return holder;
    }

    @Override
    public void onBindViewHolder(DiscoverHolder holder, int position) {
        // Set again on every bind, so a recycled holder reports the position it now shows.
        ClickUtils.setPos(holder.itemView, position);
        holder.nameTv.setText(data.get(position));
        // Setting the state to false for all other cells matters too, because a recycled holder
        // may still be marked selected from its previous position.
        holder.nameTv.setSelected(position == selectPos);
    }

    class DiscoverHolder extends RecyclerHolder {
        TextView nameTv;

        DiscoverHolder(View itemView) {
            super(itemView);
            nameTv = (TextView) itemView.findViewById(R.id.discover_name_tv);
        }
    }
}
