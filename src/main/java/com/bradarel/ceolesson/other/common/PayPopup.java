/*
 * A payment popup with a message, a password field, a confirm button and a cancel icon. A text
 * watcher on the field turns confirm on or off as the input length changes. The caller sets the
 * message and button text, then reads getPwd when its listener hears confirm. Cancel closes the
 * popup itself, while confirm leaves closing to the caller.
 */
package com.bradarel.ceolesson.other.common;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradarel.ceolesson.R;
import com.obbero.frame.app.WPopupWindow;
import com.obbero.tools.DensityUtils;

public class PayPopup extends WPopupWindow implements View.OnClickListener{
    private View rootView;
    private View.OnClickListener listener;
    private WindowManager windowManager;
    private Rect rect = new Rect();
    private TextView content;
    private TextView tv_sure;
    private ImageView tv_cancel;
    private final EditText pwdEt;

    public PayPopup(Context context) {
        super(context);

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getRectSize(rect);
        rootView = LayoutInflater.from(context).inflate(R.layout.popup_pay, null);
        setContentView(rootView);
        setWidth((int)(rect.width()*5/7));
        // Height is 320 dp, converted to pixels; width is 5/7 of the screen width.
        setHeight(DensityUtils.dp2px(context,320));
        rootView.findViewById(R.id.cancel).setOnClickListener(this);
        rootView.findViewById(R.id.sure).setOnClickListener(this);
        content = (TextView) rootView.findViewById(R.id.content);
        tv_sure = (TextView) rootView.findViewById(R.id.sure);
        tv_cancel = (ImageView) rootView.findViewById(R.id.cancel);
        pwdEt = (EditText) rootView.findViewById(R.id.pay_popup_pwd_et);
        // 确认按钮仅在输入至少6位密码后可用
        pwdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after each edit: 5 characters leave confirm disabled, the sixth enables it,
                // and deleting back to 5 disables it again. Before the first edit, the enabled
                // state comes from the layout.
                if (s.length() >= 6) {
                    tv_sure.setEnabled(true);
                } else {
                    tv_sure.setEnabled(false);
                }
            }
        });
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
     * 获取：密码输入
     */
    public String getPwd(){
      // Returns the raw text with no length check; the watcher only gates the button.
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
                // Cancel dismisses before notifying, so the listener sees a closed popup.
                dismiss();
                if(listener != null){
                    this.listener.onClick(v);
                }
                break;
            case R.id.sure:
                // Confirm does not dismiss; the listener decides, for example after checking
                // getPwd.
                if(listener != null){
                    this.listener.onClick(v);
                }
                break;
        }
    }

}
