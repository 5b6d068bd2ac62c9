/*
 * Scales a bitmap down to a small thumbnail, keeping its aspect ratio.
 */
package com.bradarel.ceolesson.other.utils;

import android.graphics.Bitmap;

/**
 * 图片处理
 */
public class BitmapUtils {

    /** 缩略图的最长边（px），分享缩略图需小而轻 */
    private static final int THUMB_SIZE = 120;

    private BitmapUtils() {
    }

    /**
     * 按原比例缩成最长边 {@link #THUMB_SIZE} 的缩略图（原图已更小时不放大）。
     *
     * @param needRecycle 生成后是否回收原图
     */
    public static Bitmap createBitmapThumbnail(Bitmap bitmap, boolean needRecycle) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // For example, 480x240 gives a scale of 120/480 = 0.25, so the thumbnail is 120x60; 100x50
        // gives min(1, 1.2) = 1, so the size is kept.
        float scale = Math.min(1f, (float) THUMB_SIZE / Math.max(width, height));
        int newWidth = Math.max(1, Math.round(width * scale));
        int newHeight = Math.max(1, Math.round(height * scale));
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
        // createScaledBitmap returns the source itself when the size is unchanged; recycling it
        // then would ruin the returned thumbnail.
        if (needRecycle && thumb != bitmap) {
            bitmap.recycle();
        }
        return thumb;
    }
}
