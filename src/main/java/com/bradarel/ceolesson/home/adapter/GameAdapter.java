/*
 * Fills a game list whose rows differ only by position: the list's strings are never read, and
 * only its size sets the row count. Each row gets an image from the fixed array and a numbered
 * title, and taps on a row arrive as type 0 with that row's position.
 */
package com.bradarel.ceolesson.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradarel.ceolesson.R;
import com.obbero.tools.ClickUtils;
import com.obbero.v7widget.recycler.RecyclerAdapter;

import java.util.List;

/**
 * 休闲娱乐游戏列表：一行一个游戏，图片按位置取（与 GameListActivity 里按位置打开的链接对应），
 * 数据只决定行数。点击整行，回调里按行号区分游戏。
 */
public class GameAdapter extends RecyclerAdapter<String, GameAdapter.GameHolder> {

    private static final int[] GAME_IMAGES = {
            R.mipmap.game_1, R.mipmap.game_2, R.mipmap.game_3, R.mipmap.game_4,
            R.mipmap.game_5, R.mipmap.game_6, R.mipmap.game_7
    };

    public GameAdapter(Context context, List<String> data) {
        super(context, data);
    }

    @Override
    public GameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GameHolder(createView(R.layout.adapter_game, parent));
    }

    @Override
    public void onBindViewHolder(GameHolder holder, int position) {
        ClickUtils.setPos(holder.itemView, position);
        // 超出图片数的行循环使用
        holder.gameIv.setImageResource(GAME_IMAGES[position % GAME_IMAGES.length]);
        // Numbering starts at 1, so position 0 shows 休闲游戏 1.
        holder.gameNameTv.setText("休闲游戏 " + (position + 1));
    }

    class GameHolder extends RecyclerView.ViewHolder {
        ImageView gameIv;
        TextView gameNameTv;

        public GameHolder(View itemView) {
            super(itemView);
            gameIv = (ImageView) itemView.findViewById(R.id.game_iv);
            gameNameTv = (TextView) itemView.findViewById(R.id.game_name_tv);
            ClickUtils.addClickTo(itemView, getOnClickListener(), 0);
        }
    }
}
