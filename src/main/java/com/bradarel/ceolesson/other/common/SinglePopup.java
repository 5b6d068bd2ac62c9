/*
 * A one-button notice popup: a message and a confirm button whose texts are set after
 * construction. A click on confirm is passed to the optional listener. The popup does not close
 * itself, so the listener or caller must dismiss it.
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

public class SinglePopup extends WPopupWindow implements View.OnClickListener{
    private View rootView;
    private View.OnClickListener listener;
    private WindowManager windowManager;
    private Rect rect = new Rect();
    private TextView content;
    private TextView tv_sure;

    public SinglePopup(Context context) {
        super(context);

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getRectSize(rect);
        rootView = LayoutInflater.from(context).inflate(R.layout.aaa_single_window, null);
        setContentView(rootView);
        // Width is 5/7 of the screen width in integer pixels, e.g. 720 px gives 3600 / 7 = 514;
        // height is 125 dp.
        setWidth((int)(rect.width()*5/7));
        setHeight(DensityUtils.dp2px(context,125));

        // Only the confirm view is registered, so onClick handles that id alone.
        rootView.findViewById(R.id.sure).setOnClickListener(this);

        content = (TextView) rootView.findViewById(R.id.content);
        tv_sure = (TextView) rootView.findViewById(R.id.sure);

    }

    /**
     * Replaces any earlier listener; passing null makes confirm clicks do nothing.
     */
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


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.sure:
                if(listener != null){
                    this.listener.onClick(v);
                }
                break;
        }
    }
}
