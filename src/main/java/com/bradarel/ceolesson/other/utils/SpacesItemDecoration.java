/*
 * Gives every RecyclerView item the same left, right and bottom offsets in pixels, fixed at
 * construction.
 */
package com.bradarel.ceolesson.other.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 条目间距：每个条目的左、右、下留白（px）
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final int left;
    private final int right;
    private final int bottom;

    public SpacesItemDecoration(int left, int right, int bottom) {
        this.left = left;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The top offset is not set, so vertical gaps come only from bottom. Two side-by-side
        // items get left plus right between them, for example 8 + 8 = 16 px.
        outRect.left = left;
        outRect.right = right;
        outRect.bottom = bottom;
    }
}
