/*
 * Stand-in for com.lzy.ninegrid.NineGridView (not served here): the ninegridview library is in no
 * registry reachable from this build. Only what the app uses: the static ImageLoader that
 * CEOApplication sets, and setAdapter(NineGridViewClickAdapter) from FriendCircleAdapter.
 */
package com.lzy.ninegrid;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lzy.ninegrid.preview.NineGridViewClickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows up to nine thumbnails: one picture as a single larger square, four pictures as 2 x 2,
 * otherwise in rows of three. Each picture is loaded through the static {@link ImageLoader};
 * a tap is handed to the adapter.
 */
public class NineGridView extends ViewGroup {

    /** Most pictures shown; further ones are left out. */
    private static final int MAX_SIZE = 9;

    private static ImageLoader mImageLoader;

    private final int gridSpacing;
    private int columnCount;
    private int rowCount;
    private int cellWidth;
    private int cellHeight;

    private NineGridViewClickAdapter mAdapter;
    private final List<ImageView> imageViews = new ArrayList<>();
    private List<ImageInfo> mImageInfo = new ArrayList<>();

    public NineGridView(Context context) {
        this(context, null);
    }

    public NineGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NineGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gridSpacing = Math.round(3 * context.getResources().getDisplayMetrics().density);
    }

    public static void setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
    }

    public static ImageLoader getImageLoader() {
        return mImageLoader;
    }

    /** Shows the adapter's pictures (at most nine); an empty list hides the grid. */
    public void setAdapter(NineGridViewClickAdapter adapter) {
        mAdapter = adapter;
        List<ImageInfo> infos = adapter.getImageInfo();
        if (infos == null || infos.isEmpty()) {
            mImageInfo = new ArrayList<>();
            removeAllViews();
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        mImageInfo = infos.size() > MAX_SIZE ? infos.subList(0, MAX_SIZE) : infos;
        int count = mImageInfo.size();
        if (count == 4) {
            rowCount = 2;
            columnCount = 2;
        } else {
            columnCount = Math.min(count, 3);
            rowCount = (count + 2) / 3;
        }
        removeAllViews();
        for (int i = 0; i < count; i++) {
            ImageView imageView = getImageView(i);
            addView(imageView, generateDefaultLayoutParams());
            if (mImageLoader != null) {
                mImageLoader.onDisplayImage(getContext(), imageView, mImageInfo.get(i).getThumbnailUrl());
            }
        }
        requestLayout();
    }

    private ImageView getImageView(final int position) {
        ImageView imageView;
        if (position < imageViews.size()) {
            imageView = imageViews.get(position);
        } else {
            imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAdapter != null) {
                        mAdapter.onImageItemClick(getContext(), NineGridView.this, position, mAdapter.getImageInfo());
                    }
                }
            });
            imageViews.add(imageView);
        }
        return imageView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        int count = mImageInfo.size();
        if (count > 0) {
            int totalWidth = width - getPaddingLeft() - getPaddingRight();
            if (count == 1) {
                // A single picture: a square two thirds as wide as the grid.
                cellWidth = totalWidth * 2 / 3;
            } else {
                // Cells are always a third of the width, so 2 x 2 keeps the same cell size.
                cellWidth = (totalWidth - gridSpacing * 2) / 3;
            }
            cellHeight = cellWidth;
            int childSpec = MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY);
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).measure(childSpec, childSpec);
            }
            height = cellHeight * rowCount + gridSpacing * (rowCount - 1) + getPaddingTop() + getPaddingBottom();
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = Math.min(getChildCount(), mImageInfo.size());
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int row = i / columnCount;
            int column = i % columnCount;
            int left = getPaddingLeft() + (cellWidth + gridSpacing) * column;
            int top = getPaddingTop() + (cellHeight + gridSpacing) * row;
            child.layout(left, top, left + cellWidth, top + cellHeight);
        }
    }

    /** Loads pictures for the grid and its preview; CEOApplication supplies one backed by Glide. */
    public interface ImageLoader {
        void onDisplayImage(Context context, ImageView imageView, String url);

        /** A bitmap already in memory for url, or null. */
        Bitmap getCacheImage(String url);
    }
}
