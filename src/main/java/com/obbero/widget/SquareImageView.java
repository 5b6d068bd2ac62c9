/*
 * Shows an image kept square, with its side equal to the measured width. When the flag is set, it
 * draws a dim overlay and a corner tick badge over the image. selected and selectedReverse set the
 * flag and redraw, and onDraw reads the flag after the image itself is drawn.
 */
package com.obbero.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 正方形图片（高等于宽），选中时盖一层暗色并在右上角画一个对勾。
 */
public class SquareImageView extends ImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * Kept apart from View's own selected state; only selected() changes it.
     */
    private boolean selected;

    public SquareImageView(Context context) {
        this(context, null);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void selected(boolean selected) {
        this.selected = selected;
        invalidate();
    }

    /**
     * 切换选中状态。
     */
    public void selectedReverse() {
        selected(!selected);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec as the height spec makes ImageView measure against the width
        // constraint alone, and the height is then forced to the measured width.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!selected) {
            return;
        }
        int size = getWidth();
        canvas.drawColor(0x66000000);
        // 右上角绿色圆底白色对勾
        float r = size / 8f;
        float cx = size - r * 1.5f;
        float cy = r * 1.5f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFF1AAD19);
        canvas.drawCircle(cx, cy, r, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(r / 4);
        paint.setColor(Color.WHITE);
        // The path object is reused across draws, so it must be cleared or earlier ticks would
        // accumulate.
        path.reset();
        path.moveTo(cx - r * 0.5f, cy);
        path.lineTo(cx - r * 0.1f, cy + r * 0.4f);
        // The stroke width and all three tick points are fractions of r, so the mark scales with
        // the view.
        path.lineTo(cx + r * 0.5f, cy - r * 0.35f);
        canvas.drawPath(path, paint);
    }
}
