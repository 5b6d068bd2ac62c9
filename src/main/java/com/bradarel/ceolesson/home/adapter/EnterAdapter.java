/*
 * Shows the home screen's fixed grid of entry shortcuts. There is no data list: each position maps
 * to a hard-coded label and icon, and Picasso loads the icons from app resources. Taps are
 * forwarded with the tapped position to an optional listener, which callers set through
 * setOnItemClickListener.
 */
package com.bradarel.ceolesson.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bradarel.ceolesson.R;
import com.squareup.picasso.Picasso;

public class EnterAdapter extends RecyclerView.Adapter<EnterAdapter.EnterViewHolder> {

    private final Context context;
    /**
     * listener: may stay null, in which case taps are ignored.
     */
    private OnItemClickListener listener;

    public EnterAdapter(Context context) {
        this.context = context;
    }

    @Override
    public EnterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_home_enter, parent, false);
        return new EnterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(EnterViewHolder holder, final int position) {
        // Each position gets its own label and icon; for example, position 3 uses
        // home_enter_english. Positions 4 and 6 share the icon_play_game image. A position with no
        // case leaves the recycled row's label and image as they were.
        switch (position) {
            case 0:
                holder.enterTv.setText("CEO课堂");
                Picasso.with(context).load(R.mipmap.home_enter_1).into(holder.enterIv);
                break;
            case 1:
                holder.enterTv.setText("英才计划");
                Picasso.with(context).load(R.mipmap.home_enter_2).into(holder.enterIv);
                break;
            case 2:
                holder.enterTv.setText("大脑银行");
                Picasso.with(context).load(R.mipmap.home_enter_3).into(holder.enterIv);
                break;
            case 3:
                holder.enterTv.setText("英语在线");
                Picasso.with(context).load(R.mipmap.home_enter_english).into(holder.enterIv);
                break;
            case 4:
                holder.enterTv.setText("商战MBA");
                Picasso.with(context).load(R.mipmap.icon_play_game).into(holder.enterIv);
                break;
            case 5:
                holder.enterTv.setText("游学公社");
                Picasso.with(context).load(R.mipmap.home_enter_6).into(holder.enterIv);
                break;
            case 6:
                holder.enterTv.setText("休闲娱乐");
                Picasso.with(context).load(R.mipmap.icon_play_game).into(holder.enterIv);
                break;
            case 7:
                holder.enterTv.setText("直播中心");
                Picasso.with(context).load(R.mipmap.home_enter_5).into(holder.enterIv);
                break;
            case 8:
                holder.enterTv.setText("咨询顾问");
                Picasso.with(context).load(R.mipmap.home_enter_7).into(holder.enterIv);
                break;
            case 9:
                holder.enterTv.setText("更多");
                Picasso.with(context).load(R.mipmap.home_enter_8).into(holder.enterIv);
                break;
            case 10:
                holder.enterTv.setText("名师阵容");
                Picasso.with(context).load(R.mipmap.home_enter_4).into(holder.enterIv);
                break;
            default:
                break;
        }
        // A new listener is attached on every bind and captures the final position argument, so a
        // recycled row reports the position it was last bound to. The null check lets taps happen
        // before any listener is set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The fixed count means only positions 0 to 7 are bound.
        return 8;
    }

    /**
     * Callback that receives the adapter position of the tapped shortcut.
     */
    public interface OnItemClickListener{
        void onClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    class EnterViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.adapter_home_enter_iv)
        ImageView enterIv;
        @BindView(R.id.adapter_home_enter_tv)
        TextView enterTv;

        public EnterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
