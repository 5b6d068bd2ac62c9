/*
 * Shows a fixed 150 by 150 dp popup built from a layout holding an image view. onClick has no
 * body, so clicks that reach it do nothing.
 */
package com.bradarel.ceolesson.other.common;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradarel.ceolesson.R;
import com.obbero.frame.app.WPopupWindow;
import com.obbero.tools.DensityUtils;

public class InfoPopup extends WPopupWindow implements View.OnClickListener {
    private View rootView;
    private View.OnClickListener listener;
    private WindowManager windowManager;
    private Rect rect = new Rect();
    private ImageView content;
    private TextView tv_sure;

    public InfoPopup(Context context) {
        super(context);

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getRectSize(rect);
        rootView = LayoutInflater.from(context).inflate(R.layout.info_window, null);
        setContentView(rootView);
        // Width and height are both fixed dp sizes, converted to pixels, not fractions of the
        // screen size read just above.
        setWidth(DensityUtils.dp2px(context, 150));
        setHeight(DensityUtils.dp2px(context,150));

        content = (ImageView) rootView.findViewById(R.id.content);

    }

    public void setOnClickListener(View.OnClickListener listener){
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
    }
}
