/*
 * ViewHolder base that can inflate its own row from a layout id.
 */
package com.obbero.v7widget.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * RecyclerView 行的 ViewHolder 基类。
 */
public class RecyclerHolder extends RecyclerView.ViewHolder {

    public RecyclerHolder(View itemView) {
        super(itemView);
    }

    /**
     * 由布局生成行。借一个临时父布局来读出布局根节点的宽高和边距。
     */
    public RecyclerHolder(Context context, int layoutId) {
        // The throwaway FrameLayout lets the root's layout attributes become LayoutParams, and
        // attachToRoot false keeps the row unattached for RecyclerView.
        super(LayoutInflater.from(context).inflate(layoutId, new FrameLayout(context), false));
    }
}
