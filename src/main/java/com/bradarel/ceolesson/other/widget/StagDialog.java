/*
 * Builds a Dialog from the dialog_stag layout and the StagDialog style. The Builder only stores
 * values; create() inflates a fresh layout, hides each of the title, message and button views
 * whose text is null or empty, turns positive sizes from dp into pixels for the message width and
 * the window, and wires the button to the listener. Each create() call yields a new dialog from
 * the Builder's current values.
 */
package com.bradarel.ceolesson.other.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.bradarel.ceolesson.R;

/**
 * Small centred dialog with an optional title, an optional message and an optional single
 * (negative) button. Sizes given to the Builder are in dp; a size left unset wraps the content.
 * It closes on back or a touch outside; the button's listener closes it itself.
 */
public class StagDialog extends Dialog {

    public StagDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Unset fields stay null or 0, which create() reads as hide the view or wrap the content.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String negativeText;
        private DialogInterface.OnClickListener negativeListener;
        private int width;
        private int height;
        private int textWidth;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /** 对话框宽度 (dp) */
        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        /** 对话框高度 (dp) */
        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        /** 文字区域宽度 (dp) */
        public Builder setTextWidth(int textWidth) {
            this.textWidth = textWidth;
            return this;
        }

        /**
         * The button reports DialogInterface.BUTTON_NEGATIVE; it does not close the dialog.
         */
        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public StagDialog create() {
            // Final so the button's click listener can pass this same instance on to
            // negativeListener.
            final StagDialog dialog = new StagDialog(context, R.style.StagDialog);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_stag, null);

            TextView titleTv = (TextView) layout.findViewById(R.id.stag_title);
            TextView messageTv = (TextView) layout.findViewById(R.id.stag_message);
            TextView negativeTv = (TextView) layout.findViewById(R.id.stag_negative);

            // TextUtils.isEmpty covers both null and "", so an unset title leaves the view GONE,
            // taking no space.
            if (TextUtils.isEmpty(title)) {
                titleTv.setVisibility(View.GONE);
            } else {
                titleTv.setText(title);
            }

            if (TextUtils.isEmpty(message)) {
                messageTv.setVisibility(View.GONE);
            } else {
                messageTv.setText(message);
                // Only applied when a message is shown; 0 or less keeps the layout's own width.
                if (textWidth > 0) {
                    ViewGroup.LayoutParams params = messageTv.getLayoutParams();
                    // e.g. 260 dp at density 2 becomes 520 px.
                    params.width = dp(textWidth);
                    messageTv.setLayoutParams(params);
                }
            }

            if (TextUtils.isEmpty(negativeText)) {
                negativeTv.setVisibility(View.GONE);
            } else {
                negativeTv.setText(negativeText);
                negativeTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                });
            }

            dialog.setContentView(layout);
            // Back already cancels a Dialog by default; this adds touches outside the window.
            dialog.setCanceledOnTouchOutside(true);

            Window window = dialog.getWindow();
            // Each axis is decided on its own: width 280 and height 0 give a 280 dp wide window of
            // wrapped height.
            window.setLayout(width > 0 ? dp(width) : ViewGroup.LayoutParams.WRAP_CONTENT,
                    height > 0 ? dp(height) : ViewGroup.LayoutParams.WRAP_CONTENT);
            return dialog;
        }

        /**
         * Casts the float result, truncating: at density 2.75, 10 dp is 27.5 and becomes 27 px.
         */
        private int dp(int value) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                    context.getResources().getDisplayMetrics());
        }
    }
}
