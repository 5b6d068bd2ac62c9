/*
 * Fills a list with search results, using one of two row layouts per position: type 0 rows show a
 * friend's avatar, Base64-decoded nickname and mobile number, and type 1 rows use the group-chat
 * layout. getView inflates a row or reuses a recycled one, keeps a typed holder in the row's tag,
 * and passes the holder to initView, which binds data from the base class's list. The
 * SectionIndexer methods put every position in section 0 and start that section at position 0, so
 * only the first row shows its header line and label. One click listener, given at construction,
 * serves all contact rows.
 */
package com.bradarel.ceolesson.message.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.message.bean.FriendBean;
import com.bradarel.ceolesson.mine.adapter.BaseJlkfAdapter;
import com.bradarel.ceolesson.other.utils.Base64Utils;
import com.obbero.tools.ClickUtils;

/**
 * 查询搜索服务器Adapter
 */

public class SearchServerAdapter extends BaseJlkfAdapter<FriendBean.DataBean.FriendListBean> implements SectionIndexer {
    /**
     * Shared by every contact row; rows are told apart by the position stored with
     * ClickUtils.setPos.
     */
    private View.OnClickListener listener;

    public SearchServerAdapter(Context context,View.OnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public int getViewTypeCount() {
        // Two layouts exist, so the ListView keeps a separate recycle pool for each, and a
        // recycled view passed to getView carries the matching holder type in its tag.
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder v;
        // The type from getItemViewType picks the layout. A new row gets a new holder stored as
        // its tag, so later reuses of that row skip the findViewById lookups.
        switch (getItemViewType(position)) {
            case 0:
                if (convertView == null) {
                    convertView = View.inflate(context, R.layout.item_search_contacts, null);
                    v = new ViewContactHolder(convertView);
                    convertView.setTag(v);
                } else {
                    v = (ViewHolder) convertView.getTag();
                }
                initView(v,convertView,position);
                break;
            case 1:
                if (convertView == null) {
                    convertView = View.inflate(context, R.layout.item_search_group_chat, null);
                    v = new ViewQunChatHolder(convertView);
                    convertView.setTag(v);
                } else {
                    v = (ViewHolder) convertView.getTag();
                }

                initView(v,convertView,position);
                break;
        }
        return convertView;
    }

    /**
     * Common base, so getView can hold either row holder in one variable; initView tells them
     * apart with instanceof.
     */
    abstract class ViewHolder {
        public ViewHolder(View layout) {
        }
    }

    private void initView(final ViewHolder v, View convertView, final int position) {
        if (v instanceof ViewContactHolder) {
            ViewContactHolder mViewContactHolder = (ViewContactHolder) v;
            // getSectionForPosition always gives 0, and getPositionForSection(0) gives 0 for a
            // non-empty list, so the divider and type label appear only on row 0. For example,
            // with three friends, rows 1 and 2 hide them.
            int section = getSectionForPosition(position);

            if (position == getPositionForSection(section)) {
                mViewContactHolder.vXian1.setVisibility(View.VISIBLE);
                mViewContactHolder.tvType1.setVisibility(View.VISIBLE);
            } else {
                // Both branches set visibility because a recycled row may come from row 0 with its
                // header still shown.
                mViewContactHolder.vXian1.setVisibility(View.GONE);
                mViewContactHolder.tvType1.setVisibility(View.GONE);
            }


            // If the avatar fails to load, Glide shows the default avatar drawable instead.
            Glide.with(context).load(list.get(position).getAvatar())
                    .error(R.drawable.ease_default_avatar).into(mViewContactHolder.ivHeaderPhoto1);

            // The nickname is Base64-decoded before display; the mobile number goes into the view
            // named tvDistance.
            mViewContactHolder.tvName.setText(Base64Utils.decodeBase64(list.get(position).getNickname()));
            mViewContactHolder.tvDistance.setText(list.get(position).getMobile());
            ClickUtils.addClickTo(mViewContactHolder.rl_contact,listener);
            // The position is recorded on each bind, because a recycled row may now stand for a
            // different friend.
            ClickUtils.setPos(mViewContactHolder.rl_contact, position);
        }else if (v instanceof ViewQunChatHolder) {
            ViewQunChatHolder mViewQunChatHolder = (ViewQunChatHolder) v;
            int section = getSectionForPosition(position);
            if (position == getPositionForSection(section)) {
                mViewQunChatHolder.vXian.setVisibility(View.VISIBLE);
                mViewQunChatHolder.tvType.setVisibility(View.VISIBLE);
            } else {
                mViewQunChatHolder.vXian.setVisibility(View.GONE);
                mViewQunChatHolder.tvType.setVisibility(View.GONE);
            }
            // Group rows get an empty name here; nothing from the list is read for them.
            mViewQunChatHolder.tvQunName.setText("");
            mViewQunChatHolder.tvMessage.setText(Html.fromHtml(""));
        }
    }

    class ViewContactHolder extends ViewHolder {

        View vXian1;
        TextView tvType1;
        ImageView ivHeaderPhoto1;
        TextView tvName;
        ImageView ivPosition;
        TextView tvDistance;
        RelativeLayout rl_contact;

        /**
         * Looks up each contact-row view once, when the row is inflated.
         */
        public ViewContactHolder(View layout) {
            super(layout);
            vXian1 = layout.findViewById(R.id.item_contacts_view);
            tvType1 = (TextView) layout.findViewById(R.id.item_tv_type);
            tvName = (TextView) layout.findViewById(R.id.item_contact_tv_name);
            tvDistance = (TextView) layout.findViewById(R.id.item_tv_distance);
            rl_contact = (RelativeLayout) layout.findViewById(R.id.rl_contact);
            ivHeaderPhoto1 = (ImageView) layout.findViewById(R.id.item_search_iv_header_icon);
        }
    }

    class ViewQunChatHolder extends ViewHolder {
        View vXian;
        TextView tvType;
        ImageView ivHeaderPhoto;
        TextView tvQunName;
        TextView tvUserName;
        TextView tvMessage;

        public ViewQunChatHolder(View layout) {
            super(layout);
            vXian = layout.findViewById(R.id.item_group_view);
            tvType = (TextView) layout.findViewById(R.id.item_group_tv_type);
            tvQunName = (TextView) layout.findViewById(R.id.item_group_tv_name);
        }
    }

    @Override
    public Object[] getSections() {
        // No section labels are offered; initView uses only the two index lookups below.
        return null;
    }

    @Override
    public int getPositionForSection(int section) {
        // Only the first item starts a section; -1 when the list is empty
        int i = 0;
        if (i >= getCount()) {
            i = -1;
        }
        return i;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Every position belongs to section 0, whatever its value.
        return 0;
    }


}
