/*
 * Draws a horizontally centred row of dots, painting the checked index in the checked colour and
 * the rest in the normal colour. Radius and gap are fixed from screen density at construction.
 * setDotNum changes the count, resets the selection and re-measures, while setChecked and
 * setNormalColor only redraw.
 */
package com.obbero.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 页码圆点：一排 dotNum 个圆点，选中的那个用选中色，其余用普通色。
 */
public class DotView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int dotNum;
    private int checked;
    private int normalColor = 0x80FFFFFF;
    private int checkedColor = Color.WHITE;
    /**
     * 圆点半径与间距（px）
     */
    private final float radius;
    private final float gap;

    public DotView(Context context) {
        this(context, null);
    }

    public DotView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        // 3 dp and 8 dp in pixels: at density 2 the radius is 6 px and the gap 16 px.
        radius = 3 * density;
        gap = 8 * density;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        invalidate();
    }

    /**
     * 圆点个数变了，选中回到第一个。
     */
    public void setDotNum(int dotNum) {
        this.dotNum = dotNum;
        this.checked = 0;
        // The measured width depends on the count, so invalidate alone would keep the old size.
        requestLayout();
        invalidate();
    }

    public void setChecked(int position) {
        // There is no range check: a position outside 0 to dotNum-1 matches no dot in onDraw, so
        // every dot takes the normal colour.
        this.checked = position;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Three dots at radius 6 and gap 16 give 36 + 32 = 68 px plus padding; max keeps zero dots
        // from subtracting a gap.
        int width = (int) (dotNum * 2 * radius + Math.max(0, dotNum - 1) * gap) + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dotNum <= 0) {
            return;
        }
        // 整排居中画
        float rowWidth = dotNum * 2 * radius + (dotNum - 1) * gap;
        // x is the first dot's centre: a 100 px view and a 68 px row give 22, then 50 and 78.
        float x = (getWidth() - rowWidth) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < dotNum; i++) {
            paint.setColor(i == checked ? checkedColor : normalColor);
            canvas.drawCircle(x, y, radius, paint);
            x += 2 * radius + gap;
        }
    }
}
