package com.bradarel.ceolesson.other.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bradarel.ceolesson.R;

/**
 * 圆角图片。ImageView whose four corners are cut round. The corner radii come from the layout's
 * roundWidth / roundHeight attributes and default to 5dp.
 */
public class RoundAngleImageView extends ImageView {

    private final Path clipPath = new Path();
    private final RectF clipRect = new RectF();
    private float roundWidth;
    private float roundHeight;

    public RoundAngleImageView(Context context) {
        this(context, null);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 5);
    }

    /**
     * @param defaultRadiusDp radius used for any attribute the layout leaves out
     */
    protected RoundAngleImageView(Context context, AttributeSet attrs, int defStyleAttr, float defaultRadiusDp) {
        super(context, attrs, defStyleAttr);
        float defaultRadius = defaultRadiusDp * context.getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundAngleImageView);
        roundWidth = a.getDimension(R.styleable.RoundAngleImageView_roundWidth, defaultRadius);
        roundHeight = a.getDimension(R.styleable.RoundAngleImageView_roundHeight, defaultRadius);
        a.recycle();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clipRect.set(0, 0, w, h);
        clipPath.reset();
        clipPath.addRoundRect(clipRect, roundWidth, roundHeight, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Whatever drawable is set (Glide's bitmaps, placeholders, resources) is drawn inside the
        // rounded outline only.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
