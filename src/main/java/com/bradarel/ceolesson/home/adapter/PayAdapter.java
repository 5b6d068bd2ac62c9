/*
 * Shows VipBean membership options as adapter_pay rows, each with a check box, an amount and a
 * duration label, and marks at most one row as chosen. choosePos holds the chosen index and starts
 * at 0, so the first row is checked until it changes. onBindViewHolder checks the box only for
 * that row. The duration label depends on position alone, while the amount comes from the bean.
 */
package com.bradarel.ceolesson.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.other.bean.VipBean;
import com.obbero.tools.ClickUtils;
import com.obbero.v7widget.recycler.RecyclerAdapter;
import com.obbero.v7widget.recycler.RecyclerHolder;

import java.util.List;

public class PayAdapter extends RecyclerAdapter<VipBean, PayAdapter.PayHolder> {

    /**
     * Only stores the index. Rows pick up the new choice when they are next bound, for example
     * after the adapter is notified of a change.
     */
    public void setChoosePos(int choosePos) {
        this.choosePos = choosePos;
    }

    public int getChoosePos() {
        return choosePos;
    }

    private int choosePos = 0;

    public PayAdapter(Context context, List<VipBean> data) {
        super(context, data);
    }

    @Override
    public PayHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PayHolder(createView(R.layout.adapter_pay, parent));
    }

    @Override
    public void onBindViewHolder(PayHolder holder, int position) {
        VipBean order = data.get(position);
        ClickUtils.setPos(holder.itemView, position);
        // Both branches set the box because a recycled holder keeps its previous checked state.
        if (position == choosePos) {
            holder.moneyCb.setChecked(true);
        } else {
            holder.moneyCb.setChecked(false);
        }
        // Labels for positions 0 to 3 are fixed strings chosen by index, not read from the
        // VipBean.
        switch (position) {
            case 0:
                holder.infoTv.setText("1天");
                break;
            case 1:
                holder.infoTv.setText("1个月");
                break;
            case 2:
                holder.infoTv.setText("6个月");
                break;
            case 3:
                holder.infoTv.setText("12个月");
                break;
        }
        holder.moneyTv.setText(order.vipMoney);
    }

    /**
     * Non-static and package-private. Being inner lets the constructor call the enclosing
     * adapter's getOnClickListener.
     */
    class PayHolder extends RecyclerHolder {

        @BindView(R.id.money_cb)
        CheckBox moneyCb;
        @BindView(R.id.money_tv)
        TextView moneyTv;
        @BindView(R.id.info_tv)
        TextView infoTv;

        public PayHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            ClickUtils.addClickTo(itemView, getOnClickListener(), 0);
        }
    }
}
