/*
 * List adapter for picking friends for a group chat. Rows come in sort-letter order, and each
 * shows a letter header when it starts a new group, plus a decoded nickname, an avatar and a
 * checkbox. Selection lives in the public map keyed by row position. The row click listener
 * toggles that map, and getView reads it back so recycled rows show the right state. The
 * SectionIndexer methods map letters to the first row carrying them, and initView uses them to
 * place headers and separators. Rows whose bean reports isExity are disabled.
 */
package com.bradarel.ceolesson.message.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.message.bean.FriendBean;
import com.bradarel.ceolesson.mine.adapter.BaseJlkfAdapter;
import com.bradarel.ceolesson.other.utils.Base64Utils;

import java.util.HashMap;

public class AddGroupChatAdapter extends BaseJlkfAdapter<FriendBean.DataBean.FriendListBean> implements SectionIndexer {
    /**
     * Keys are list positions, not friend ids, so a selection stays tied to a position if the list
     * changes. A missing key means unchecked.
     */
    public HashMap<Integer, Boolean> map = new HashMap<>();//存放状态（被选中的放入）

    public AddGroupChatAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        FriendBean.DataBean.FriendListBean mContent = list.get(position);

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.choose_contacts_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        initView(position, mContent, viewHolder);

        return convertView;
    }

    /**
     * 重写getPositionForSection方法
     *
     * @param section 首字母
     * @return 该首字母第一次出现的位置，没有则返回-1
     */
    public int getPositionForSection(int section) {
        // Linear scan from the top, so the first match wins and each call costs time in proportion
        // to the list size.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getSortLetters();
            // The upper-cased first character is compared with section as a char code. For
            // example, sort letter "b" matches section 66 ("B"). An empty sort string throws at
            // charAt(0).
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 重写getSections方法，不提供索引标签
     */
    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * 重写getSectionForPosition方法
     * 获取该位置条目的首字母
     */
    public int getSectionForPosition(int position) {
        // Returns the raw first character's code without upper-casing. It agrees with
        // getPositionForSection when sort letters are already upper case.
        return (char) list.get(position).getSortLetters().charAt(0);
    }

    class ViewHolder {
        RelativeLayout relativeLayout;
        TextView tvCataLog;
        TextView tvName;
        ImageView ivHeaderPhoto;
        CheckBox cbChoose;
        View xian1;
        View xian2;
        View xian3;

        public ViewHolder(View layout) {
            tvCataLog = (TextView) layout.findViewById(R.id.tv_catalog);//类别
            tvName = (TextView) layout.findViewById(R.id.tv_name);//名称
            ivHeaderPhoto = (ImageView) layout.findViewById(R.id.iv_photo);

            cbChoose = (CheckBox) layout.findViewById(R.id.choose_cb_selector);//checkbox复选框
            relativeLayout = (RelativeLayout) layout.findViewById(R.id.re_seclect_layout);

            xian1 = layout.findViewById(R.id.zdy_xian_1);
            xian2 = layout.findViewById(R.id.zdy_xian_2);
            xian3 = layout.findViewById(R.id.zdy_xian_3);
        }
    }

    private void initView(final int position, FriendBean.DataBean.FriendListBean mContent, final ViewHolder viewHolder) {
        int section = getSectionForPosition(position);
        // The next-row check is skipped for the last row, which has no successor.
        if (position != list.size() - 1) {
            //判断 是否为后一个item创建一个新的类别索引
            int nextSection = getSectionForPosition(position + 1);
            // xian3 is hidden when the next row opens a new letter group. With rows A, A, B: at
            // position 1 the next section "B" first appears at 2, so xian3 is GONE; at position 0
            // the next "A" first appears at 0, not 1, so it is VISIBLE.
            if (position + 1 == getPositionForSection(nextSection)) {
                viewHolder.xian3.setVisibility(View.GONE);
            } else {
                viewHolder.xian3.setVisibility(View.VISIBLE);
            }
        }
        //判断 item顶部是否创建一个新的类别索引
        if (position == getPositionForSection(section)) {
            viewHolder.tvCataLog.setVisibility(View.VISIBLE);
            viewHolder.tvCataLog.setText(mContent.getSortLetters());
            viewHolder.xian1.setVisibility(View.VISIBLE);
            viewHolder.xian2.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvCataLog.setVisibility(View.GONE);
            viewHolder.xian1.setVisibility(View.GONE);
            viewHolder.xian2.setVisibility(View.GONE);
        }

        viewHolder.tvName.setText(Base64Utils.decodeBase64(list.get(position).getNickname()));
        Glide.with(context).load(list.get(position).getAvatar())
                .placeholder(R.drawable.ease_default_avatar).error(R.drawable.ease_default_avatar)
                .into(viewHolder.ivHeaderPhoto);

        // A missing entry reads as false, and the null check keeps unboxing from failing.
        boolean tempCheck = map.get(position) == null ? false : map.get(position);
        viewHolder.cbChoose.setChecked(tempCheck);

        // A fresh listener is set on every bind and captures this call's position and holder. A
        // recycled row therefore toggles the entry for the position it currently shows.
        viewHolder.relativeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                boolean tempCheck2 = map.get(position) == null ? false : map.get(position);
                viewHolder.cbChoose.setChecked(!tempCheck2);
                map.put(position, tempCheck2 ? false : true);
            }
        });

        // Rows flagged isExity have both the row and the checkbox disabled, so the toggle listener
        // does not fire. Their map entry keeps its earlier value.
        if (list.get(position).isExity()) {
            viewHolder.relativeLayout.setEnabled(false);
            viewHolder.cbChoose.setEnabled(false);
        } else {
            viewHolder.relativeLayout.setEnabled(true);
            viewHolder.cbChoose.setEnabled(true);
        }
    }
}
