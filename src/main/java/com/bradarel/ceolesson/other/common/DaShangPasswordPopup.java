/*
 * A popup that shows an amount and collects a password, with a confirm button and a cancel icon.
 * The amount string is formatted once, in the constructor. The caller reads the entry through
 * getPwd when its listener hears the confirm click. Both buttons end by closing the popup, and
 * every dismissal hides the soft keyboard first.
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

import java.math.BigDecimal;

public class DaShangPasswordPopup extends WPopupWindow implements View.OnClickListener{
    private View rootView;
    private View.OnClickListener listener;
    private WindowManager windowManager;
    private Rect rect = new Rect();
    private TextView tv_sure;
    private ImageView tv_cancel;
    private final EditText pwdEt;
    private final TextView moneyTv;

    public DaShangPasswordPopup(Context context, String money) {
        super(context);

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getRectSize(rect);
        rootView = LayoutInflater.from(context).inflate(R.layout.popup_dashang_password, null);
        setContentView(rootView);
        setWidth((int)(rect.width()*5/7));
        // Fixed 280 dp height, converted to pixels; width follows the 5/7-of-screen rule.
        setHeight(DensityUtils.dp2px(context,280));
        rootView.findViewById(R.id.cancel).setOnClickListener(this);
        rootView.findViewById(R.id.sure).setOnClickListener(this);
        tv_sure = (TextView) rootView.findViewById(R.id.sure);
        tv_cancel = (ImageView) rootView.findViewById(R.id.cancel);
        moneyTv = (TextView) rootView.findViewById(R.id.money_tv);
        pwdEt = (EditText) rootView.findViewById(R.id.pay_popup_pwd_et);
        // BigDecimal rounds half up to two places, so "12.345" shows as ￥12.35元 and "5" as ￥5.00元;
        // a non-numeric string throws NumberFormatException here.
        moneyTv.setText("￥"+new BigDecimal(money).setScale(2, BigDecimal.ROUND_HALF_UP)+"元");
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
                dismiss();
                if(listener != null){
                    this.listener.onClick(v);
                }
                break;
            case R.id.sure:
                // The listener runs before dismiss, so it can still read getPwd while the popup is
                // showing.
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
        // The window token is read before super.dismiss, while the field is still attached; once
        // detached it would be null and the keyboard would stay up. Cancel and sure both reach
        // this override.
        mInputMethodManager.hideSoftInputFromWindow(pwdEt.getWindowToken(), 0);
        super.dismiss();

    }
}
