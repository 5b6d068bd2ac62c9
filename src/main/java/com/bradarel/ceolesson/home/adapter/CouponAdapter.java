/*
 * Shows coupons in a single-choice list whose selectable rows depend on the order total.
 * setTotalMoney stores the total and rebinds, and onBindViewHolder greys out the rows that
 * isUsable rejects. The caller routes row clicks (type 0) into setSelPos, which either records the
 * row and rebinds or shows a toast giving the reason. selPos and totalMoney are the only state,
 * and isUsable and setSelPos apply the same two tests, so they must change together.
 */
package com.bradarel.ceolesson.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.home.bean.CouponBean;
import com.bradarel.ceolesson.other.utils.ToastUtil;
import com.obbero.tools.ClickUtils;
import com.obbero.tools.TimeUtils;
import com.obbero.v7widget.recycler.RecyclerAdapter;

import java.util.List;

/**
 * 选择优惠券：每行一张券（面额、名称、使用门槛、有效期），单选。
 * 订单总额 totalMoney 达到券的 priceCondition 且券未使用(isUse 0)时才可选；不可用的券灰显。
 * 点击行是类型 0，由调用方转到 setSelPos。
 */
public class CouponAdapter extends RecyclerAdapter<CouponBean, CouponAdapter.CouponHolder> {

    /**
     * 选中的行，-1 表示未选。
     */
    private int selPos = -1;
    /**
     * Order amount compared with each coupon's priceCondition; it stays 0 until setTotalMoney is
     * called, so until then only coupons whose condition is 0 or below count as usable.
     */
    private double totalMoney;

    public CouponAdapter(Context context, List<CouponBean> data) {
        super(context, data);
    }

    public void setTotalMoney(double totalMoney) {
        this.totalMoney = totalMoney;
        // Rebinds every row because usability, text colours and the state label all depend on the
        // total.
        notifyDataSetChanged();
    }

    public int getSelPos() {
        return selPos;
    }

    /**
     * 选中 pos 的券；不可用的券不会被选中，只提示原因。
     */
    public void setSelPos(int pos) {
        CouponBean bean = data.get(pos);
        // The checks run in the same order as in isUsable, so a used coupon reports 该优惠券已使用 even
        // when the total is also too low.
        if (bean.isUse != 0) {
            ToastUtil.showToast(context, "该优惠券已使用");
            return;
        }
        // Example: with totalMoney 80 and priceCondition 100 the toast reads 订单未满100元，不能使用该优惠券 and
        // selPos is left unchanged.
        if (totalMoney < bean.priceCondition) {
            ToastUtil.showToast(context, "订单未满" + bean.priceCondition + "元，不能使用该优惠券");
            return;
        }
        // Replacing the earlier choice keeps the list single-choice, and the full rebind clears
        // the old row's checkbox.
        selPos = pos;
        notifyDataSetChanged();
    }

    private boolean isUsable(CouponBean bean) {
        return bean.isUse == 0 && totalMoney >= bean.priceCondition;
    }

    @Override
    public CouponHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CouponHolder(createView(R.layout.adapter_coupon, parent));
    }

    @Override
    public void onBindViewHolder(CouponHolder holder, int position) {
        CouponBean bean = data.get(position);
        // The position is set on every bind because holders are reused for other rows.
        ClickUtils.setPos(holder.itemView, position);
        holder.priceTv.setText("¥" + bean.shopPrice);
        holder.nameTv.setText(bean.scoreName);
        holder.conditionTv.setText(bean.priceCondition > 0 ? "满" + bean.priceCondition + "元可用" : "无门槛");
        // A failAt of 0 or less clears the text, so a recycled row does not keep another coupon's
        // date.
        holder.validTv.setText(bean.failAt > 0 ? "有效期至" + TimeUtils.getAllDate2(bean.failAt) : "");
        boolean usable = isUsable(bean);
        holder.priceTv.setTextColor(usable ? Color.parseColor("#D32F2F") : Color.parseColor("#999999"));
        holder.nameTv.setTextColor(usable ? Color.parseColor("#333333") : Color.parseColor("#999999"));
        // 已使用 takes priority over the unusable label; an unused coupon below its threshold shows
        // 不可用, and a usable one shows nothing.
        holder.stateTv.setText(bean.isUse != 0 ? "已使用" : (usable ? "" : "不可用"));
        holder.selCb.setChecked(position == selPos);
    }

    class CouponHolder extends RecyclerView.ViewHolder {
        TextView priceTv;
        TextView nameTv;
        TextView conditionTv;
        TextView validTv;
        TextView stateTv;
        CheckBox selCb;

        public CouponHolder(View itemView) {
            super(itemView);
            priceTv = (TextView) itemView.findViewById(R.id.coupon_price_tv);
            nameTv = (TextView) itemView.findViewById(R.id.coupon_name_tv);
            conditionTv = (TextView) itemView.findViewById(R.id.coupon_condition_tv);
            validTv = (TextView) itemView.findViewById(R.id.coupon_valid_tv);
            stateTv = (TextView) itemView.findViewById(R.id.coupon_state_tv);
            selCb = (CheckBox) itemView.findViewById(R.id.coupon_sel_cb);
            ClickUtils.addClickTo(itemView, getOnClickListener(), 0);
        }
    }
}
