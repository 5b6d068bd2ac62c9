/*
 * Lays out a group's member grid followed by action cells. getCount adds one add cell, plus a
 * delete cell when isOwner finds that the current user owns the group. Positions below list.size()
 * are members, list.size() is the add cell, and the next position is the delete cell. getView
 * binds members with an avatar, a decoded nickname and a head click, and binds action cells
 * through bindAction. Every click goes to the AdapterListener set by setmAdapterListener, and
 * ownership is looked up through EMClient each time getCount runs.
 */
package com.bradarel.ceolesson.message.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.easeui.widget.GlideRoundTransform;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.message.bean.GroupChatSettingBean;
import com.bradarel.ceolesson.mine.adapter.BaseJlkfAdapter;
import com.bradarel.ceolesson.other.utils.Base64Utils;

/**
 * 群聊设置：群成员头像网格。成员之后是"添加"格子；群主另有"删除"格子。
 */
public class GroupChatSettingAdapter extends BaseJlkfAdapter<GroupChatSettingBean.DataBean.MenberListBean> {

    /**
     * The group whose owner decides whether the delete cell appears.
     */
    private String groupId;
    /**
     * Receives the add, delete and head clicks; it is read when a click happens, so it must be set
     * before the user taps.
     */
    private AdapterListener mAdapterListener;

    public GroupChatSettingAdapter(Context context, String groupId) {
        super(context);
        this.groupId = groupId;
    }

    public void setmAdapterListener(AdapterListener mAdapterListener) {
        this.mAdapterListener = mAdapterListener;
    }

    /**
     * 当前用户是否为本群群主（只有群主能删人）
     */
    private boolean isOwner() {
        EMGroup group = EMClient.getInstance().groupManager().getGroup(groupId);
        // False when the group is not found or no user is logged in, which hides the delete cell.
        return group != null && EMClient.getInstance().getCurrentUser() != null
                && EMClient.getInstance().getCurrentUser().equals(group.getOwner());
    }

    /**
     * Example: with 3 members and the owner viewing there are 5 cells, with members at 0-2, add at
     * 3 and delete at 4; a non-owner sees 4 cells.
     */
    @Override
    public int getCount() {
        // 成员 + 添加 (+ 删除)
        return list.size() + (isOwner() ? 2 : 1);
    }

    @Override
    public GroupChatSettingBean.DataBean.MenberListBean getItem(int position) {
        // Action cells have no member, so any position from list.size() upward returns null.
        return position < list.size() ? list.get(position) : null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_group_chat_setting, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (position < list.size()) {
            //群成员
            final GroupChatSettingBean.DataBean.MenberListBean member = list.get(position);
            viewHolder.tvName.setText(Base64Utils.decodeBase64(member.getGroup_nick()));
            Glide.with(context).load(member.getAvatar())
                    .placeholder(R.drawable.ease_default_avatar).error(R.drawable.ease_default_avatar)
                    .transform(new BitmapTransformation[]{new GlideRoundTransform(context)})
                    .into(viewHolder.ivHead);
            // member is final, so the click reports the user_id captured in this bind; the
            // listener is replaced on every bind because the view may be reused.
            viewHolder.ivHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAdapterListener.headOnClick(v, member.getUser_id());
                }
            });
        } else if (position == list.size()) {
            //添加成员
            bindAction(viewHolder, android.R.drawable.ic_input_add, "添加", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAdapterListener.add(v);
                }
            });
        } else {
            //删除成员（群主）
            bindAction(viewHolder, android.R.drawable.ic_delete, "删除", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAdapterListener.delete(v);
                }
            });
        }
        return convertView;
    }

    /**
     * 添加/删除格子：图标、文字和点击
     */
    private void bindAction(ViewHolder viewHolder, int iconRes, String label, View.OnClickListener onClickListener) {
        // Cancels any avatar load still pending on a reused cell, so it cannot later overwrite the
        // icon set next.
        Glide.clear(viewHolder.ivHead);
        viewHolder.ivHead.setImageResource(iconRes);
        viewHolder.tvName.setText(label);
        // Replacing the listener on each bind means a reused member cell stops reporting head
        // clicks once it becomes an action cell.
        viewHolder.ivHead.setOnClickListener(onClickListener);
    }

    /**
     * 添加、删除成员和点击成员头像
     */
    public interface AdapterListener {
        void add(View v);

        void delete(View v);

        void headOnClick(View v, String uid);
    }

    class ViewHolder {
        ImageView ivHead;
        TextView tvName;

        public ViewHolder(View layout) {
            ivHead = (ImageView) layout.findViewById(R.id.group_setting_iv_head);//头像
            tvName = (TextView) layout.findViewById(R.id.group_setting_tv_name);//群昵称
        }
    }
}
