/*
 * Binds withdrawal records to RecyclerView rows. Each row shows the card as the bank name plus its
 * last four digits, the time, the amount after "¥" and a label for the status. A holder registers
 * its click listener once, when it is created; each bind then stamps the row's view with its
 * current position through ClickUtils.
 */
package com.bradarel.ceolesson.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.mine.bean.WithdrawalsDetailBean;
import com.obbero.tools.ClickUtils;
import com.obbero.tools.TimeUtils;
import com.obbero.v7widget.recycler.RecyclerAdapter;
import com.obbero.v7widget.recycler.RecyclerHolder;

import java.util.List;

/**
 * Withdrawal records: card (bank and last four digits), date, amount and state. A tap on a row
 * reports click type 3 with the row's position (opens the record's details).
 */
public class WithdrawalsAdapter extends RecyclerAdapter<WithdrawalsDetailBean, WithdrawalsAdapter.WithdrawalsHolder> {

    public WithdrawalsAdapter(Context context, List<WithdrawalsDetailBean> data) {
        super(context, data);
    }

    @Override
    public WithdrawalsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WithdrawalsHolder(createView(R.layout.adapter_withdrawals, parent));
    }

    @Override
    public void onBindViewHolder(WithdrawalsHolder holder, int position) {
        // Set on every bind because a holder is reused for other positions, while its listener was
        // attached only once.
        ClickUtils.setPos(holder.itemView, position);
        WithdrawalsDetailBean bean = data.get(position);
        String bankNo = bean.bankNo == null ? "" : bean.bankNo;
        // A null bankNo becomes empty, and numbers longer than four characters keep only the last
        // four: "6222021234567890" gives "7890", while "123" is shown whole.
        String tail = bankNo.length() > 4 ? bankNo.substring(bankNo.length() - 4) : bankNo;
        holder.bankTv.setText(bean.bank + "(尾号" + tail + ")");
        holder.timeTv.setText(TimeUtils.getAllDate(bean.optime));
        holder.moneyTv.setText("¥" + bean.amount);
        // Same states as WithdrawalsDetailsActivity: 1 submitted, 2 paid out, 3 returned.
        switch (bean.status) {
            case 1:
                holder.statusTv.setText("处理中");
                break;
            case 2:
                holder.statusTv.setText("已到账");
                break;
            case 3:
                holder.statusTv.setText("已退回");
                break;
            default:
                // Any other status clears the label so a recycled row does not show the previous
                // record's state.
                holder.statusTv.setText("");
                break;
        }
    }

    class WithdrawalsHolder extends RecyclerHolder {
        TextView bankTv;
        TextView timeTv;
        TextView moneyTv;
        TextView statusTv;

        WithdrawalsHolder(View itemView) {
            super(itemView);
            bankTv = (TextView) itemView.findViewById(R.id.withdrawals_bank_tv);
            timeTv = (TextView) itemView.findViewById(R.id.withdrawals_time_tv);
            moneyTv = (TextView) itemView.findViewById(R.id.withdrawals_money_tv);
            statusTv = (TextView) itemView.findViewById(R.id.withdrawals_status_tv);
            // Registered once per holder, with click type 3.
            ClickUtils.addClickTo(itemView, getOnClickListener(), 3);
        }
    }
}
