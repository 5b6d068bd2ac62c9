/*
 * Renders SerialListBean search results as adapter_search rows with a cover image, the item's name
 * and its description. Each holder binds its three views and registers the adapter's click
 * listener once, when it is created. onBindViewHolder loads or clears the image, sets both texts
 * and records the row position on the item view at every bind.
 */
package com.bradarel.ceolesson.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.other.bean.SerialListBean;
import com.bradarel.ceolesson.other.widget.RoundAngleImageView2;
import com.obbero.tools.ClickUtils;
import com.obbero.v7widget.recycler.RecyclerAdapter;

import java.util.List;

public class SearchAdapter extends RecyclerAdapter<SerialListBean, SearchAdapter.SearchViewHolder> {

    public SearchAdapter(Context context, List<SerialListBean> data) {
        super(context, data);
    }

    /**
     * Non-static, so the constructor can call getOnClickListener on the enclosing adapter.
     */
    class SearchViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.search_serial_iv)
        RoundAngleImageView2 serialIv;
        @BindView(R.id.search_title_tv)
        TextView titleTv;
        @BindView(R.id.search_content_tv)
        TextView contentTv;

        public SearchViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            ClickUtils.addClickTo(itemView, getOnClickListener(), 3);
        }

    }


    @Override
    public SearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_search, parent, false);
        return new SearchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SearchViewHolder holder, int position) {
        SerialListBean serialListBean = data.get(position);
        // The thumb load is skipped when thumb is null or empty, since TextUtils.isEmpty is true for
        // both; the image is cleared instead.
        if (!TextUtils.isEmpty(serialListBean.thumb)) {
            Glide.with(context).load(serialListBean.thumb).into(holder.serialIv);
        } else {
            Glide.with(context).load((String) null).into(holder.serialIv);
        }
        // This adapter shows name rather than title, although ModuleAdapter and ModuleAdapter2
        // show title from the same bean type.
        holder.titleTv.setText(serialListBean.name);
        // String concatenation turns a null description into the text "null" after the prefix.
        holder.contentTv.setText("简介: " + serialListBean.description);
        // Set after the views are filled. Only doing it on every bind matters, so the value on the
        // view follows the row now shown.
        ClickUtils.setPos(holder.itemView, position);
    }
}
