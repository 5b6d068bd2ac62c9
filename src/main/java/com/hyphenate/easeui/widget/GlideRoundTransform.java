/*
 * A Glide transformation that first centre-crops the source to the requested size, reusing a
 * pooled bitmap when one fits. It then draws that crop through a shader as a rounded rectangle
 * onto a second bitmap.
 */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

/**
 * Glide 圆角图片: centre-crops the image to the target size and rounds its corners (4dp).
 */
public class GlideRoundTransform extends BitmapTransformation {

    private static final int RADIUS_DP = 4;

    private final float radius;

    public GlideRoundTransform(Context context) {
        super(context);
        // Converted to pixels with the system display density, e.g. 4dp at density 3 gives 12px
        // corners.
        radius = Resources.getSystem().getDisplayMetrics().density * RADIUS_DP;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap toReuse = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        Bitmap cropped = TransformationUtils.centerCrop(toReuse, toTransform, outWidth, outHeight);
        // centerCrop may return a different bitmap than the one offered; an unused pooled bitmap
        // goes back to the pool, and is recycled only if the pool refuses it.
        if (toReuse != null && toReuse != cropped && !pool.put(toReuse)) {
            toReuse.recycle();
        }

        Bitmap result = pool.get(cropped.getWidth(), cropped.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(cropped.getWidth(), cropped.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(cropped, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, cropped.getWidth(), cropped.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        // The rounded pixel radius is part of the cache key, so results made at different
        // densities are kept apart.
        return getClass().getName() + Math.round(radius);
    }
}
