/*
 * Lists Baidu POIs as name and address rows and reports taps by position. Later pages are appended
 * through setList_one, which grows the inherited list and redraws. Each bind attaches a click
 * listener that captures the row's position and forwards it to the OnItemClick given to
 * setOnItemClick.
 */
package com.bradarel.ceolesson.circle.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.mine.adapter.BaseJlkfAdapter;

import java.util.List;

/**
 * 附近地点列表：每行一个百度 POI（名称、地址）。点一行把它在本列表里的位置交给 OnItemClick。
 */
public class MyLocationAdapter extends BaseJlkfAdapter<PoiInfo> {

    /**
     * Must be set before any row is tapped, because the click handler calls it with no null check.
     */
    OnItemClick onItemClick;

    public MyLocationAdapter(Context context) {
        super(context);
    }

    /**
     * 加载更多：把下一页的地点接在后面。
     */
    public void setList_one(List<PoiInfo> list) {
        // Items are appended, not replaced, so passing the same page twice shows its places twice.
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_location, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        PoiInfo poiInfo = list.get(position);
        viewHolder.tvName.setText(poiInfo.name);
        viewHolder.tvAddress.setText(poiInfo.address);
        // The listener is replaced on every bind, so a recycled row reports the position it now
        // shows, not the one it was built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick.onClick(position);
            }
        });
        return convertView;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    class ViewHolder {
        TextView tvName;
        TextView tvAddress;

        ViewHolder(View view) {
            this.tvName = (TextView) view.findViewById(R.id.tv_location_name);
            this.tvAddress = (TextView) view.findViewById(R.id.tv_location_address);
        }
    }

    /**
     * pos is an index into this adapter's list, so the caller can fetch the PoiInfo with it.
     */
    public interface OnItemClick {
        void onClick(int pos);
    }
}
