/*
 * Shows the list of my customers, one person per row: avatar, nickname, sex icon, phone and join
 * date. onBindViewHolder passes five fields of each entry to CustomerHolder.bind, which makes the
 * display choices. The holder is static and package visible, so another adapter can bind its own
 * people with it.
 */
package com.bradarel.ceolesson.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.mine.bean.SharePersonBean;
import com.bradarel.ceolesson.other.utils.ImageLoader;
import com.obbero.tools.TimeUtils;
import com.obbero.v7widget.recycler.RecyclerAdapter;
import com.obbero.v7widget.recycler.RecyclerHolder;

import java.util.List;

/**
 * My customers (user/memberList.do): avatar, nickname, sex, phone and the day they joined.
 */
public class CustomerAdapter extends RecyclerAdapter<SharePersonBean.UserInfosBean, CustomerAdapter.CustomerHolder> {

    public CustomerAdapter(Context context, List<SharePersonBean.UserInfosBean> data) {
        super(context, data);
    }

    @Override
    public CustomerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CustomerHolder(createView(R.layout.adapter_customer, parent));
    }

    @Override
    public void onBindViewHolder(CustomerHolder holder, int position) {
        SharePersonBean.UserInfosBean bean = data.get(position);
        // bind takes plain values, not the bean, which lets other adapters reuse the holder with
        // their own types.
        holder.bind(bean.avatar, bean.nickname, bean.sex, bean.mobile, bean.createAt);
    }

    /**
     * One person row of adapter_customer; InvitePersonAdapter shows its members with it too.
     */
    static class CustomerHolder extends RecyclerHolder {
        ImageView avatarIv;
        TextView nameTv;
        ImageView sexIv;
        TextView phoneTv;
        TextView timeTv;

        CustomerHolder(View itemView) {
            super(itemView);
            avatarIv = (ImageView) itemView.findViewById(R.id.customer_avatar_iv);
            nameTv = (TextView) itemView.findViewById(R.id.customer_name_tv);
            sexIv = (ImageView) itemView.findViewById(R.id.customer_sex_iv);
            phoneTv = (TextView) itemView.findViewById(R.id.customer_phone_tv);
            timeTv = (TextView) itemView.findViewById(R.id.customer_time_tv);
        }

        /**
         * sex "1" 男, "2" 女, anything else shows no icon; createAt 0 (unknown) shows no date.
         */
        void bind(String avatar, String nickname, String sex, String mobile, long createAt) {
            ImageLoader.setCircleImage(avatar, avatarIv);
            nameTv.setText(nickname);
            // Compared with "1".equals, so a null sex is safe and falls through to the hidden
            // icon.
            if ("1".equals(sex)) {
                // Visibility is set again in each branch, because a recycled row may have hidden
                // the icon for an earlier person.
                sexIv.setVisibility(View.VISIBLE);
                sexIv.setImageResource(R.drawable.male);
            } else if ("2".equals(sex)) {
                sexIv.setVisibility(View.VISIBLE);
                sexIv.setImageResource(R.drawable.female);
            } else {
                // GONE, not INVISIBLE, so the row leaves no gap where the icon would be.
                sexIv.setVisibility(View.GONE);
            }
            phoneTv.setText(mobile);
            // A positive time is formatted with TimeUtils.getAllDate2; 0 or a negative value
            // clears the text, so a recycled row drops its old date.
            timeTv.setText(createAt > 0 ? TimeUtils.getAllDate2(createAt) : "");
        }
    }
}
