/*
 * Adapter for search results that mixes friend rows (type 0) and group-chat rows (type 1) in one
 * list. getItemViewType returns each item's type. getView uses it to inflate or recycle one of two
 * layouts and pair it with the matching holder subclass. initView then casts the item to the
 * friend or group bean. Section indexing uses the type itself, so the first row of each type shows
 * the type header and separator. Group rows fill a small grid with at most four member avatars.
 */
package com.bradarel.ceolesson.message.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.hyphenate.easeui.widget.GlideRoundTransform;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.circle.adapter.GvAdapter;
import com.bradarel.ceolesson.message.bean.SearchListBean;
import com.bradarel.ceolesson.message.bean.SearchLocalFriendBean;
import com.bradarel.ceolesson.mine.adapter.BaseJlkfAdapter;
import com.bradarel.ceolesson.other.utils.Base64Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索 好友，群  适配器
 */

public class SearchFriendAdapter extends BaseJlkfAdapter<SearchListBean> implements SectionIndexer {
    public SearchFriendAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The item type doubles as the view type. A recycled convertView therefore comes from the
        // same layout, and its tag is the matching holder subclass.
        int type = getItemViewType(position);
        ViewHolder viewHolder;
        switch (type) {
            case 0:
                if (convertView == null) {
                    convertView = View.inflate(context, R.layout.item_search_contacts, null);
                    viewHolder = new ViewContactHolder(convertView);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }
                initView(viewHolder, convertView, position);
                break;
            case 1:
                if (convertView == null) {
                    convertView = View.inflate(context, R.layout.item_search_group_chat, null);
                    viewHolder = new ViewQunChatHolder(convertView);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }
                initView(viewHolder, convertView, position);
        }
        return convertView;
    }

    private void initView(final ViewHolder viewHolder, View convertView, int position) {
        // The item type and the holder class are both checked before casting. A type-0 item must
        // be a FriendListBean and a type-1 item a GroupListBean.
        int type = list.get(position).getType();


        if (viewHolder instanceof ViewContactHolder) {
            if (type == 0) {
                ViewContactHolder mViewContactHolder = (ViewContactHolder) viewHolder;
                SearchLocalFriendBean.DataBean.FriendListBean friendListBean = (SearchLocalFriendBean.DataBean.FriendListBean) list.get(position);
                int section = getSectionForPosition(position);
                // Only the first row of each type heads its block. With types 0, 0, 1, 1, rows 0
                // and 2 show the header and rows 1 and 3 hide it. This relies on items of one type
                // sitting together.
                if (position == getPositionForSection(section)) {
                    //添加 顶部类别名称
                    mViewContactHolder.vXian1.setVisibility(View.VISIBLE);
                    mViewContactHolder.tvType1.setVisibility(View.VISIBLE);
                } else {
                    mViewContactHolder.vXian1.setVisibility(View.GONE);
                    mViewContactHolder.tvType1.setVisibility(View.GONE);
                }
                // The avatar is center-cropped and rounded by GlideRoundTransform. Missing or
                // failing loads show the default avatar.
                Glide.with(context).load(friendListBean.getAvatar()).placeholder(R.drawable.ease_default_avatar)
                        .error(R.drawable.ease_default_avatar).transform(new BitmapTransformation[]{new GlideRoundTransform(context)}).centerCrop()
                        .into(mViewContactHolder.ivHeaderPhoto1);
                // The decoded nickname is parsed as HTML, so any markup in it is rendered instead
                // of shown as text.
                mViewContactHolder.tvName.setText(Html.fromHtml(Base64Utils.decodeBase64(friendListBean.getNickname())));
                // The "" + concatenation turns a null mobile into the text "null".
                mViewContactHolder.tvDistance.setText("" + friendListBean.getMobile());
            }
        } else if (viewHolder instanceof ViewQunChatHolder) {
            if (type == 1) {
                ViewQunChatHolder mViewQunChatHolder = (ViewQunChatHolder) viewHolder;
                SearchLocalFriendBean.DataBean.GroupListBean groupListBean = (SearchLocalFriendBean.DataBean.GroupListBean) list.get(position);
                int section = getSectionForPosition(position);
                if (position == getPositionForSection(section)) {
                    //添加 顶部类别名称
                    mViewQunChatHolder.vXian.setVisibility(View.VISIBLE);
                    mViewQunChatHolder.tvType.setVisibility(View.VISIBLE);
                } else {
                    mViewQunChatHolder.vXian.setVisibility(View.GONE);
                    mViewQunChatHolder.tvType.setVisibility(View.GONE);
                }

                //填充群聊，最多显示4个成员头像
                GvAdapter gvAdapter = new GvAdapter(context);
                List<String> temp = new ArrayList<>();
                for (int i = 0; i < groupListBean.getMenberList().size(); i++) {
                    // Stops at index 4, so only members 0 to 3 are collected. A group with 2
                    // members gives 2 avatars, and one with 10 gives 4.
                    if (i == 4) {
                        break;
                    }
                    temp.add(((SearchLocalFriendBean.DataBean.GroupListBean.MenberListBean) groupListBean.getMenberList().get(i)).getAvatar());
                }
                gvAdapter.setList(temp);
                mViewQunChatHolder.ivHeaderPhoto.setAdapter(gvAdapter);
                mViewQunChatHolder.tvQunName.setText(Html.fromHtml(Base64Utils.decodeBase64(groupListBean.getGroup_name())));

            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return list.get(position).getType();
    }

    @Override
    public SearchListBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getViewTypeCount() {
        // Must match the range of getType. ListView needs view types from 0 to count minus 1, here
        // 0 and 1.
        return 2;
    }

    /**
     * 重写getSections方法，不提供索引标签
     */
    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * 重写getPositionForSection方法
     *
     * @param sectionIndex 条目类型
     * @return 该类型第一次出现的位置，没有则返回-1
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        // Linear scan in which the first match wins. It returns -1 when no item has that type; for
        // example, results with only friends give -1 for section 1.
        for (int i = 0; i < getCount(); i++) {
            int leixing = list.get(i).getType();
            if (leixing == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 重写getSectionForPosition方法
     * 以条目类型作为分类
     */
    @Override
    public int getSectionForPosition(int position) {
        return list.get(position).getType();
    }


    /**
     * Holder for friend rows. The base constructor does nothing, so every lookup happens here.
     */
    class ViewContactHolder extends ViewHolder {

        View vXian1;
        TextView tvType1;
        TextView tvName;
        TextView tvDistance;
        TextView ivPosition;
        ImageView ivHeaderPhoto1;

        public ViewContactHolder(View layout) {
            super(layout);
            vXian1 = layout.findViewById(R.id.item_contacts_view);//分隔线
            tvType1 = (TextView) layout.findViewById(R.id.item_tv_type);//好友分类
            tvName = (TextView) layout.findViewById(R.id.item_contact_tv_name);//名称
            tvDistance = (TextView) layout.findViewById(R.id.item_tv_distance);//联系电话
            ivPosition = (TextView) layout.findViewById(R.id.item_iv_position);//定位
            ivHeaderPhoto1 = (ImageView) layout.findViewById(R.id.item_search_iv_header_icon);//头像
        }
    }

    class ViewQunChatHolder extends ViewHolder {

        View vXian;
        TextView tvType;
        TextView tvQunName;
        GridView ivHeaderPhoto;

        public ViewQunChatHolder(View layout) {
            super(layout);
            vXian = layout.findViewById(R.id.item_group_view);//分隔线
            tvType = (TextView) layout.findViewById(R.id.item_group_tv_type);//分类
            tvQunName = (TextView) layout.findViewById(R.id.item_group_tv_name);//群名称
            ivHeaderPhoto = (GridView) layout.findViewById(R.id.item_group_iv_header_icon);//头像
        }
    }


    /**
     * Shared base type, so getView can keep either holder in one variable. It has no fields, and
     * the instanceof checks in initView pick the subclass.
     */
    abstract class ViewHolder {
        public ViewHolder(View layout) {
        }
    }
}
