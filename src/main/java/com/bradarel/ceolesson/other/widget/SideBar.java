/*
 * Draws the entries of LETTERS in equal slots down the view and maps a touch's height to one of
 * them. dispatchTouchEvent records the touched index in choose, dims the background while pressed,
 * and on each new index calls the listener and fills the dialog TextView; onDraw then highlights
 * that entry.
 */
package com.bradarel.ceolesson.other.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * A-Z (and #) index bar beside a contact list. Touching or sliding over a letter reports it to
 * the listener and shows it large in the TextView given to setTextView; lifting the finger hides
 * that TextView again.
 */
public class SideBar extends View {

    /**
     * Drawing order is top to bottom; choose and the touch mapping index into it, and each extra
     * entry shrinks every slot.
     */
    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener listener;
    private TextView textDialog;
    /** Index of the letter under the finger, -1 when untouched. */
    private int choose = -1;

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTextView(TextView textDialog) {
        this.textDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        // Each entry gets an equal share of the height; 540 px over 27 entries gives 20 px slots.
        float singleHeight = (float) getHeight() / LETTERS.length;
        float density = getResources().getDisplayMetrics().scaledDensity;
        // 12sp, unless a slot is too short for it: with 20 px slots and scaledDensity 3, min(36,
        // 16) gives 16 px.
        paint.setTextSize(Math.min(12 * density, singleHeight * 0.8f));
        for (int i = 0; i < LETTERS.length; i++) {
            boolean chosen = i == choose;
            paint.setColor(chosen ? Color.parseColor("#FF214EA0") : Color.parseColor("#666666"));
            paint.setTypeface(chosen ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            float x = (width - paint.measureText(LETTERS[i])) / 2;
            // ascent is negative, so (slot - ascent - descent) / 2 puts the glyph's vertical
            // middle at the slot's middle.
            float y = singleHeight * i + (singleHeight - paint.ascent() - paint.descent()) / 2;
            canvas.drawText(LETTERS[i], x, y, paint);
        }
    }

    /**
     * Overriding dispatch and always returning true makes this view consume every event of the
     * gesture, so any OnTouchListener and onTouchEvent are bypassed.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // Inverts onDraw's slotting: y = 270 in a 540 px bar gives 13.5, truncated toward zero to
        // 13 ("N"); only well past either end does the index leave 0..26.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            setBackground(new ColorDrawable(Color.TRANSPARENT));
            choose = -1;
            if (textDialog != null) {
                textDialog.setVisibility(View.INVISIBLE);
            }
            invalidate();
            return true;
        }
        setBackground(new ColorDrawable(Color.parseColor("#33000000")));
        // Only a change of letter is reported, so sliding within one letter calls back once.
        if (index != choose && index >= 0 && index < LETTERS.length) {
            if (listener != null) {
                listener.onTouchingLetterChanged(LETTERS[index]);
            }
            if (textDialog != null) {
                textDialog.setText(LETTERS[index]);
                textDialog.setVisibility(View.VISIBLE);
            }
            choose = index;
            invalidate();
        }
        return true;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
