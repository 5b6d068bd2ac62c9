/*
 * Feedback screen: the user types a comment and taps the title bar's right-hand text, which posts
 * the content with fixed type and category ids. Empty input shows a prompt dialog instead of
 * sending. A loading indicator is on while the request runs and is cleared through the handler on
 * success, on a JSON error and on a network error. A "200" reply shows a thank-you dialog and
 * quits the screen one second later through AppManager.quit.
 */
package com.bradarel.ceolesson.mine.activity;

import com.bradarel.ceolesson.Http;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.other.frame.BaseActivity;
import com.bradarel.ceolesson.other.utils.AppManager;
import com.bradarel.ceolesson.other.utils.MyTask;
import com.bradarel.ceolesson.other.utils.OkHttpUtil;
import com.bradarel.ceolesson.other.utils.StatusBarUtil;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackActivity extends BaseActivity {
    @BindView(R.id.et_content)
    EditText et_content;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor2(this);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        supportTitle(true);
        title.setTitleText("意见反馈");
        title.setLeftImage(R.mipmap.back);

        // This right-hand title text is the submit control handled in onRightClick.
        title.setRightText("提交");

    }

    @Override
    public void onRightClick(View v) {
        String content = et_content.getText().toString();
        // TextUtils.isEmpty is true only for null or a zero-length string, so text made only of
        // spaces is still sent.
        if(!TextUtils.isEmpty(content)){
            feedBackToServer();
        }else showDialogs("请输入您的宝贵意见");
    }

    /**
     * The return value is always false and the caller ignores it. The outcome arrives later
     * through the callback.
     */
    private boolean feedBackToServer() {
        setLoading(true);
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("content",et_content.getText().toString());
        // Both ids are sent as the constant "1" for every submission.
        builder.add("type_id","1");
        builder.add("cate_id","1");
        RequestBody body = builder.build();
        OkHttpUtil.doPost(Http.ROOT + "/home/update_page_info.do", body, new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                // Loading is cleared before parsing, so the indicator goes away even when the code
                // is not "200".
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        setLoading(false);
                    }
                });
                try {
                    JSONObject jsonObject = new JSONObject(object.toString());
                    String code = jsonObject.getString("code");
                    jsonObject.getString("msg");
                    if ("200".equals(code)){
                        showDialogs("感谢您的宝贵意见");
                        hideSoftKeyboard();
                        // AppManager.quit runs 1000 ms after the thank-you dialog is requested.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AppManager.quit();
                            }
                        },1000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Posted again here, so clearing the loading state happens twice on this path.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            setLoading(false);
                        }
                    });
                }
            }

            @Override
            public void error(String content) {
                // Without this, a failed request would leave the loading indicator showing.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        setLoading(false);
                    }
                });

            }
        });
        return false;
    }

}
