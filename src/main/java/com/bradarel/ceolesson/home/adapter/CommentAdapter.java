/*
 * Binds RateBean items into adapter_comment rows: circular avatar, decoded nickname, a star
 * rating, the formatted comment time and the comment text. Rows are reused through a ViewHolder
 * kept in the row's tag. The list and context come from BaseJlkfAdapter.
 */
package com.bradarel.ceolesson.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.mine.adapter.BaseJlkfAdapter;
import com.bradarel.ceolesson.other.bean.RateBean;
import com.bradarel.ceolesson.other.utils.Base64Utils;
import com.bradarel.ceolesson.other.utils.ImageLoader;
import com.obbero.tools.TimeUtils;

import java.util.List;

/**
 * 课程评价列表：评价人头像、昵称、星级（comment_rating，1 到 5 星）、评价时间和内容。
 */
public class CommentAdapter extends BaseJlkfAdapter<RateBean> {

    public CommentAdapter(Context context, List<RateBean> list) {
        super(list, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are looked up only on first inflation; recycled rows read the holder back from
        // their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_comment, parent, false);
            holder = new ViewHolder();
            holder.avatarIv = (ImageView) convertView.findViewById(R.id.comment_avatar_iv);
            holder.nameTv = (TextView) convertView.findViewById(R.id.comment_name_tv);
            holder.ratingRb = (RatingBar) convertView.findViewById(R.id.comment_rb);
            holder.timeTv = (TextView) convertView.findViewById(R.id.comment_time_tv);
            holder.contentTv = (TextView) convertView.findViewById(R.id.comment_content_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RateBean bean = list.get(position);
        // An empty avatar string is mapped to null, the same as a missing avatar.
        ImageLoader.setCircleImage(TextUtils.isEmpty(bean.avatar) ? null : bean.avatar, holder.avatarIv);
        // The nickname is Base64-decoded; null shows empty text, so a recycled row does not keep
        // the old name.
        holder.nameTv.setText(bean.nickname == null ? "" : Base64Utils.decodeBase64(bean.nickname));
        // comment_rating goes to the RatingBar unchanged, so a rating of 3 fills three stars.
        holder.ratingRb.setRating(bean.comment_rating);
        // comment_time is formatted by TimeUtils.getAllDate before display.
        holder.timeTv.setText(TimeUtils.getAllDate(bean.comment_time));
        // A null comment shows empty text rather than "null" and clears text left on a recycled
        // row.
        holder.contentTv.setText(bean.content == null ? "" : bean.content);
        return convertView;
    }

    /**
     * Holds the five row views found when the row was inflated.
     */
    static class ViewHolder {
        ImageView avatarIv;
        TextView nameTv;
        RatingBar ratingRb;
        TextView timeTv;
        TextView contentTv;
    }
}
