package com.bradarel.ceolesson.other.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Rounded-corner image for course thumbnails (home modules, search results). Same as
 * RoundAngleImageView but with 10dp corners unless the layout sets roundWidth / roundHeight.
 */
public class RoundAngleImageView2 extends RoundAngleImageView {

    public RoundAngleImageView2(Context context) {
        this(context, null);
    }

    public RoundAngleImageView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundAngleImageView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 10);
    }
}
