/*
 * Binds AdvisorBean items into adapter_advisor rows, reusing each inflated row through a
 * ViewHolder kept in its tag. The list and context come from BaseJlkfAdapter. Each bind decodes
 * the nickname and loads the avatar as a circle image.
 */
package com.bradarel.ceolesson.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.mine.adapter.BaseJlkfAdapter;
import com.bradarel.ceolesson.other.bean.AdvisorBean;
import com.bradarel.ceolesson.other.utils.Base64Utils;
import com.bradarel.ceolesson.other.utils.ImageLoader;

import java.util.List;

/**
 * 顾问列表：每行一个客服顾问，圆形头像和昵称。点击由 ListView 的 item 点击处理。
 */
public class AdvisorAdapter extends BaseJlkfAdapter<AdvisorBean> {

    public AdvisorAdapter(Context context, List<AdvisorBean> list) {
        super(list, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are looked up once, when a row is first inflated; recycled rows take the holder
        // from their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_advisor, parent, false);
            holder = new ViewHolder();
            holder.avatarIv = (ImageView) convertView.findViewById(R.id.advisor_avatar_iv);
            holder.nameTv = (TextView) convertView.findViewById(R.id.advisor_name_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The name and avatar are both set on every bind, so a recycled row never shows the
        // previous advisor.
        AdvisorBean bean = list.get(position);
        // 昵称按 B64 字段存取，与进入聊天时传的昵称一致
        holder.nameTv.setText(bean.nickname == null ? "" : Base64Utils.decodeBase64("" + bean.nickname));
        // 没有头像（空串）时传 null，显示默认头像
        ImageLoader.setCircleImage(TextUtils.isEmpty(bean.avatar) ? null : bean.avatar, holder.avatarIv);
        // Rows set no click listener of their own, which leaves taps to the ListView's item-click
        // handling.
        return convertView;
    }

    /**
     * Holds the two row views found when the row was inflated.
     */
    static class ViewHolder {
        ImageView avatarIv;
        TextView nameTv;
    }
}
