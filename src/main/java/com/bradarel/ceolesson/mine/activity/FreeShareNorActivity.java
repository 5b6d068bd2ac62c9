/*
 * Invite-code screen for the share plan. On creation it asks the server, keyed by the logged-in
 * user's name, for a value that it shows in inviteTv. Submit sends the typed code in a GET
 * request: a "200" reply finishes the screen, and any other reply toasts the server message or a
 * default failure text. The contact view opens AdvisorActivity2. Both callbacks switch to the UI
 * thread before touching views and ignore transport errors.
 */
package com.bradarel.ceolesson.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradarel.ceolesson.AppState;
import com.bradarel.ceolesson.Http;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.home.activity.AdvisorActivity2;
import com.bradarel.ceolesson.other.frame.BaseActivity;
import com.bradarel.ceolesson.other.utils.MyTask;
import com.bradarel.ceolesson.other.utils.OkHttpUtil;
import com.bradarel.ceolesson.other.utils.StatusBarUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class FreeShareNorActivity extends BaseActivity {
    @BindView(R.id.invite_et)
    EditText inviteEt;

    @BindView(R.id.invite_tv)
    TextView inviteTv;

    @BindView(R.id.submit_tv)
    TextView submitTv;

    @BindView(R.id.contact_tv)
    TextView contactTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_share_nor);

        ButterKnife.bind(this);

        initOiViews();
        initOiDatas();
    }

    /**
     * One handler serves both bound views and branches on the clicked view's id.
     */
    @OnClick({R.id.contact_tv,R.id.submit_tv})
    public void viewClick(View v){
        switch (v.getId()){
            case R.id.contact_tv:
                Intent intent = new Intent(this, AdvisorActivity2.class);
                startActivity(intent);
                break;
            case R.id.submit_tv:
                submitCode();
                break;
        }
    }

    private void submitCode() {
        // Only a zero-length field is rejected here. Text made only of spaces is still submitted.
        if(TextUtils.isEmpty(inviteEt.getText().toString())){
            toast("请输入邀请码");
            return;
        }

        // The invite code goes into the request URL built by Http.sharePlan.
        OkHttpUtil.doGet(Http.sharePlan(inviteEt.getText().toString()), new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                try {
                    JSONObject jsonObject = new JSONObject(object.toString());
                    // optString does not throw. A missing "code" gives "", which is not "200", so
                    // the failure toast is shown. A missing "msg" falls back to the default text.
                    String code = jsonObject.optString("code");
                    final String msg = jsonObject.optString("msg", "提交失败");

                    // Only parsing the body can throw on this path, and that failure is just
                    // printed.
                    if ("200".equals(code)){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        });
                    }else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                toast(msg);
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(String content) {

            }
        });
    }

    @Override
    protected void initOiViews() {
        super.initOiViews();

        supportTitle(true);
        title.setTitleText("分享计划");
        title.setLeftImage(R.mipmap.back);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor2(this);
    }

    @Override
    protected void initOiDatas() {
        super.initOiDatas();

        getMyDepences();
    }

    private void getMyDepences() {
        // This lookup uses the user name, not the user id.
        OkHttpUtil.doGet(Http.myDependence(AppState.getInstance().getUserName()), new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                try {
                    JSONObject jsonObject = new JSONObject(object.toString());
                    // getString throws when "code" or "msg" is absent. The catch leaves inviteTv
                    // with its layout text.
                    String code = jsonObject.getString("code");
                    jsonObject.getString("msg");
                    if ("200".equals(code)){
                        // "data" is read as a string and shown as is.
                        final String name = jsonObject.getString("data");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                inviteTv.setText(name);
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(String content) {

            }
        });
    }

    /**
     * Launches without extras.
     */
    public static void actionStart(Context context){
        Intent intent = new Intent(context,FreeShareNorActivity.class);
        context.startActivity(intent);
    }
}
