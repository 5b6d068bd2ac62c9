/*
 * Shows the members who joined through an invite in a RecyclerView, reusing CustomerAdapter's
 * holder and row layout so each member is drawn like a customer. Each bind takes one MemberBean
 * and passes its avatar, name, sex, mobile and join time to CustomerHolder.bind.
 */
package com.bradarel.ceolesson.mine.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.mine.bean.MemberBean;
import com.obbero.v7widget.recycler.RecyclerAdapter;

import java.util.List;

/**
 * Members who joined with my invite code (share/shareMemberList.do), shown like my customers.
 */
public class InvitePersonAdapter extends RecyclerAdapter<MemberBean, CustomerAdapter.CustomerHolder> {

    public InvitePersonAdapter(Context context, List<MemberBean> data) {
        super(context, data);
    }

    @Override
    public CustomerAdapter.CustomerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CustomerAdapter.CustomerHolder(createView(R.layout.adapter_customer, parent));
    }

    @Override
    public void onBindViewHolder(CustomerAdapter.CustomerHolder holder, int position) {
        MemberBean bean = data.get(position);
        // Gson reads the untyped createAt number as a Double.
        long createAt = bean.createAt instanceof Number ? ((Number) bean.createAt).longValue() : 0;
        // A createAt that is null or not a Number reaches bind as 0; a fractional value is cut to
        // its whole part.
        holder.bind(bean.avatar, bean.nickname, bean.sex, bean.mobile, createAt);
    }
}
