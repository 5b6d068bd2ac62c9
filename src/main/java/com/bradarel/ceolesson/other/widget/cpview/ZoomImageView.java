package com.bradarel.ceolesson.other.widget.cpview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * Full-screen picture preview. The image starts fitted and centred; pinching zooms it between
 * that size and four times it, a double tap toggles 2x at the tapped point, and a zoomed image
 * can be dragged. A single tap goes to the ZoomOnclick. Inside a ViewPager the pager only takes
 * a horizontal swipe once the image is at its left or right edge.
 */
public class ZoomImageView extends ImageView {

    private static final float MAX_TIMES = 4f;
    private static final float DOUBLE_TAP_TIMES = 2f;

    private final Matrix matrix = new Matrix();
    private final float[] values = new float[9];
    private final RectF imageRect = new RectF();
    /** Scale at which the whole image fits the view. */
    private float initScale = 1f;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private ZoomOnclick zoomOnclick;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                float target = scale * detector.getScaleFactor();
                target = Math.max(initScale, Math.min(initScale * MAX_TIMES, target));
                zoomTo(target / scale, detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (zoomOnclick != null) {
                    zoomOnclick.Onclick(ZoomImageView.this);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                float target = scale > initScale * 1.01f ? initScale : initScale * DOUBLE_TAP_TIMES;
                zoomTo(target / scale, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                matrix.postTranslate(-distanceX, -distanceY);
                keepInBounds();
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    public void setZoomOnclick(ZoomOnclick zoomOnclick) {
        this.zoomOnclick = zoomOnclick;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // A pinch must not be turned into a page swipe.
        ViewParent parent = getParent();
        if (parent != null && event.getPointerCount() > 1) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    /**
     * ViewPager asks this before it takes a horizontal drag: while the zoomed image can still move
     * that way, the drag stays with the image.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        if (!mapImageRect()) {
            return false;
        }
        if (direction < 0) {
            return imageRect.left < -0.5f;
        }
        return imageRect.right > getWidth() + 0.5f;
    }

    /** Fits the current drawable into the view, centred, and resets any zoom. */
    private void fitImage() {
        // Also reached from the super constructor, before the size (and this class) is set up.
        Drawable d = getDrawable();
        int width = getWidth();
        int height = getHeight();
        if (d == null || width == 0 || height == 0) {
            return;
        }
        int dw = d.getIntrinsicWidth();
        int dh = d.getIntrinsicHeight();
        if (dw <= 0 || dh <= 0) {
            return;
        }
        initScale = Math.min((float) width / dw, (float) height / dh);
        matrix.reset();
        matrix.postScale(initScale, initScale);
        matrix.postTranslate((width - dw * initScale) / 2, (height - dh * initScale) / 2);
        setImageMatrix(matrix);
    }

    private void zoomTo(float factor, float focusX, float focusY) {
        matrix.postScale(factor, factor, focusX, focusY);
        keepInBounds();
        setImageMatrix(matrix);
    }

    private float getScale() {
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Maps the drawable's bounds through the matrix into imageRect; false without a drawable. */
    private boolean mapImageRect() {
        Drawable d = getDrawable();
        if (d == null) {
            return false;
        }
        imageRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(imageRect);
        return true;
    }

    /**
     * A side smaller than the view is centred; a larger side may not leave a gap at either
     * edge.
     */
    private void keepInBounds() {
        if (!mapImageRect()) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        float dx = 0;
        float dy = 0;
        if (imageRect.width() <= width) {
            dx = (width - imageRect.width()) / 2 - imageRect.left;
        } else if (imageRect.left > 0) {
            dx = -imageRect.left;
        } else if (imageRect.right < width) {
            dx = width - imageRect.right;
        }
        if (imageRect.height() <= height) {
            dy = (height - imageRect.height()) / 2 - imageRect.top;
        } else if (imageRect.top > 0) {
            dy = -imageRect.top;
        } else if (imageRect.bottom < height) {
            dy = height - imageRect.bottom;
        }
        matrix.postTranslate(dx, dy);
    }

    /** 单击回调 */
    public interface ZoomOnclick {
        void Onclick(View v);
    }
}
