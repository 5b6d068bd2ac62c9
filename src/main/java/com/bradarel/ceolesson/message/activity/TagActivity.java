/*
 * Edit screen for a friend's tag and remark, filled in from the tag and remark intent extras. One
 * text watcher, shared by both fields, dims and disables the right-hand title control while both
 * fields are empty and enables it otherwise. Tapping the title's right text sends userId, tag and
 * remark through TagControllor and closes the screen. The result is reported only as a toast
 * posted to the handler.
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
import com.bradarel.ceolesson.message.bean.FriendBean;
import com.bradarel.ceolesson.message.controllor.TagControllor;
import com.bradarel.ceolesson.other.frame.BaseActivity;
import com.bradarel.ceolesson.other.listener.OnDataListener;
import com.bradarel.ceolesson.other.utils.StatusBarUtil;

public class TagActivity extends BaseActivity {

    @BindView(R.id.remark_et_remark)
    EditText remarkEtRemark;
    @BindView(R.id.remark_et_tag)
    EditText remarkEtTag;
    @BindView(R.id.title_right_text)
    TextView titleRightText;
    /**
     * Incoming values from the intent; a null extra shows as an empty field.
     */
    String tag,remark;
    TagControllor controllor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor2(this);
        tag=getIntent().getStringExtra("tag");
        remark=getIntent().getStringExtra("remark");
        controllor=new TagControllor(this);
        ButterKnife.bind(this);
        initialize();
        bindEvent();
    }

    @Override
    protected void initialize() {
        super.initialize();
        supportTitle(true);
        title.setLeftImage(R.mipmap.back);
        title.setTitleText("备注信息");
        title.setRightText("完成");
        title.rightText.setTextColor(Color.parseColor("#99ffffff"));
        // Starts disabled, with the text in semi-transparent white; the watcher enables it once
        // either field has text.
        titleRightText.setEnabled(false);
        remarkEtTag.setText(tag==null?"":tag);
        remarkEtRemark.setText(remark==null?"":remark);
    }

    TextWatcher textWatcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs for edits to either field and checks both, so the control is enabled when at
            // least one field is non-empty; initialize fills the fields before bindEvent adds this
            // watcher, so prefilled text alone leaves the control disabled until the user edits.
            if (TextUtils.isEmpty(remarkEtRemark.getText().toString()) && TextUtils.isEmpty(remarkEtTag.getText().toString())){
                title.rightText.setTextColor(Color.parseColor("#99ffffff"));
                titleRightText.setEnabled(false);
            }else {
                title.rightText.setTextColor(Color.parseColor("#ffffff"));
                titleRightText.setEnabled(true);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected void bindEvent() {
        super.bindEvent();
        remarkEtTag.addTextChangedListener(textWatcher);
        remarkEtRemark.addTextChangedListener(textWatcher);
    }

    @Override
    public void onRightClick(View view) {
        super.onRightClick(view);
        finish();
        hideSoftKeyboard();
        // When both fields are empty, the 不能为空 dialog is shown and nothing is sent.
        if (TextUtils.isEmpty(remarkEtRemark.getText().toString()) && TextUtils.isEmpty(remarkEtTag.getText().toString())){
            showDialogs("不能为空");
        }else {
            controllor.undateFriend(getIntent().getStringExtra("userId"),remarkEtTag.getText().toString(), remarkEtRemark.getText().toString(), new OnDataListener<FriendBean>() {
                @Override
                public void onNewData(FriendBean data) {
                    // The result toast is posted through the handler rather than shown from the
                    // callback directly.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            toast("修改成功");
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
            hideSoftKeyboard();
            finish();
        }
    }

}
