/*
 * List adapter for incoming friend requests. Each row shows the requester's avatar, Base64-decoded
 * nickname and request message. Depending on the isAdd status, it also shows either an accept
 * button or an "added" label. Clicks on the button and on the row container both go to the single
 * listener given to the constructor. ClickUtils.setPos is given each of those views together with
 * the row position.
 */
package com.bradarel.ceolesson.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.message.bean.AddHistoryBean;
import com.bradarel.ceolesson.mine.adapter.BaseJlkfAdapter;
import com.bradarel.ceolesson.other.utils.Base64Utils;
import com.obbero.tools.ClickUtils;

import java.util.List;

/**
 * 新朋友  适配器
 */

public class NewFriendAdapter extends BaseJlkfAdapter<AddHistoryBean.DataBean.AddfriendListBean> {
    OnItemBtnOnclickListener mOnItemBtnOnclickListener;
    private View.OnClickListener listener;

    /**
     * One listener receives clicks from two views in every row: the button and the rl_xian
     * container.
     */
    public NewFriendAdapter(List<AddHistoryBean.DataBean.AddfriendListBean> list, Context context, View.OnClickListener listener) {
        super(list, context);
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_new_friend, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        AddHistoryBean.DataBean.AddfriendListBean addfriendListBean = this.list.get(position);
        // When the avatar is null or empty, null is loaded with a placeholder. A recycled row then
        // shows the default avatar instead of its previous image.
        if (!TextUtils.isEmpty(addfriendListBean.getAvatar())) {
            Glide.with(context).load(addfriendListBean.getAvatar()).into(viewHolder.ivHeaderPhoto);
        } else {
            Glide.with(context).load((String) null).placeholder(R.drawable.ease_default_avatar).into(viewHolder.ivHeaderPhoto);
        }
        String nickname = Base64Utils.decodeBase64(addfriendListBean.getNickname());
        String request_msg = Base64Utils.decodeBase64(addfriendListBean.getRequest_msg());
        viewHolder.tvUserName.setText(nickname);
        viewHolder.tvUserTag.setText(request_msg);
        // getIsAdd must be non-null, or equals throws. "1" means pending and shows the button; "2"
        // means added and shows the label. For any other value, neither view's visibility is set
        // here.
        if (addfriendListBean.getIsAdd().equals("1")) {
            //待通过，显示按钮
            viewHolder.btnNoAccept.setVisibility(View.VISIBLE);
            viewHolder.tvAccepted.setVisibility(View.GONE);
        } else if (addfriendListBean.getIsAdd().equals("2")) {
            //已添加
            viewHolder.btnNoAccept.setVisibility(View.GONE);
            viewHolder.tvAccepted.setVisibility(View.VISIBLE);
            viewHolder.tvAccepted.setText("己添加");
        }
        // Listeners and positions are attached again on every bind, so a recycled view reports the
        // position it now shows.
        ClickUtils.addClickTo(viewHolder.btnNoAccept, listener);
        ClickUtils.setPos(viewHolder.btnNoAccept, position);
        ClickUtils.addClickTo(viewHolder.rl_xian, listener);
        ClickUtils.setPos(viewHolder.rl_xian, position);

        return convertView;
    }

    public void setOnItemBtnOnclickListener(OnItemBtnOnclickListener onItemBtnOnclickListener) {
        mOnItemBtnOnclickListener = onItemBtnOnclickListener;
    }

    /**
     * 同意好友添加
     */
    public interface OnItemBtnOnclickListener {
        void btnOnClick(int position, View view);
    }

    class ViewHolder {
        ImageView ivHeaderPhoto;
        Button btnNoAccept;
        TextView tvUserName;
        TextView tvUserTag;
        TextView tvAccepted;
        RelativeLayout rl_xian;
        RelativeLayout rl;

        public ViewHolder(View layout) {
            ivHeaderPhoto = (ImageView) layout.findViewById(R.id.new_iv_header_icon);//头像
            btnNoAccept = (Button) layout.findViewById(R.id.new_btn_no_accept);//未通过
            tvUserName = (TextView) layout.findViewById(R.id.new_tv_name);//姓名
            tvUserTag = (TextView) layout.findViewById(R.id.new_tv_tip);//验证消息
            tvAccepted = (TextView) layout.findViewById(R.id.new_tv_accepted);//已通过
            rl_xian = (RelativeLayout) layout.findViewById(R.id.rl_xian);
            rl = (RelativeLayout) layout.findViewById(R.id.rl);
        }
    }
}
