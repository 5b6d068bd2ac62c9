/*
 * A popup with a single text entry, a confirm button and a cancel icon; unlike the amount variant,
 * it shows no figure. The listener learns of either click, and getPwd returns what was typed. Both
 * paths close the popup, and the overridden dismiss hides the soft keyboard before the window goes
 * away.
 */
package com.bradarel.ceolesson.other.common;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradarel.ceolesson.R;
import com.obbero.frame.app.WPopupWindow;
import com.obbero.tools.DensityUtils;

public class DaShangPopup extends WPopupWindow implements View.OnClickListener{
    private View rootView;
    private View.OnClickListener listener;
    private WindowManager windowManager;
    private Rect rect = new Rect();
    private TextView tv_sure;
    private ImageView tv_cancel;
    private final EditText pwdEt;

    public DaShangPopup(Context context) {
        super(context);

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getRectSize(rect);
        rootView = LayoutInflater.from(context).inflate(R.layout.popup_dashang, null);
        setContentView(rootView);
        setWidth((int)(rect.width()*5/7));
        setHeight(DensityUtils.dp2px(context,220));
        rootView.findViewById(R.id.cancel).setOnClickListener(this);
        rootView.findViewById(R.id.sure).setOnClickListener(this);
        tv_sure = (TextView) rootView.findViewById(R.id.sure);
        tv_cancel = (ImageView) rootView.findViewById(R.id.cancel);
        // Kept final because getPwd and dismiss both need it after construction.
        pwdEt = (EditText) rootView.findViewById(R.id.pay_popup_pwd_et);
    }


    public void setOnClickListener(View.OnClickListener listener){
        this.listener = listener;
    }

    /**
     * 获取：密码输入
     */
    public String getPwd(){
      return pwdEt.getText().toString();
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
            case R.id.cancel:
                // Cancel closes first, then reports, so the listener sees the popup already gone.
                dismiss();
                if(listener != null){
                    this.listener.onClick(v);
                }
                break;
            case R.id.sure:
                // Confirm reports before closing, so the listener can act on the entered text
                // while the popup is up.
                if(listener != null){
                    this.listener.onClick(v);
                }
                dismiss();

                break;
        }
    }

    @Override
    public void dismiss() {
        InputMethodManager mInputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The token is read before super.dismiss, while the entry view is still attached; a
        // detached view has no token, and the keyboard would not be hidden.
        mInputMethodManager.hideSoftInputFromWindow(pwdEt.getWindowToken(), 0);
        super.dismiss();

    }
}
