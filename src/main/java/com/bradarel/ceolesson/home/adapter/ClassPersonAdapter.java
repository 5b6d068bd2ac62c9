/*
 * Lists class members, one row each, showing name, mobile, person number and sex, with rows built
 * from the adapter_class_person layout. A null entry in the data list is skipped during binding,
 * so its row keeps whatever an earlier binding put there.
 */
package com.bradarel.ceolesson.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.mine.bean.MyClassPersonBean;
import com.obbero.v7widget.recycler.RecyclerAdapter;

import java.util.List;

public class ClassPersonAdapter extends RecyclerAdapter<MyClassPersonBean.DataBean.RowsBean, ClassPersonAdapter.ClassPersonHolder> {


    public ClassPersonAdapter(Context context, List<MyClassPersonBean.DataBean.RowsBean> data) {
        super(context, data);
    }

    @Override
    public ClassPersonHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ClassPersonHolder(createView(R.layout.adapter_class_person, parent));
    }

    @Override
    public void onBindViewHolder(ClassPersonHolder holder, int position) {
        if (data.get(position) != null) {
            holder.tv_name.setSelected(true);//跑马灯起用
            holder.tv_name.setText(data.get(position).getName());
            // Appending an empty string makes the argument a String, so setText never treats the
            // value as a resource id. A null object shows as the text null.
            holder.tv_phone.setText(data.get(position).getMobile() + "" );
            holder.tv_id.setText(data.get(position).getPerson_no() + "");
            // A sex value of 1 shows the first label; any other value shows the second.
            holder.tv_sex.setText( data.get(position).getSex()==1?"男":"女");
        }
    }

    /**
     * Looks up the four text views once when the holder is created, so binding does not search the
     * layout again.
     */
    class ClassPersonHolder extends RecyclerView.ViewHolder {

        TextView tv_sex;
        TextView tv_name;
        TextView tv_phone;
        TextView tv_id;


        public ClassPersonHolder(View convertView) {
            super(convertView);

            tv_sex = (TextView) convertView.findViewById(R.id.tv_sex);
            tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
            tv_id = (TextView) convertView.findViewById(R.id.tv_id);


        }
    }
}
