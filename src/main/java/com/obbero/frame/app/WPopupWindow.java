package com.obbero.frame.app;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.PopupWindow;

/**
 * Base for the app's popups. It keeps the context for subclasses, takes the focus (so fields in
 * the popup can get the keyboard) and closes on a touch outside or the back key.
 */
public class WPopupWindow extends PopupWindow {

    protected Context context;

    public WPopupWindow(Context context) {
        super(context);
        this.context = context;
        setFocusable(true);
        setOutsideTouchable(true);
        // A background is needed for outside touches and back to dismiss the window; the
        // content layout draws its own background.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
