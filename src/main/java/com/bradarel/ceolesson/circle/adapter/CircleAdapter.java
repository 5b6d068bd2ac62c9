/*
 * Supplies blank rows for the circle page list: getView inflates item_circle once per new view and
 * hands it back unchanged, binding nothing from CircleBean.
 */
package com.bradarel.ceolesson.circle.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.circle.bean.CircleBean;
import com.bradarel.ceolesson.mine.adapter.BaseJlkfAdapter;

/**
 * 学友圈页的列表。入口（学友圈、扫一扫）都在列表头里；CircleBean 没有内容，
 * 所以每行只是一个空白行，CircleFragment 也从不给它数据。
 */
public class CircleAdapter extends BaseJlkfAdapter<CircleBean> {

    public CircleAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is returned as it is, since there is no data to bind into it.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_circle, null);
        }
        return convertView;
    }
}
