/*
 * A two-button confirm dialog in a popup: a message, a confirm button and a cancel button, whose
 * texts can all be set after construction. Both buttons report to one optional listener, which
 * tells them apart by the clicked view's id.
 */
package com.bradarel.ceolesson.other.common;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.bradarel.ceolesson.R;
import com.obbero.frame.app.WPopupWindow;
import com.obbero.tools.DensityUtils;

public class CommonPopup extends WPopupWindow implements View.OnClickListener{
    private View rootView;
    private View.OnClickListener listener;
    private WindowManager windowManager;
    private Rect rect = new Rect();
    private TextView content;
    private TextView tv_sure,tv_cancel;

    public CommonPopup(Context context) {
        super(context);

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getRectSize(rect);
        rootView = LayoutInflater.from(context).inflate(R.layout.aaa_comon_window, null);
        setContentView(rootView);
        // Same width rule as the other popups: 5/7 of the screen width in integer pixels. The int
        // cast has no effect, since the arithmetic is already int.
        setWidth((int)(rect.width()*5/7));
        setHeight(DensityUtils.dp2px(context,125));

        // Click handling is registered on the cancel and sure views; onClick then routes by id.
        rootView.findViewById(R.id.cancel).setOnClickListener(this);
        rootView.findViewById(R.id.sure).setOnClickListener(this);

        content = (TextView) rootView.findViewById(R.id.content);
        tv_sure = (TextView) rootView.findViewById(R.id.sure);
        tv_cancel = (TextView) rootView.findViewById(R.id.cancel);

    }

    public void setOnClickListener(View.OnClickListener listener){
        this.listener = listener;
    }

    /**
     * 设置：提示内容
     */
    public void setContent(String info){
        content.setText(info);
    }

    /**
     * 设置：确认按钮文字
     */
    public void setSureText(String info){
        tv_sure.setText(info);
    }

    /**
     * 设置：取消按钮文字
     */
    public void setCancelText(String info){
        tv_cancel.setText(info);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancel:
                // Cancel closes the popup itself and then notifies the listener.
                dismiss();
                if(listener != null){
                    this.listener.onClick(v);
                }
                break;
            case R.id.sure:
                // Confirm only notifies; the popup stays open until the listener or caller
                // dismisses it.
                if(listener != null){
                    this.listener.onClick(v);
                }
                break;
        }
    }
}
