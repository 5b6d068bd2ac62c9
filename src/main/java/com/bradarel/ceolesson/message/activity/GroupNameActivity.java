/*
 * Lets the user rename a chat group, using the group id from the launching intent. The save button
 * in the title bar stays dimmed and disabled until the name field holds text. On save, the name
 * and id go through the controller. When it reports success, the name is also changed through the
 * Hyphenate group manager, a TitleTextBean carries the new name over the default EventBus, and the
 * screen finishes with result code 4095. Failure only shows a toast and keeps the screen open.
 */
package com.bradarel.ceolesson.message.activity;

import android.content.Intent;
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

import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.message.bean.GroupNameBean;
import com.bradarel.ceolesson.message.bean.TitleTextBean;
import com.bradarel.ceolesson.message.controllor.GroupNameControllor;
import com.bradarel.ceolesson.other.frame.BaseActivity;
import com.bradarel.ceolesson.other.listener.OnDataListener;
import com.bradarel.ceolesson.other.utils.DebugUtils;
import com.bradarel.ceolesson.other.utils.StatusBarUtil;

import de.greenrobot.event.EventBus;

public class GroupNameActivity extends BaseActivity {
    GroupNameControllor controllor;

    /**
     * Read from the "groupId" extra in onCreate and passed unchanged both to the controller and to
     * the Hyphenate rename call.
     */
    String groupId;

    @BindView(R.id.et_qun_name)
    EditText etQunName;

    @BindView(R.id.title_right_text)
    TextView titleRightText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_name);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor2(this);
        controllor = new GroupNameControllor(this);
        // ButterKnife.bind must run before initialize and bindEvent, since both touch etQunName
        // and titleRightText, which stay null until bound.
        ButterKnife.bind(this);
        groupId = getIntent().getStringExtra("groupId");
        initialize();
        bindEvent();


    }

    @Override
    protected void initialize() {
        super.initialize();
        supportTitle(true);
        title.setLeftImage(R.mipmap.back);
        title.setTitleText("群聊名称");
        title.setRightText("保存");
        // Starts in the disabled look, translucent white text (alpha 0x99) and a disabled right
        // view, which matches the empty-field branch of the watcher in bindEvent.
        title.rightText.setTextColor(Color.parseColor("#99ffffff"));
        titleRightText.setEnabled(false);
    }

    @Override
    public void onRightClick(View view) {
        super.onRightClick(view);

        // Nothing is sent when the field is empty, so a click that reaches here with no text has
        // no effect.
        if (!TextUtils.isEmpty(etQunName.getText().toString())) {
            controllor.settingGroupName(etQunName.getText().toString(), groupId, new OnDataListener<GroupNameBean>() {
                @Override
                public void onNewData(GroupNameBean data) {
                    try {
                        // A HyphenateException here is only printed; the posted success steps
                        // below run either way.
                        EMClient.getInstance().groupManager().changeGroupName(groupId, etQunName.getText().toString());
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                    }
                    // The UI work is posted to handler rather than run directly inside the
                    // controller callback.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            hideSoftKeyboard();
                            toast("修改成功");
                            TitleTextBean titleTextBean = new TitleTextBean();
                            titleTextBean.setText(etQunName.getText().toString());
                            // Every subscriber to TitleTextBean on the default bus receives the
                            // new name.
                            EventBus.getDefault().post(titleTextBean);
                            Intent intent = new Intent();
                            // The caller receives result code 4095 with the new name stored under
                            // the key "groudId".
                            intent.putExtra("groudId", etQunName.getText().toString());
                            setResult(4095, intent);
                            DebugUtils.prinlnLog("groudIdTemp111" + etQunName.getText().toString());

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
        etQunName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit: empty text gives #99ffffff and a disabled button, any text
                // gives full white and enabled; for example, deleting the last character disables
                // it again.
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
