/*
 * Lists the order's coupon names, each with a checkbox, and all rows share one checked flag.
 * Binding applies that flag to every row. A tap on a box stores the box's new state in the flag
 * and then passes the tap on to the adapter's click listener, while setChecked only changes the
 * flag for the next rebind.
 */
package com.bradarel.ceolesson.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.bradarel.ceolesson.R;
import com.obbero.tools.ClickUtils;
import com.obbero.v7widget.recycler.RecyclerAdapter;

import java.util.List;

/**
 * 确认订单页已选的优惠券：每张券一个勾选框（券名），勾上表示使用。
 * 勾选框的点击是类型 0，回调时 View 就是这个 CheckBox，调用方读它的 isChecked()。
 * 默认勾上；券面额超过应付金额时调用方用 setChecked(false) 取消。
 */
public class DiscountAdapter extends RecyclerAdapter<String, DiscountAdapter.DiscountHolder> {

    /**
     * A single flag covers every row, so a tap on any box sets the state that is bound to all of
     * them.
     */
    private boolean checked = true;

    public DiscountAdapter(Context context, List<String> data) {
        super(context, data);
    }

    /**
     * 设置勾选状态，调用 notifyDataSetChanged 后生效。
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public DiscountHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DiscountHolder(createView(R.layout.adapter_discount, parent));
    }

    @Override
    public void onBindViewHolder(DiscountHolder holder, int position) {
        ClickUtils.setPos(holder.discountCb, position);
        holder.discountCb.setText(data.get(position));
        holder.discountCb.setChecked(checked);
    }

    class DiscountHolder extends RecyclerView.ViewHolder {
        CheckBox discountCb;

        public DiscountHolder(View itemView) {
            super(itemView);
            discountCb = (CheckBox) itemView.findViewById(R.id.discount_cb);
            // Only the type is set here, not addClickTo, because the listener below forwards the
            // tap itself after saving the state.
            ClickUtils.setType(discountCb, 0);
            discountCb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 先记下用户点出的状态，重新绑定时保持一致，再转给调用方
                    checked = discountCb.isChecked();
                    getOnClickListener().onClick(v);
                }
            });
        }
    }
}
