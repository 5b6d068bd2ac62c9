/*
 * Backs a grid of picked image paths followed by one extra cell that acts as an add button, capped
 * at nine items. getCount adds the add cell while there are fewer than max images. getView reuses
 * rows through ViewHolder, and initView decides for each position whether to show the add icon or
 * a loaded image. Clicks go to the OnAddItemListener given to setOnAddItemListener, which must be
 * set before any cell is tapped.
 */
package com.bradarel.ceolesson.circle.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.mine.adapter.BaseJlkfAdapter;

import java.util.List;

public class EditSayAdater extends BaseJlkfAdapter<String> {

    OnAddItemListener onAddItemListener;
    private final int max = 9; //最多加载多少个Item

    public EditSayAdater(Context context) {
        super(context);
    }

    public EditSayAdater(List<String> list, Context context) {
        super(list, context);
    }

    @Override
    public void setList(List<String> list) {
        // A null list leaves the current contents untouched. Otherwise the items are copied into
        // the adapter's own list, so later changes to the passed list are not seen until setList
        // is called again.
        if (list == null) {
            return;
        } else {
            this.list.clear();
            this.list.addAll(list);
            notifyDataSetChanged();
        }
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_edit_say, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        initView(viewHolder, position, convertView, parent);
        return convertView;
    }

    @Override
    public int getCount() {
        // With 3 images the count is 4, and the last cell is the add cell. At 9 images the count
        // is 9 and the add cell disappears.
        return list.size() == max ? list.size() : list.size() + 1;
    }

    public void initView(ViewHolder viewHolder, final int position, View convertView, ViewGroup parent) {
        super.initView(position, convertView, parent);

        // The add cell sits at index list.size(), one past the last image, and exists only while
        // getCount reports that extra slot.
        if (position == list.size()) {  //后一个为添加按钮
            Glide.with(context)
                    .load(R.drawable.addfriend_1)
                    .error(R.drawable.ic_default_image)
                    .into(viewHolder.ivEditSay);

            viewHolder.ivEditSay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAddItemListener.onAddClick(v);
                }
            });

        } else {
            // position is final, so each click reports the index of the image the cell was bound
            // to.
            viewHolder.ivEditSay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAddItemListener.onPicClick(v, position);
                }
            });

            Glide.with(context)
                    .load(list.get(position))
                    .error(R.drawable.ic_default_image)  //加载错误时的默认图片
                    .placeholder(R.drawable.ic_default_image)  //占位图
                    .into(viewHolder.ivEditSay);
        }
    }


    public void setOnAddItemListener(OnAddItemListener onAddItemListener) {
        this.onAddItemListener = onAddItemListener;
    }

    class ViewHolder {
        ImageView ivEditSay;

        ViewHolder(View view) {
            this.ivEditSay = (ImageView) view.findViewById(R.id.iv_edit_say);
        }
    }


    public interface OnAddItemListener {
        void onAddClick(View v); //点击添加时的回调接口
        void onPicClick(View v, int position); //点击事件
    }
}
