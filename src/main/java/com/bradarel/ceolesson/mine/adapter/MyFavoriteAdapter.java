/*
 * Fills the rows of the user's saved items, reusing recycled row views through a ViewHolder stored
 * in the view's tag. Each row shows a thumbnail or a bundled fallback image, a name or title
 * chosen by parent_id, and for some parent_id values a play icon or a play label. It also shows
 * the purchase count followed by a suffix, and the price after a currency sign.
 */
package com.bradarel.ceolesson.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.mine.bean.MyCollectionBean;

import java.util.List;

public class MyFavoriteAdapter extends BaseJlkfAdapter<MyCollectionBean.DataBean.RowsBean> {

    public MyFavoriteAdapter(Context context) {
        super(context);
    }

    public MyFavoriteAdapter(List<MyCollectionBean.DataBean.RowsBean> list, Context context) {
        super(list, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_favorite, null);
            viewHolder = new ViewHolder();
            viewHolder.iv_series = convertView.findViewById(R.id.iv_series);
            viewHolder.tv_series = convertView.findViewById(R.id.tv_series);
            viewHolder.tv_buy_count = convertView.findViewById(R.id.tv_buy_count);
            viewHolder.tv_price = convertView.findViewById(R.id.tv_price);
            viewHolder.iv_isplay = convertView.findViewById(R.id.favorite_play_iv);
            viewHolder.tv_play = convertView.findViewById(R.id.favorite_play_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if(list.get(position) != null){
            // The fallback image also replaces any picture left over in a recycled view.
            if (!TextUtils.isEmpty(list.get(position).getThumb())) {
                Glide.with(context).load(list.get(position).getThumb()).into(viewHolder.iv_series);
            }else {
                viewHolder.iv_series.setImageResource(R.mipmap.test);
            }

            // 1 or 2 shows the name with no play markers; 3 shows the title with the play icon; 4
            // shows the title with the play label; other values show the title with neither. Each
            // branch sets both markers, so a recycled row never keeps the previous row's marker.
            if(list.get(position).getParent_id() == 1 || list.get(position).getParent_id() == 2){
                viewHolder.tv_series.setText(""+ list.get(position).getName());
                viewHolder.tv_play.setVisibility(View.INVISIBLE);
                viewHolder.iv_isplay.setVisibility(View.INVISIBLE);
            }else if(list.get(position).getParent_id() == 3){
                //视频
                viewHolder.tv_series.setText(""+ list.get(position).getTitle());
                viewHolder.tv_play.setVisibility(View.INVISIBLE);
                viewHolder.iv_isplay.setVisibility(View.VISIBLE);
            }else if(list.get(position).getParent_id() == 4){
                viewHolder.tv_series.setText(""+ list.get(position).getTitle());
                viewHolder.tv_play.setVisibility(View.VISIBLE);
                viewHolder.iv_isplay.setVisibility(View.INVISIBLE);
            }else{
                viewHolder.tv_series.setText(""+ list.get(position).getTitle());
                viewHolder.tv_play.setVisibility(View.INVISIBLE);
                viewHolder.iv_isplay.setVisibility(View.INVISIBLE);
            }
            // The count comes first and the fixed suffix is appended, so a buynum of 12 shows 12
            // followed by the suffix.
            viewHolder.tv_buy_count.setText(list.get(position).getBuynum() + "人已购买");
            viewHolder.tv_price.setText("¥"+list.get(position).getPrice());
        }
        return convertView;
    }

    /**
     * Holds the row's child views, found once per inflated view.
     */
    static class ViewHolder {
        ImageView iv_series;
        TextView tv_series;
        TextView tv_buy_count;
        TextView tv_price;
        ImageView iv_isplay;
        TextView tv_play;
    }
}
