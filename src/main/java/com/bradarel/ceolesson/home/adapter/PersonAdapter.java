/*
 * Shows the people added to an order, with a delete button on each row. getView creates the views
 * and one delete listener per new row view, and on every call stores the current position in the
 * button's tag. A tap removes that position from the shared list, refreshes the list, and posts
 * over EventBus a DeleteEvent carrying the new size.
 */
package com.bradarel.ceolesson.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.home.event.DeleteEvent;
import com.bradarel.ceolesson.mine.adapter.BaseJlkfAdapter;
import com.bradarel.ceolesson.mine.bean.MyClassPersonBean;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 确认订单页的上课人列表：姓名、性别、手机号，每行可删除。
 * 删除后发 DeleteEvent(剩余人数)，订单页据此重算总价。
 */
public class PersonAdapter extends BaseJlkfAdapter<MyClassPersonBean.DataBean.RowsBean> {

    public PersonAdapter(Context context, List<MyClassPersonBean.DataBean.RowsBean> list) {
        super(list, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_person, parent, false);
            holder = new ViewHolder();
            holder.nameTv = (TextView) convertView.findViewById(R.id.person_name_tv);
            holder.sexTv = (TextView) convertView.findViewById(R.id.person_sex_tv);
            holder.phoneTv = (TextView) convertView.findViewById(R.id.person_phone_tv);
            holder.deleteTv = (TextView) convertView.findViewById(R.id.person_delete_tv);
            // The listener is built once per row view and reads its row from the tag; the unboxing
            // cast to int makes remove drop an element by index rather than search for an Integer
            // element.
            holder.deleteTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 行号在每次 getView 时写进 tag，复用的行也删对的人
                    list.remove((int) (Integer) v.getTag());
                    notifyDataSetChanged();
                    // Posts the size after the removal: with 3 people, deleting one sends
                    // DeleteEvent(2).
                    EventBus.getDefault().post(new DeleteEvent(list.size()));
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MyClassPersonBean.DataBean.RowsBean bean = list.get(position);
        // Written on every call, whether the view is new or reused, so the tag always matches the
        // row now shown.
        holder.deleteTv.setTag(position);
        holder.nameTv.setText(bean.getName());
        // 只有 1 是男，其它都显示女（与上课人管理页一致）
        holder.sexTv.setText(bean.getSex() == 1 ? "男" : "女");
        // Appending an empty string turns the mobile value into text before setText.
        holder.phoneTv.setText(bean.getMobile() + "");
        return convertView;
    }

    static class ViewHolder {
        TextView nameTv;
        TextView sexTv;
        TextView phoneTv;
        TextView deleteTv;
    }
}
