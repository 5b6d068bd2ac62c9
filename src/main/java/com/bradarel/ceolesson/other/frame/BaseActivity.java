package com.bradarel.ceolesson.other.frame;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.bradarel.ceolesson.CEOApplication;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.other.utils.AppManager;
import com.bradarel.ceolesson.other.widget.StagDialog;
import com.obbero.frame.design.OnTitleEvent;

/**
 * Base for app activities: registers itself with AppManager, an optional title bar, a loading
 * spinner, tip dialogs posted through a shared handler, and activity launching.
 */
public abstract class BaseActivity extends AppCompatActivity implements OnTitleEvent {

    protected Title title;

    protected Context mContext;

    protected Handler handler = new Handler();

    /** The spinner shown by setLoading(true); null while none is showing. */
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        AppManager.activityCreated(this);
    }

    @Override
    protected void onDestroy() {
        AppManager.activityDestroyed(this);
        super.onDestroy();
    }

    /**
     * 初始化视图
     */
    protected void findViews() {
    }

    /**
     * 初始化一些其他内容
     */
    protected void initialize() {
    }

    /**
     * 绑定一些事件
     */
    protected void bindEvent() {
    }

    protected void initOiViews() {
    }

    protected void initOiEvents() {
    }

    protected void initOiDatas() {
    }

    /**
     * 获取Application 对象
     */
    public CEOApplication getMainApplication() {
        return (CEOApplication) getApplication();
    }

    /**
     * 支持 Title: the content view must hold the title bar (R.id.title); without it title stays
     * null and the exception is only printed.
     */
    protected void supportTitle(boolean isSupport) {
        if (isSupport) {
            View v = findViewById(R.id.title);
            if (v != null) {
                title = new Title(v, this);
            } else {
                try {
                    throw new Exception("Cannot find Title");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 左侧点击事件: back, closes the screen.
     */
    @Override
    public void onLeftClick(View view) {
        finish();
    }

    /**
     * 右侧点击事件
     */
    @Override
    public void onRightClick(View view) {
    }

    /**
     * 中间点击事件
     */
    @Override
    public void onCenterClick(View view) {
    }

    /**
     * The view under the title bar and content, to anchor popups on.
     */
    public View getContentView() {
        return findViewById(android.R.id.content);
    }

    /**
     * 显示或关闭加载框. Repeated setLoading(true) calls do not stack spinners.
     */
    public void setLoading(boolean isLoading) {
        if (isLoading) {
            if (loadingDialog == null || !loadingDialog.isShowing()) {
                loadingDialog = new ProgressDialog(this, R.style.MyDialogStyleBottom);
                loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                loadingDialog.setCanceledOnTouchOutside(false);
                ImageView imageView = new ImageView(this);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate);
                imageView.startAnimation(operatingAnim);
                imageView.setImageResource(R.mipmap.loading);
                loadingDialog.show();
                // Replaces the layout ProgressDialog installs on show, leaving the spinning image.
                loadingDialog.setContentView(imageView);
            }
        } else {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }
    }

    /**
     * 短提示
     */
    public void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 获取颜色
     */
    public int gColor(int colorId) {
        return ContextCompat.getColor(this, colorId);
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftKeyboard() {
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * 打开新页面，无参数
     */
    protected void openActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * 打开新页面，带一个整数 (extra "intent_data")
     */
    protected void openActivity(Class<?> cls, int data) {
        Intent intent = new Intent(this, cls);
        intent.putExtra("intent_data", data);
        startActivity(intent);
    }

    /**
     * 打开新页面，带一个字符串 (extra "intent_data")
     */
    protected void openActivity(Class<?> cls, String data) {
        Intent intent = new Intent(this, cls);
        intent.putExtra("intent_data", data);
        startActivity(intent);
    }

    /**
     * 打开页面并清掉它上面的页面: an instance already in the task is brought back (the screens
     * above it close) instead of a second one being opened.
     */
    protected void openActivity_(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * 打开新页面，并等待返回
     */
    protected void openActivityForResult(Class<?> cls, int requestCode) {
        startActivityForResult(new Intent(this, cls), requestCode);
    }

    /**
     * The dialog is built and shown later on the handler's thread, after the current message.
     */
    public void showDialogs(final String msg) {
        showDialogs(msg, 75, 220);
    }

    public void showDialogs(final int msgId) {
        showDialogs(getString(msgId), 75, 220);
    }

    public void showDialogs(final int msgId, final int height, final int width) {
        showDialogs(getString(msgId), height, width);
    }

    public void showDialogs(final String msg, final int height, final int width) {
        final StagDialog.Builder builder = new StagDialog.Builder(this);
        handler.post(new Runnable() {
            @Override
            public void run() {
                builder.setHeight(height);
                builder.setWidth(width);
                builder.setMessage(msg);
                builder.create().show();
            }
        });
    }

    /**
     * textWidth is the width (dp) of the message text.
     */
    public void showDialogs(final int msgId, final int height, final int width, final int textWidth) {
        final StagDialog.Builder builder = new StagDialog.Builder(this);
        final String msg = getString(msgId);
        handler.post(new Runnable() {
            @Override
            public void run() {
                builder.setHeight(height);
                builder.setWidth(width);
                builder.setTextWidth(textWidth);
                builder.setMessage(msg);
                builder.create().show();
            }
        });
    }
}
