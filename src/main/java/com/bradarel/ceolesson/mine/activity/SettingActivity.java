/*
 * Shows the settings screen, routes each row to another screen, signs the user out, and checks for
 * an app update. initView runs once from onCreate and shows or hides the logout entry and its two
 * divider views according to AppState's login flag. A login change while this screen exists is
 * therefore not reflected until the screen is recreated. The version row triggers downloadApp,
 * which fetches the latest release record over HTTP and posts showInfoPop to the inherited
 * handler. showInfoPop compares that record with the installed versionName and either reports that
 * the app is current or offers a download.
 */
package com.bradarel.ceolesson.mine.activity;

import com.bradarel.ceolesson.Http;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.bradarel.ceolesson.AppState;
import com.bradarel.ceolesson.CEOApplication;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.other.activity.LoginActivity;
import com.bradarel.ceolesson.other.bean.UpdateAppBean;
import com.bradarel.ceolesson.other.common.CommonPopup;
import com.bradarel.ceolesson.other.frame.BaseActivity;
import com.bradarel.ceolesson.other.utils.AppManager;
import com.bradarel.ceolesson.other.utils.DownTools;
import com.bradarel.ceolesson.other.utils.GsonUtils;
import com.bradarel.ceolesson.other.utils.MyTask;
import com.bradarel.ceolesson.other.utils.OkHttpUtil;
import com.bradarel.ceolesson.other.utils.StatusBarUtil;
import com.obbero.tools.ShareUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends BaseActivity {
    private PopupWindow pop;
    private View popView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor2(this);
        ButterKnife.bind(this);
        initView();
    }

    @BindView(R.id.rl_change_pwd)
            RelativeLayout rl_change_pwd;

    @BindView(R.id.rl_fankui)
            RelativeLayout rl_fankui;

    @BindView(R.id.rl_help)
            RelativeLayout rl_help;

    @BindView(R.id.rl_version)
            RelativeLayout rl_version;

    @BindView(R.id.rl_about_us)
            RelativeLayout rl_about_us;

    @BindView(R.id.logout_xian)
            View logout_xian;

    @BindView(R.id.logout_xian_1)
            View logout_xian_1;

    @BindView(R.id.tv_logout)
            TextView tv_logout;

    private void initView() {
        supportTitle(true);
        title.setTitleText("设置");
        title.setLeftImage(R.mipmap.back);
        if (AppState.getInstance().isLogin()) {
            tv_logout.setVisibility(View.VISIBLE);
            logout_xian.setVisibility(View.VISIBLE);
            logout_xian_1.setVisibility(View.VISIBLE);
        } else {
            logout_xian.setVisibility(View.GONE);
            logout_xian_1.setVisibility(View.GONE);
            tv_logout.setVisibility(View.GONE);
        }

    }

    @OnClick({
            R.id.rl_about_us,
            R.id.rl_change_pwd,
            R.id.rl_help,
            R.id.rl_fankui,
            R.id.tv_logout,
            R.id.rl_version})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_about_us:
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
            // Password change and feedback both need a signed-in user. When AppState reports no
            // login, each of these rows opens LoginActivity instead.
            case R.id.rl_change_pwd:
                if (AppState.getInstance().isLogin()) {
                    startActivity(new Intent(this, ChangePassWordActivity.class));
                } else {
                    startActivity(new Intent(this, LoginActivity.class));

                }
                break;

            case R.id.rl_fankui:
                if (AppState.getInstance().isLogin()) {
                    startActivity(new Intent(this, FeedBackActivity.class));
                } else {
                    startActivity(new Intent(this, LoginActivity.class));

                }
                break;

            case R.id.rl_help:
                startActivity(new Intent(this, HelpActivity.class));
                break;

            case R.id.rl_version:
                downloadApp();

                break;

            // Logout starts LoginActivity first, then stops JPush, calls AppManager.quit(), clears
            // the persisted isLogin flag in ShareUtils and finally logs out of the chat client.
            // None of the earlier steps waits for the chat logout callback, so the screen change
            // and flag reset take place even if that logout fails.
            case R.id.tv_logout:
                startActivity(new Intent(this, LoginActivity.class));
                JPushInterface.stopPush(CEOApplication.applicationContext);
                AppManager.quit();
                ShareUtils.getInstance().setFlag("isLogin", false);
                EMClient.getInstance().logout(true, new EMCallBack() {//第二个参数为是否解绑推送的token

                    @Override
                    public void onSuccess() {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {

                            }
                        });
                    }

                    @Override
                    public void onProgress(int i, String s) {

                    }

                    @Override
                    public void onError(int i, String s) {

                    }
                });
                break;
            default:
                break;
        }
    }


    private void showInfoPop(final String version, final String url) {

        final CommonPopup c = new CommonPopup(this);
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String localVersion = packageInfo.versionName;
            // Uses exact string equality on versionName. "1.2.0" against "1.2.0" reports the app
            // is current, while any other difference, "1.2" against "1.2.0" included, leads to the
            // upgrade prompt.
            if (version.equals(localVersion)) {
                showDialogs("已经是最新的版本。");
            } else {
                c.setContent("当前版本为" + localVersion + ", " + "最新版本为" + version + "是否升级?");
                c.setSureText("确定");
                c.setCancelText("取消");
                c.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirm creates a DownTools with the application context, the download
                        // link and the remote version, then finishes this activity before
                        // dismissing the popup. Any other click, such as cancel, only dismisses
                        // the popup.
                        if (v.getId() == R.id.sure) {
                            new DownTools(CEOApplication.getInstance().getApplicationContext(),
                                    url, version);
                            finish();
                            c.dismiss();
                        } else {
                            c.dismiss();
                        }
                    }
                });
                c.showAtLocation(getContentView(), Gravity.CENTER, 0, 0);

            }
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup of this app's own package is only logged, and no dialog is shown.
            e.printStackTrace();
        }

    }

    private void downloadApp() {

        // Requests page 1 with page_size=1 and type=1, so the response is expected to carry a
        // single release row, which is read below as row 0.
        OkHttpUtil.doGet(Http.ROOT + "/home/get_apps.do?page=1&page_size=1&type=1", new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                try {
                    JSONObject root = new JSONObject(object.toString());
                    UpdateAppBean mUpdateAppBean;
                    // getString turns a numeric code into text, so both 200 and "200" in the JSON
                    // pass the check below. A missing code or msg key throws JSONException and
                    // ends the update check in the catch without any message to the user.
                    String code = root.getString("code");
                    root.getString("msg");
                    if ("200".equals(code)) {
                        // The same JSON is parsed a second time with Gson to get the typed bean.
                        // Only the link and version of the first row are kept.
                        mUpdateAppBean = GsonUtils.GsonToBean(root.toString(), UpdateAppBean.class);


                        final String url = mUpdateAppBean.getData().getRows().get(0).getLink();
                        final String version = mUpdateAppBean.getData().getRows().get(0).getVersion();

                        // The popup work is posted through the inherited handler rather than run
                        // directly inside the request callback.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                showInfoPop(version, url);
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(String msg) {

            }
        });
    }
}
