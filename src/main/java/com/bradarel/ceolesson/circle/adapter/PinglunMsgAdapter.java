/*
 * Lists comment messages, each showing the commenter's avatar, name, time and text, plus the post
 * it refers to as either a picture or a text snippet. setList drops the current user's own
 * entries, sorts the rest with DtComparator and passes them to the base adapter. getView reuses
 * rows through ViewHolder and fills every view from list.get(position).
 */
package com.bradarel.ceolesson.circle.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bradarel.ceolesson.AppState;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.circle.bean.PlMsgBean;
import com.bradarel.ceolesson.circle.utils.DtComparator;
import com.bradarel.ceolesson.mine.adapter.BaseJlkfAdapter;
import com.bradarel.ceolesson.other.utils.DebugUtils;
import com.bradarel.ceolesson.other.widget.RoundAngleImageView;
import com.obbero.tools.TimeUtils;

import java.util.Collections;
import java.util.List;

public class PinglunMsgAdapter extends BaseJlkfAdapter<PlMsgBean.DataBean.RowsBean> {
    public PinglunMsgAdapter(List<PlMsgBean.DataBean.RowsBean> list, Context context) {
        super(list, context);
    }

    public PinglunMsgAdapter(Context context) {
        super(context);
    }

    @Override
    public void setList(List<PlMsgBean.DataBean.RowsBean> list) {
        // Walking from the end lets remove(i) run without skipping entries: in a forward walk,
        // removing an entry would shift the next one into the removed slot before it is checked.
        // For uids [3, 3, 8] with user 3, index 1 and then index 0 are removed, leaving [8]. The
        // caller's list is changed in place.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getUid() == Integer.parseInt(AppState.getInstance().getUserId())) {
                list.remove(i);
            }
        }
        // Sorting runs after filtering, so only the kept entries are ordered, and the caller's
        // list is reordered in place as well.
        Collections.sort(list, new DtComparator());
        super.setList(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_plmsg, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The avatar falls back to the default avatar image both while it loads and when loading
        // fails.
        Glide.with(context).load(list.get(position).getAvatar())
                .placeholder(R.drawable.ease_default_avatar).error(R.drawable.ease_default_avatar).into(viewHolder.ivUserPic);
        viewHolder.tvUserName.setText(list.get(position).getNickname().toString());
        viewHolder.tvUserTime.setText(TimeUtils.getTime2(list.get(position).getCommentime()));
        viewHolder.tvUserPl.setText(list.get(position).getContent());
        // With no blog_info or an empty str1, the row shows the post's text (empty when blog_info
        // is null) and hides the picture. Otherwise it loads str1 as the picture and hides the
        // text. Both views are set each time because the row may be recycled.
        if (list.get(position).getBlog_info() == null || TextUtils.isEmpty(list.get(position).getBlog_info().getStr1())) {
            viewHolder.ivUserContent.setVisibility(View.GONE);
            viewHolder.tvUserContent.setVisibility(View.VISIBLE);
            viewHolder.tvUserContent.setText(list.get(position).getBlog_info() != null
                    ? list.get(position).getBlog_info().getContent() : "");
        } else {
            viewHolder.ivUserContent.setVisibility(View.VISIBLE);
            viewHolder.tvUserContent.setVisibility(View.GONE);
            DebugUtils.prinlnLog("list.get(position).getStr1()" + list.get(position).getBlog_info().getStr1());
            Glide.with(context).load(list.get(position).getBlog_info().getStr1())
                    .placeholder(R.drawable.ease_default_avatar).error(R.drawable.ease_default_avatar).into(viewHolder.ivUserContent);
        }
        return convertView;
    }

    /**
     * Static, so it holds no reference to the adapter. Its fields are filled by ButterKnife.bind
     * through PinglunMsgAdapter$ViewHolder_ViewBinding.
     */
    static class ViewHolder {
        @BindView(R.id.iv_user_pic)
        RoundAngleImageView ivUserPic;
        @BindView(R.id.tv_user_name)
        TextView tvUserName;
        @BindView(R.id.tv_user_pl)
        TextView tvUserPl;
        @BindView(R.id.tv_user_time)
        TextView tvUserTime;
        @BindView(R.id.tv_user_content)
        TextView tvUserContent;
        @BindView(R.id.iv_user_content)
        ImageView ivUserContent;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
