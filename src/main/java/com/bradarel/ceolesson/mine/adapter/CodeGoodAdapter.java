/*
 * Shows points mall goods in a RecyclerView: each cell has a picture, the name and the points
 * needed. The click listener is attached once when a holder is made, and every bind stores the
 * cell's current position on its view with ClickUtils.setPos, so a tap reports click type 0 with
 * the position of the cell now shown.
 */
package com.bradarel.ceolesson.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.mine.bean.ShopGoodBean;
import com.bradarel.ceolesson.other.utils.OiGlideUtils;
import com.obbero.tools.ClickUtils;
import com.obbero.v7widget.recycler.RecyclerAdapter;
import com.obbero.v7widget.recycler.RecyclerHolder;

import java.util.List;

/**
 * Points-mall goods in a grid: picture, name and points needed. A tap on a cell reports click type
 * 0 with the cell's position.
 */
public class CodeGoodAdapter extends RecyclerAdapter<ShopGoodBean, CodeGoodAdapter.CodeGoodHolder> {

    public CodeGoodAdapter(Context context, List<ShopGoodBean> data) {
        super(context, data);
    }

    @Override
    public CodeGoodHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CodeGoodHolder(createView(R.layout.adapter_code_good, parent));
    }

    @Override
    public void onBindViewHolder(CodeGoodHolder holder, int position) {
        // Set on every bind, since a recycled holder moves to a new position and the listener
        // reads the position stored on the view.
        ClickUtils.setPos(holder.itemView, position);
        ShopGoodBean bean = data.get(position);
        // The picture is loaded from the thumbnail field through OiGlideUtils.
        OiGlideUtils.loadImages(context, bean.thumbnail, holder.goodIv);
        holder.nameTv.setText(bean.shopName);
        // Appends the points label to the number, so a needScore of 200 shows as "200积分".
        holder.scoreTv.setText(bean.needScore + "积分");
    }

    class CodeGoodHolder extends RecyclerHolder {
        ImageView goodIv;
        TextView nameTv;
        TextView scoreTv;

        CodeGoodHolder(View itemView) {
            super(itemView);
            goodIv = (ImageView) itemView.findViewById(R.id.good_iv);
            nameTv = (TextView) itemView.findViewById(R.id.good_name_tv);
            scoreTv = (TextView) itemView.findViewById(R.id.good_score_tv);
            // Added once per holder, not per bind, so recycling never stacks listeners.
            ClickUtils.addClickTo(itemView, getOnClickListener(), 0);
        }
    }
}
