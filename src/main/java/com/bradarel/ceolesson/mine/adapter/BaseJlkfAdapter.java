package com.bradarel.ceolesson.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter base over a List of T; subclasses supply getView.
 */
public abstract class BaseJlkfAdapter<T> extends BaseAdapter {

    protected Context context;

    public List<T> list;

    public BaseJlkfAdapter(Context context) {
        this(new ArrayList<T>(), context);
    }

    public BaseJlkfAdapter(List<T> list, Context context) {
        this.list = list;
        this.context = context;
    }

    /**
     * Replaces the rows with the given list (kept, not copied; null empties the list) and refreshes.
     */
    public void setList(List<T> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Appends the given rows after the current ones and refreshes.
     */
    public void setList_one(List<T> list) {
        if (this.list == null) {
            this.list = new ArrayList<T>();
        }
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Hook for filling a row; subclasses that split getView call it with their row.
     */
    public void initView(int position, View convertView, ViewGroup parent) {
    }
}
