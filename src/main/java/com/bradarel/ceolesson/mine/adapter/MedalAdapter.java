/*
 * Shows medal rows in a recycler list, each with an image loaded from medalImg and the medalName
 * text. A holder gets its views bound by ButterKnife and the adapter's shared click listener when
 * it is created, so binding only fills in data and records the position.
 */
package com.bradarel.ceolesson.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.mine.bean.MadelBean;
import com.bradarel.ceolesson.other.utils.OiGlideUtils;
import com.obbero.tools.ClickUtils;
import com.obbero.v7widget.recycler.RecyclerAdapter;
import com.obbero.v7widget.recycler.RecyclerHolder;

import java.util.List;

public class MedalAdapter extends RecyclerAdapter<MadelBean, MedalAdapter.MedalHolder> {

    public MedalAdapter(Context context, List<MadelBean> data) {
        super(context, data);
    }

    @Override
    public MedalHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MedalHolder(createView(R.layout.adapter_medal, parent));
    }

    @Override
    public void onBindViewHolder(MedalHolder holder, int position) {
        // The position is stored again on every bind because a holder's item view is reused for
        // other positions.
        ClickUtils.setPos(holder.itemView, position);
        MadelBean bean = data.get(position);
        OiGlideUtils.loadImages(context, bean.medalImg, holder.rightsIv);
        holder.rightsTv.setText(bean.medalName);
    }

    class MedalHolder extends RecyclerHolder {
        @BindView(R.id.rights_iv)
        ImageView rightsIv;
        @BindView(R.id.rights_tv)
        TextView rightsTv;
        public MedalHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields from itemView; this must run before onBindViewHolder
            // touches those fields.
            ButterKnife.bind(this, itemView);
            ClickUtils.addClickTo(itemView, getOnClickListener(), 0);
        }
    }
}
