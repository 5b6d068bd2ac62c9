/*
 * Turns balance records into list rows through BaseJlkfAdapter. Each row's three TextViews are
 * found once, when the row is inflated, and kept in its tag for reuse. A row's title, sign and
 * colour follow buy_type: a recharge shows a green plus amount, and anything else shows a red
 * minus amount titled by goods_name or, failing that, by type.
 */
package com.bradarel.ceolesson.mine.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.other.bean.RecordBean;
import com.obbero.tools.TimeUtils;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Balance history (user/query_account_detail.do): what the money went to, when, and the amount.
 * buy_type follows order/pay.do: 2 is a recharge and adds to the balance; 0 (course) and 3 (VIP)
 * are spending.
 */
public class MyBalanceAdapter extends BaseJlkfAdapter<RecordBean> {

    public MyBalanceAdapter(List<RecordBean> list, Context context) {
        super(list, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to recycle; otherwise its tag already holds the
        // ViewHolder, so the lookups are skipped.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_balance, parent, false);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_balance_name);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_balance_time);
            holder.tv_money = (TextView) convertView.findViewById(R.id.tv_balance_money);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RecordBean record = list.get(position);
        // Always two decimals: 5 shows as "5.00" and 3.1 as "3.10".
        DecimalFormat df = new DecimalFormat("0.00");
        // Both branches set text and colour, since a recycled row keeps whatever colour its last
        // record gave it.
        if (record.buy_type == 2) {
            holder.tv_name.setText("余额充值");
            holder.tv_money.setText("+" + df.format(record.amount));
            holder.tv_money.setTextColor(Color.parseColor("#2E7D32"));
        } else {
            if (!TextUtils.isEmpty(record.goods_name)) {
                holder.tv_name.setText(record.goods_name);
            } else {
                // Reached when goods_name is null or empty: buy_type 3 gets the upgrade title, and
                // every other value, 0 included, gets the course title.
                holder.tv_name.setText(record.buy_type == 3 ? "会员升级" : "课程购买");
            }
            holder.tv_money.setText("-" + df.format(record.amount));
            holder.tv_money.setTextColor(Color.parseColor("#D32F2F"));
        }
        holder.tv_time.setText(TimeUtils.getAllDate(record.create_at));
        return convertView;
    }

    static class ViewHolder {
        TextView tv_name;
        TextView tv_time;
        TextView tv_money;
    }
}
