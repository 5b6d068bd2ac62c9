/*
 * Shows BankBean items in a RecyclerView through RecyclerAdapter. The click and long-click
 * listeners are attached once, when each holder is created. The row position is stored on itemView
 * at every bind, so those listeners can find the card the row now shows. Card numbers appear only
 * as their last four digits.
 */
package com.bradarel.ceolesson.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.mine.bean.BankBean;
import com.obbero.tools.ClickUtils;
import com.obbero.v7widget.recycler.RecyclerAdapter;

import java.util.List;

/**
 * 银行卡列表：每行显示银行、持卡人和只露后四位的卡号。
 * 点击行是类型 0；长按行交给 setOnLongClickListener 设置的监听器（删除）。
 */
public class BankAdapter extends RecyclerAdapter<BankBean, BankAdapter.BankHolder> {

    public BankAdapter(Context context, List<BankBean> data) {
        super(context, data);
    }

    @Override
    public BankHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BankHolder(createView(R.layout.adapter_bank, parent));
    }

    @Override
    public void onBindViewHolder(BankHolder holder, int position) {
        BankBean bean = data.get(position);
        // 复用的行每次绑定都要重新标行号，点击和长按都按它找卡
        ClickUtils.setPos(holder.itemView, position);
        holder.bankNameTv.setText(bean.bank);
        holder.bankUserTv.setText(bean.uName);
        holder.bankCardTv.setText(maskCard(bean.bankCard));
    }

    /**
     * 6222021234567890 显示为 **** **** **** 7890；不足四位的原样显示。
     */
    private String maskCard(String card) {
        if (card == null) {
            return "";
        }
        // A null card shows empty text; a card of four or fewer characters is shown unmasked, so
        // "1234" stays "1234".
        if (card.length() <= 4) {
            return card;
        }
        // The prefix is always four groups whatever the real length, so "12345" becomes "**** ****
        // **** 2345".
        return "**** **** **** " + card.substring(card.length() - 4);
    }

    class BankHolder extends RecyclerView.ViewHolder {
        TextView bankNameTv;
        TextView bankUserTv;
        TextView bankCardTv;

        public BankHolder(View itemView) {
            super(itemView);
            bankNameTv = (TextView) itemView.findViewById(R.id.bank_name_tv);
            bankUserTv = (TextView) itemView.findViewById(R.id.bank_user_tv);
            bankCardTv = (TextView) itemView.findViewById(R.id.bank_card_tv);
            // Type 0 marks a row click for the shared click listener; attaching it here means once
            // per holder, not once per bind.
            ClickUtils.addClickTo(itemView, getOnClickListener(), 0);
            itemView.setOnLongClickListener(getOnLongClickListener());
        }
    }
}
