/*
 * Shows one of two stacked images to mark an on or off state, with no separate boolean: the
 * visibility of the open image is the state. The constructor reads optional replacement images and
 * a start status from XML, inflates the layout, and applies the status through openSwitch or
 * closeSwitch. After that, callers flip it with the same two methods and read it back through
 * isSwitchOpen.
 */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bradarel.ceolesson.R;

/**
 * 开关按钮: shows the "open" or the "close" image. It does not toggle itself on click: the screen's
 * click listener decides and calls openSwitch / closeSwitch.
 * XML attributes: switchOpenImage, switchCloseImage (replace the default art) and switchStatus
 * (open / close, default close).
 */
public class EaseSwitchButton extends FrameLayout {

    /**
     * Compared with the switchStatus attribute; any other value, including the default 1 read in
     * the constructor, starts the switch closed.
     */
    private static final int STATUS_OPEN = 0;

    private ImageView openImage;
    private ImageView closeImage;

    public EaseSwitchButton(Context context) {
        this(context, null);
    }

    public EaseSwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EaseSwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.EaseSwitchButton);
        Drawable openDrawable = ta.getDrawable(R.styleable.EaseSwitchButton_switchOpenImage);
        Drawable closeDrawable = ta.getDrawable(R.styleable.EaseSwitchButton_switchCloseImage);
        int switchStatus = ta.getInt(R.styleable.EaseSwitchButton_switchStatus, 1);
        ta.recycle();

        // Inflation must come before the two lookups below, since the images only exist once the
        // layout is attached to this frame; an image not given in XML keeps the layout's own art.
        LayoutInflater.from(context).inflate(R.layout.ease_widget_switch_button, this);
        openImage = (ImageView) findViewById(R.id.ease_switch_open_icon);
        closeImage = (ImageView) findViewById(R.id.ease_switch_close_icon);
        if (openDrawable != null) {
            openImage.setImageDrawable(openDrawable);
        }
        if (closeDrawable != null) {
            closeImage.setImageDrawable(closeDrawable);
        }
        if (switchStatus == STATUS_OPEN) {
            openSwitch();
        } else {
            closeSwitch();
        }
    }

    /**
     * 开关是否为打开状态
     */
    public boolean isSwitchOpen() {
        return openImage.getVisibility() == View.VISIBLE;
    }

    public void openSwitch() {
        openImage.setVisibility(View.VISIBLE);
        closeImage.setVisibility(View.INVISIBLE);
    }

    public void closeSwitch() {
        openImage.setVisibility(View.INVISIBLE);
        closeImage.setVisibility(View.VISIBLE);
    }
}
