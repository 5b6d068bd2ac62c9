/*
 * Shows one advisor's detail page and lets the user call that advisor or chat in the app. initView
 * binds the views, reads userId and nickname from the launching intent, and requests the details
 * for userId. The callback stores the parsed AdviserDetailBean and posts to handler, which loads
 * the bean's HTML into the WebView or shows a failure dialog. Tapping advice_tv opens a popup: the
 * sure button dials the bean's mobile number, and any other button opens ChatActivity with the
 * same userId and nickname.
 */
package com.bradarel.ceolesson.home.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradarel.ceolesson.Http;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.ease.ui.ChatActivity;
import com.bradarel.ceolesson.other.bean.AdviserDetailBean;
import com.bradarel.ceolesson.other.frame.BaseActivity;
import com.bradarel.ceolesson.other.utils.AdvicePopup;
import com.bradarel.ceolesson.other.utils.MyTask;
import com.bradarel.ceolesson.other.utils.OkHttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AdvisorDetailActivity extends BaseActivity {
    @BindView(R.id.advice_wv)
    WebView adviceWb;
    @BindView(R.id.advice_tv)
    TextView adviceTv;
    private String userId;
    private String nickname;
    /**
     * Set by the network callback before WHAT_SUCCESS is sent; it stays null until a load
     * succeeds, which the popup's call branch checks.
     */
    private AdviserDetailBean adviserDetailBean;
    private static final int WHAT_SUCCESS = 1002;
    private static final int WHAT_FAILED = 1003;
    /**
     * Returns true only for the two known codes; any other what value returns false, so the
     * message is left unhandled.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case WHAT_SUCCESS:
                    String content = adviserDetailBean.content;
                    adviceWb.loadDataWithBaseURL("about:blank", content, "text/html", "utf-8", null);
                    return true;
                case WHAT_FAILED:
                    // The message text attached as msg.obj is not displayed; the same fixed string
                    // is shown for every failure.
                    showDialogs(R.string.fail_getdata);
                    return true;
            }
            return false;
        }
    });
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advisor_detail);
        initView();
    }

    private void initView(){
        // Binding happens before any view field is used, including the WebView that handler fills
        // later.
        ButterKnife.bind(this);
        supportTitle(true);
        title.setLeftImage(R.mipmap.back);
        title.setTitleText("顾问咨询");
        // Both extras are null when the launching intent omits them; userId is passed as it is to
        // Http.adviserDetial and to the chat intent.
        userId = getIntent().getStringExtra("userId");
        nickname = getIntent().getStringExtra("nickname");
        getProtrol();
    }

    private void getProtrol() {
        OkHttpUtil.doGet(Http.adviserDetial(userId), new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                try {
                    JSONObject object1 = new JSONObject(object.toString());
                    String code = object1.getString("code");
                    // Reading msg throws JSONException when the key is missing, which sends the
                    // response to the failure path even if code is "200".
                    String msg = object1.getString("msg");
                    if ("200".equals(code)) {
                        JSONObject data = object1.getJSONObject("data");
                        adviserDetailBean = AdviserDetailBean.objectFromData(data.toString());
                        handler.sendEmptyMessage(WHAT_SUCCESS);
                    }else {
                        handler.sendMessage(handler.obtainMessage(WHAT_FAILED,msg));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(WHAT_FAILED);
                }
            }

            @Override
            public void error(String msg) {
                handler.sendMessage(handler.obtainMessage(WHAT_FAILED,msg));
            }
        });


    }
    @OnClick({R.id.advice_tv})
    public void viewClick(View v) {
        switch (v.getId()) {
            case R.id.advice_tv:
                advicePopup();
                break;
        }
    }

    private void advicePopup() {
        AdvicePopup advicePopup = new AdvicePopup(this);
        advicePopup.setSureText("电话咨询");
        advicePopup.setCancelText("应用内聊天咨询");
        advicePopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any click on a view other than the one with id sure is treated as the in-app
                // chat choice.
                if (v.getId() == R.id.sure) {
                    // Before the details have loaded there is no number to dial, so the call
                    // choice does nothing.
                    if (adviserDetailBean == null) {
                        return;
                    }
                    Intent intent = new Intent();
                    // ACTION_CALL places the call directly, and Android allows it only when the
                    // CALL_PHONE permission is granted.
                    intent.setAction("android.intent.action.CALL");
                    intent.setData(Uri.parse("tel:" + adviserDetailBean.mobile));
                    startActivity(intent);

                } else {
                    Intent intent = new Intent(AdvisorDetailActivity.this, ChatActivity.class);
                    intent.putExtra("userId", userId);
                    intent.putExtra("nickname", nickname);
                    intent.putExtra("kefu", "kefu");
                    startActivity(intent);
                }
            }
        });
        // The popup is centred over the activity's content view with no offset.
        advicePopup.showAtLocation(getContentView(), Gravity.CENTER, 0, 0);
    }
}
