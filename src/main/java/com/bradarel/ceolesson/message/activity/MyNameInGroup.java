/*
 * Lets the user set their own display name within one group, using the group id from the launching
 * intent. The save button in the title bar stays dimmed and disabled until the field holds text.
 * Saving with text sends the group id and the name through the controller. Success sets result
 * code 0, shows a toast and finishes; failure only shows a toast and keeps the screen open.
 */
package com.bradarel.ceolesson.message.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.message.controllor.MyNameInGroupControllor;
import com.bradarel.ceolesson.other.frame.BaseActivity;
import com.bradarel.ceolesson.other.listener.OnDataListener;
import com.bradarel.ceolesson.other.utils.StatusBarUtil;

public class MyNameInGroup extends BaseActivity {

    MyNameInGroupControllor controllor;

    /**
     * Read from the "groupId" extra in onCreate and passed unchanged to the controller.
     */
    String groupId;

    @BindView(R.id.et_qun_my_name)
    EditText etQunMyName;

    @BindView(R.id.title_right_text)
    TextView titleRightText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_name_in_group);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor2(this);
        controllor = new MyNameInGroupControllor(this);
        groupId = getIntent().getStringExtra("groupId");
        // Binding happens before initialize and bindEvent, which both use the bound views.
        ButterKnife.bind(this);
        initialize();
        bindEvent();
    }

    @Override
    protected void initialize() {
        super.initialize();
        supportTitle(true);
        title.setLeftImage(R.mipmap.back);
        title.setTitleText("我在本群的名称");
        title.setRightText("保存");
        // Starts in the disabled look, matching the empty-field branch of the watcher in
        // bindEvent.
        title.rightText.setTextColor(Color.parseColor("#99ffffff"));
        titleRightText.setEnabled(false);
    }

    @Override
    public void onRightClick(View view) {
        super.onRightClick(view);
        // The screen closes here only when no name was entered; otherwise it closes after success.
        // The callbacks below still show their toasts.
        if (TextUtils.isEmpty(etQunMyName.getText().toString())) finish();
        // Hiding the keyboard before the request means it is gone whether the save succeeds or
        // fails.
        hideSoftKeyboard();
        if (!TextUtils.isEmpty(etQunMyName.getText().toString())) {
            // The name is sent exactly as typed, with no trimming, so a name of only spaces passes
            // the empty check.
            controllor.midifyNameInGroup(groupId, etQunMyName.getText().toString(), new OnDataListener<String>() {
                @Override
                public void onNewData(String data) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Result code 0 is the same value as Activity.RESULT_CANCELED.
                            setResult(0);
                            hideSoftKeyboard();
                            toast("修改成功");
                            finish();
                        }
                    });

                }

                @Override
                public void onError(String errorCode) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            toast("修改失败");
                        }
                    });
                }
            });
        }
    }

    @Override
    protected void bindEvent() {
        super.bindEvent();
        etQunMyName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit: empty text dims and disables the button, and any text makes
                // it full white and enabled again.
                if (TextUtils.isEmpty(s)) {
                    title.rightText.setTextColor(Color.parseColor("#99ffffff"));
                    titleRightText.setEnabled(false);
                } else {
                    title.rightText.setTextColor(Color.parseColor("#ffffff"));
                    titleRightText.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
