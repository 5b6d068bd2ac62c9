/*
 * A popup showing an image, chosen by resource id, above a text view. Tapping the text closes the
 * popup and then tells the optional listener.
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

public class ShareInfoPopup extends WPopupWindow implements View.OnClickListener {
    private View rootView;
    private View.OnClickListener listener;
    private WindowManager windowManager;
    private Rect rect = new Rect();
    private final ImageView picIv;
    private final TextView contentTv;

    public ShareInfoPopup(Context context, int resId) {
        super(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getRectSize(rect);
        rootView = LayoutInflater.from(context).inflate(R.layout.pop_share_info,null);
        setContentView(rootView);
        // Fixed 250 dp wide and 97 + 306 = 403 dp tall, independent of screen width.
        setWidth(DensityUtils.dp2px(context,250));
        setHeight(DensityUtils.dp2px(context,97+306));

        contentTv = (TextView) rootView.findViewById(R.id.content_tv);
        picIv = (ImageView) rootView.findViewById(R.id.pic_iv);
        // The image is set once here; the class has no setter to change it later.
        picIv.setImageResource(resId);
        // Only the text view is clickable through this class, so onClick handles a single id.
        contentTv.setOnClickListener(this);
    }

    public void setOnClickListener(View.OnClickListener listener){
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.content_tv:
                // Dismiss precedes the callback, so the listener runs with the popup already
                // closed.
                dismiss();
                if(listener != null){
                    this.listener.onClick(v);
                }
                break;
        }
    }
}
