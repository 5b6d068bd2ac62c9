/*
 * Lists people with name, phone, number and sex, and each row has a check box, a choose area and a
 * delete area. Check state lives in map, keyed by position, rather than in the views, so it
 * survives row recycling: getView restores it on every bind and the box's click handler flips it.
 * The choose area is made visible when type is "1". Taps on the choose and delete areas go to the
 * one listener given by the caller, with the row's position recorded on the tapped view.
 */
package com.bradarel.ceolesson.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.mine.bean.MyClassPersonBean;
import com.obbero.tools.ClickUtils;

import java.util.HashMap;
import java.util.List;

public class MyClassPersonAdapter extends BaseAdapter {
    private Context context;
    private List<MyClassPersonBean.DataBean.RowsBean> list;
    private View.OnClickListener listener;
    //保存选择的CheckBox
    public HashMap<Integer,Boolean> map =new HashMap<>();

    private String type;
    public MyClassPersonAdapter(List<MyClassPersonBean.DataBean.RowsBean> list,
                                Context context, View.OnClickListener listener,String type) {
        this.list = list;
        this.context = context;
        this.listener = listener;
        this.type =type;
    }
    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown.
        return list == null ? 0:list.size();
    }
    @Override
    public Object getItem(int position) {
        return list.get(position);
    }
    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they are not stable when the list changes.
        return position;
    }

    public String getType() {
        return type;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_class_person,null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        initView(position,holder);
        return convertView;
    }

    private void initView(final int position, final ViewHolder holder) {
        if(list.get(position) != null){
            // Setting the selected state lets the name scroll if the layout gives it marquee
            // ellipsizing.
            holder.tv_name.setSelected(true);
            holder.tv_name.setText(list.get(position).getName());
            holder.tv_phone.setText(""+ list.get(position).getMobile());
            holder.tv_id.setText(list.get(position).getPerson_no()+"");
            // 1 gives the first label, and any other value, including 0, gives the second.
            holder.tv_sex.setText(list.get(position).getSex() == 1? "男": "女");
        }
        if(!TextUtils.isEmpty(type) &&"1".equals(type)){
            holder.ll_choose_person.setVisibility(View.VISIBLE);
        }
        // No entry in map means unchecked; for example, position 5 with no entry binds as an
        // unchecked box.
        boolean boo = false;
        if(map.get(position) != null){
            boo = map.get(position);
        }
        holder.cbChoose.setChecked(boo);
        holder.cbChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored state, not the box's own toggle, decides the new value. The first tap
                // on position 2 finds no entry, so the box is checked and map gets 2 to true; the
                // next tap reads true and stores false.
                boolean b = false;
                if(map.get(position) == null){
                    b = false;
                }else{
                    b = map.get(position);
                }
                holder.cbChoose.setChecked(!b);
                // Entries are keyed by position, so after rows are removed or reordered they apply
                // to whichever row then sits at that position unless map is updated as well.
                map.put(position, !b);
            }
        });
        // Both areas share one listener, so it has to tell them apart by the clicked view and read
        // the position set here, which is rewritten on every bind for recycled views.
        ClickUtils.addClickTo(holder.ll_choose_person, listener);
        ClickUtils.setPos(holder.ll_choose_person, position);

        ClickUtils.addClickTo(holder.ll_delete, listener);
        ClickUtils.setPos(holder.ll_delete, position);
    }

    class ViewHolder {
        TextView tv_sex;
        TextView tv_name;
        TextView tv_phone;
        TextView tv_id;
        LinearLayout ll_delete;
        LinearLayout ll_choose_person;
        CheckBox cbChoose;
        public ViewHolder(View convertView) {
            tv_sex = (TextView) convertView.findViewById(R.id.tv_sex);
            tv_name = convertView.findViewById(R.id.tv_name);
            tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
            tv_id = (TextView) convertView.findViewById(R.id.tv_id);
            ll_delete = (LinearLayout) convertView.findViewById(R.id.ll_delete);
            ll_choose_person = (LinearLayout) convertView.findViewById(R.id.ll_choose_person);
            cbChoose = convertView.findViewById(R.id.iv_choose);
        }
    }
}
