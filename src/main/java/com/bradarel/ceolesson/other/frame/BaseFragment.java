/*
 * Base fragment that stores the application context when its view is created, can bind a title
 * view to this fragment's click callbacks, and offers helpers to start activities and show
 * StagDialog messages. The launch helpers build Intents from mContext, so they need onCreateView
 * to have run first. The dialog helpers create a builder on the calling thread, then post sizing,
 * message and show through the fragment's Handler. Subclasses override the empty hooks and title
 * callbacks they need.
 */
package com.bradarel.ceolesson.other.frame;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bradarel.ceolesson.CEOApplication;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.other.utils.StringUtil;
import com.bradarel.ceolesson.other.widget.StagDialog;
import com.obbero.frame.app.FFragment;
import com.obbero.frame.design.OnTitleEvent;

public abstract class BaseFragment extends FFragment implements OnTitleEvent{
    /**
     * Stays null unless supportTitle(true) found a title view, so subclasses should check it
     * before use.
     */
    protected Title title;

    protected Context mContext;

    /**
     * Created when the fragment is constructed, so posted work runs on the Looper of the
     * constructing thread.
     */
    protected Handler handler=new Handler();

    /**
     * 加载 FragmentView
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The application context stored here is used by every Intent the launch helpers build, so
        // those helpers depend on this line having run.
        mContext = getActivity().getApplicationContext();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 初始化视图
     * @param layout 布局
     */

    protected void findViews(View layout){}

    /**
     *  初始化一些其他内容
     */

    protected void initialize(){}

    /**
     *  绑定一此事件
     */

    protected void bindEvent(){}

    /**
     * 获取Application 对象
     */

    public CEOApplication getMainApplication() {
        // Assumes the hosting activity is a BaseActivity; any other host raises ClassCastException
        // here and in getBaseActivity.
        return ((BaseActivity) getActivity()).getMainApplication();
    }

    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    /**
     * 支持 Title
     *
     * @param isSupport 是否支持
     */
    protected void supportTitle(boolean isSupport) {
        // With false nothing happens and title keeps its current value.
        if (isSupport) {
            View v = findViewById(R.id.title);
            if (v != null) {
                // Passes this fragment as the OnTitleEvent handler for the found title view.
                title = new Title(v, this);
            } else {
                try {
                    // A missing title view is only logged: the exception is caught at once, title
                    // stays null and the caller sees no error.
                    throw new Exception("Cannot find Title");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 左侧点击事件
     *
     * @param view
     */
    @Override
    public void onLeftClick(View view) {

    }

    /**
     * 右侧点击事件
     *
     * @param view
     */
    @Override
    public void onRightClick(View view) {

    }

    /**
     * 中间点击事件
     *
     * @param view
     */
    @Override
    public void onCenterClick(View view) {

    }






    /**
     * This and the two hooks below do nothing unless a subclass overrides them.
     */
    protected void initOiViews(){
    }

    protected void initOiEvents(){
    }

    protected void initOiDatas(){
    }








    /**
     * 打开新页面，无参数
     */

    protected void openActivity(Class<?> cls) {
        // When the fragment is not attached to an activity, the call is silently skipped.
        if (isAdded()) {
            Intent intent = new Intent(mContext, cls);
            startActivity(intent);
        }
    }

    /**
     * 打开新页面，有参数
     *
     * @param cls 节点
     * @param bundle 数据
     */
    protected void openActivity(Class<?> cls, Bundle bundle) {
        // A null bundle falls back to the plain launch, which keeps its attachment check; the
        // bundle path starts the activity without that check.
        if (bundle == null) {
            openActivity(cls);
        } else {
                Intent intent = new Intent(mContext, cls);
                intent.putExtras(bundle);
                startActivity(intent);
            Integer.valueOf(Build.VERSION.SDK).intValue();
        }
    }


    /**
     * 打开新页面，并等待返回
     *
     * @param cls
     * @param requsetCode 请求码
     */
    protected void openActivityForResult(Class<?> cls, int requsetCode) {
        // The request code comes back to this fragment's onActivityResult when the started
        // activity finishes.
        Intent intent = new Intent(mContext, cls);
            startActivityForResult(intent, requsetCode);
        Integer.valueOf(Build.VERSION.SDK).intValue();
    }

    /**
     * 打开新页面，并等待返回 ，有参数
     *
     * @param cls
     * @param requsetCode
     * @param bundle
     */
    protected void openActivityForResult(Class<?> cls,int requsetCode,Bundle bundle){
        Intent intent = new Intent(mContext, cls);
        intent.putExtras(bundle);
        startActivityForResult(intent,requsetCode);
        Integer.valueOf(Build.VERSION.SDK).intValue();
    }



    public void showDialogs(final int msgId,final int height,final int width){
        // The builder is made on the calling thread from the current activity, while sizing,
        // message and show run later on the handler's thread.
        final StagDialog.Builder builder = new StagDialog.Builder(getActivity());
        handler.post(new Runnable() {
            @Override
            public void run() {
                builder.setHeight(height);
                builder.setWidth(width);

                // The resource id is turned into text only when the posted task runs.
                builder.setMessage(StringUtil.getString(msgId));

                builder.create().show();
            }
        });
    }

    public void showDialogs(final String msg,final int height,final int width){
        final StagDialog.Builder builder = new StagDialog.Builder(getActivity());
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

    public void showDialogs(final int msgId,final int height,final int width,final int textSize){
        final StagDialog.Builder builder = new StagDialog.Builder(getActivity());
        handler.post(new Runnable() {
            @Override
            public void run() {
                builder.setHeight(height);
                builder.setWidth(width);
                // The textSize argument is handed to setTextWidth.
                builder.setTextWidth(textSize);

                builder.setMessage(StringUtil.getString(msgId));

                builder.create().show();
            }
        });
    }

    public void showDialogs(final String msg,final int height,final int width,final int textSize){
        final StagDialog.Builder builder = new StagDialog.Builder(getActivity());
        handler.post(new Runnable() {
            @Override
            public void run() {
                builder.setHeight(height);
                builder.setWidth(width);
                builder.setTextWidth(textSize);

                builder.setMessage(msg);

                builder.create().show();
            }
        });
    }

    public void showDialogs(final String msg){
        final StagDialog.Builder builder = new StagDialog.Builder(getActivity());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Without explicit sizes the dialog uses a height of 75 and a width of 220, the
                // same defaults as the int overload below.
                builder.setHeight(75);
                builder.setWidth(220);

                builder.setMessage(msg);

                builder.create().show();
            }
        });
    }


    public void showDialogs(final int msgId){
        final StagDialog.Builder builder = new StagDialog.Builder(getActivity());
        handler.post(new Runnable() {
            @Override
            public void run() {
                builder.setHeight(75);
                builder.setWidth(220);

                builder.setMessage(StringUtil.getString(msgId));

                builder.create().show();
            }
        });
    }



}
