/*
 * Fills the rows of the user's group list, each with a grid of member avatars and the group's
 * name. getView reuses a recycled row through the ViewHolder stored in its tag, copies the first
 * four member avatar strings into a new list, hands that list to a fresh GvAdapter for the grid,
 * and shows the name after passing it through Base64Utils.decodeBase64. The rows come from the
 * list field inherited from BaseJlkfAdapter.
 */
package com.bradarel.ceolesson.message.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.circle.adapter.GvAdapter;
import com.bradarel.ceolesson.message.bean.GroupBean;
import com.bradarel.ceolesson.mine.adapter.BaseJlkfAdapter;
import com.bradarel.ceolesson.other.utils.Base64Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的群聊列表：群头像（最多4个成员头像）和群名称
 */
public class MyGruopAdapter extends BaseJlkfAdapter<GroupBean.DataBean> {

    public MyGruopAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means there is no recycled row, so a row is inflated and its holder
        // is stored as the tag; otherwise the tag holder is reused, so both branches must keep the
        // tag set.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_my_group, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        GroupBean.DataBean group = list.get(position);

        //填充群头像，最多显示4个成员头像
        List<String> avatars = new ArrayList<>();
        if (group.members != null) {
            for (GroupBean.DataBean.MembersBean member : group.members) {
                // The check comes before the add, so a group of 7 members yields its first four
                // avatars in list order, and one of 2 yields both.
                if (avatars.size() == 4) {
                    break;
                }
                avatars.add(member.avater);
            }
        }
        // Each bind sets a new grid adapter, so a recycled row never keeps the avatars of the
        // group it showed before.
        GvAdapter gvAdapter = new GvAdapter(context);
        gvAdapter.setList(avatars);
        viewHolder.gvHead.setAdapter(gvAdapter);

        // The concatenation turns a null name into the text "null", so the decoder always gets a
        // non-null string.
        viewHolder.tvName.setText(Base64Utils.decodeBase64("" + group.groupName));
        return convertView;
    }

    class ViewHolder {
        GridView gvHead;
        TextView tvName;

        public ViewHolder(View layout) {
            gvHead = (GridView) layout.findViewById(R.id.my_group_gv_head);//群头像
            tvName = (TextView) layout.findViewById(R.id.my_group_tv_name);//群名称
        }
    }
}
