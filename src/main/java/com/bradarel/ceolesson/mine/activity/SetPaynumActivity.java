/*
 * Collects a new payment password and passes it on to ConfirmPaynumActivity for the confirmation
 * step. onCreate binds the views. initViews then reads the integer "type" extra and picks the
 * title. initEvents attaches a watcher that enables or disables the next button based on input
 * length. Clicking that button forwards both the typed text and the same type value, so the next
 * screen runs in the same mode this one was opened in.
 */
package com.bradarel.ceolesson.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.other.frame.BaseActivity;
import com.bradarel.ceolesson.other.utils.StatusBarUtil;

/**
 * 描述：设置支付密码
 */
public class SetPaynumActivity extends BaseActivity {
    @BindView(R.id.paynum_set_pwd_et)
            EditText pwdEt;
    @BindView(R.id.paynum_set_sure_tv)
            TextView sureTv;
    /**
     * Mode read from the launching intent. A value of 1 means reset. Any other value shows the
     * input title, including 0, which is the default when the extra is absent.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_paynum);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor2(this);
        ButterKnife.bind(this);
        initViews();
        initEvents();
    }

    private void initEvents() {
        pwdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Six or more characters enable the button, so "12345" keeps it disabled while
                // "123456" or "1234567" enables it. There is no upper bound here, and until the
                // first edit the button keeps whatever state the layout gives it.
                if (s.length() >= 6) {
                    sureTv.setEnabled(true);
                } else {
                    sureTv.setEnabled(false);
                }
            }
        });
    }


    @OnClick({R.id.paynum_set_sure_tv})
    public void itemClick(View view) {
        switch (view.getId()) {
            case R.id.paynum_set_sure_tv://下一步
                Intent intent = new Intent(this,ConfirmPaynumActivity.class);
                intent.putExtra("password",pwdEt.getText().toString());
                intent.putExtra("type",type);
                startActivity(intent);
                break;
        }
    }

    private void initViews() {
        ButterKnife.bind(this);
        type = getIntent().getIntExtra("type",0);
        supportTitle(true);
        title.setLeftImage(R.mipmap.back);
        switch (type) {
            case 1:
                title.setTitleText("重置支付密码");
                break;
            default:
                title.setTitleText("输入支付密码");
                break;
        }
    }
}
