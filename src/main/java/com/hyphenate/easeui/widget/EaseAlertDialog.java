package com.hyphenate.easeui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.bradarel.ceolesson.R;

/**
 * 确认对话框: shows an optional title and a message with "确定" (and "取消" when showCancel).
 * Either button closes the dialog and reports the choice, with the bundle given at construction,
 * to the AlertDialogUser; closing it with back or outside touch reports nothing.
 */
public class EaseAlertDialog extends Dialog {

    public interface AlertDialogUser {
        void onResult(boolean confirmed, Bundle bundle);
    }

    private String title;
    private String msg;
    private AlertDialogUser user;
    private Bundle bundle;
    private boolean showCancel;

    /**
     * @param title      null for no title
     * @param msg        the message
     * @param bundle     handed back unchanged in onResult
     * @param user       receives the result, may be null
     * @param showCancel whether a "取消" button is shown
     */
    public EaseAlertDialog(Context context, String title, String msg, Bundle bundle, AlertDialogUser user, boolean showCancel) {
        super(context);
        this.title = title;
        this.msg = msg;
        this.user = user;
        this.bundle = bundle;
        this.showCancel = showCancel;
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ease_alert_dialog);

        TextView titleView = (TextView) findViewById(R.id.ease_alert_title);
        TextView msgView = (TextView) findViewById(R.id.ease_alert_message);
        Button okButton = (Button) findViewById(R.id.ease_alert_btn_ok);
        Button cancelButton = (Button) findViewById(R.id.ease_alert_btn_cancel);

        if (title != null) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
        if (msg != null) {
            msgView.setText(msg);
        }
        cancelButton.setVisibility(showCancel ? View.VISIBLE : View.GONE);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOk();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancel();
            }
        });
    }

    private void onOk() {
        dismiss();
        if (user != null) {
            user.onResult(true, bundle);
        }
    }

    private void onCancel() {
        dismiss();
        if (user != null) {
            user.onResult(false, bundle);
        }
    }
}
