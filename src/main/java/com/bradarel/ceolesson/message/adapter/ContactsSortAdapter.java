/*
 * Displays friends grouped by the upper-cased first character of getSortLetters, with the
 * SectionIndexer methods serving as the grouping rule. getView asks getSectionForPosition for a
 * row's character and getPositionForSection for where that character first appears. A match shows
 * the letter header, and if the next row starts a new group, the divider is hidden.
 * getPositionForSection also answers the side letter bar and returns -1 for a letter with no rows.
 */
package com.bradarel.ceolesson.message.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.hyphenate.easeui.widget.GlideRoundTransform;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.message.bean.FriendBean;
import com.bradarel.ceolesson.mine.adapter.BaseJlkfAdapter;
import com.bradarel.ceolesson.other.utils.Base64Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友列表（通讯录），按拼音首字母分组，每组第一行显示字母标题。
 * Rows must already be sorted by getSortLetters (A-Z, then "#"), as the SideBar jumps by letter.
 */
public class ContactsSortAdapter extends BaseJlkfAdapter<FriendBean.DataBean.FriendListBean> implements SectionIndexer {

    public ContactsSortAdapter(Context context) {
        super(context);
    }

    /**
     * 数据变化时刷新列表: the adapter keeps its own copy of the sorted rows it is handed.
     */
    public void updateListView(List<FriendBean.DataBean.FriendListBean> list) {
        // Because of the copy, later changes to the caller's list do not alter the rows until the
        // next call.
        setList(new ArrayList<>(list));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_contacts_sort, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        FriendBean.DataBean.FriendListBean mContent = list.get(position);

        //该组第一行显示字母标题
        int section = getSectionForPosition(position);
        // Example: the letters A, A, B give headers at rows 0 and 2, while row 1 finds that its
        // group starts at 0 and hides its header.
        if (position == getPositionForSection(section)) {
            viewHolder.tvCatalog.setVisibility(View.VISIBLE);
            viewHolder.tvCatalog.setText(mContent.getSortLetters());
        } else {
            viewHolder.tvCatalog.setVisibility(View.GONE);
        }
        //该组最后一行不显示分隔线
        boolean lastOfSection = position == list.size() - 1
                || getPositionForSection(getSectionForPosition(position + 1)) == position + 1;
        // Continuing A, A, B: row 0's next row does not start a group, so row 0 keeps its line;
        // row 2 starts B, so row 1 hides its line; the last row checks the size first and never
        // reads past the end.
        viewHolder.vLine.setVisibility(lastOfSection ? View.GONE : View.VISIBLE);

        viewHolder.tvName.setText(Base64Utils.decodeBase64(mContent.getNickname()));
        // Both the placeholder and the error image are the default avatar, so a row that is still
        // loading or has failed never shows the previous friend's photo.
        Glide.with(context).load(mContent.getAvatar())
                .placeholder(R.drawable.ease_default_avatar).error(R.drawable.ease_default_avatar)
                .transform(new BitmapTransformation[]{new GlideRoundTransform(context)})
                .into(viewHolder.ivPhoto);
        return convertView;
    }

    /**
     * 根据首字母找到该组第一次出现的位置，没有则返回-1
     */
    @Override
    public int getPositionForSection(int section) {
        // A linear scan from the top, so it returns the first match; getView calls it once or
        // twice per row.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            // section is a character code, compared with the upper-cased first character of each
            // row.
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 该位置条目的首字母
     */
    @Override
    public int getSectionForPosition(int position) {
        // Upper-casing puts lower-case sort letters in the same group as their capitals.
        return list.get(position).getSortLetters().toUpperCase().charAt(0);
    }

    /**
     * 不提供索引标签（字母由 SideBar 给出）
     */
    @Override
    public Object[] getSections() {
        return null;
    }

    class ViewHolder {
        TextView tvCatalog;
        ImageView ivPhoto;
        TextView tvName;
        View vLine;

        public ViewHolder(View layout) {
            tvCatalog = (TextView) layout.findViewById(R.id.contacts_item_catalog);//字母标题
            ivPhoto = (ImageView) layout.findViewById(R.id.contacts_item_photo);//头像
            tvName = (TextView) layout.findViewById(R.id.contacts_item_name);//昵称
            vLine = layout.findViewById(R.id.contacts_item_line);//分隔线
        }
    }
}
