/*
 * Shows advisor information as server-provided HTML and offers two actions: a phone call or the
 * advisor chat list. initViews sets up the title and status bar, then getProtrol fetches the page
 * through Http.userProtrol("4"). The response's data.rows is parsed into ProtrolBean items and the
 * first item's content is loaded into the WebView. A parse error or a network error shows a toast.
 * The WebView and the toast are reached only through runOnUiThread, so the callback may run on any
 * thread.
 */
package com.bradarel.ceolesson.home.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradarel.ceolesson.Http;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.other.bean.ProtrolBean;
import com.bradarel.ceolesson.other.frame.BaseActivity;
import com.bradarel.ceolesson.other.utils.MyTask;
import com.bradarel.ceolesson.other.utils.OkHttpUtil;
import com.bradarel.ceolesson.other.utils.StatusBarUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AdvisorActivity2 extends BaseActivity {
    @BindView(R.id.advice_wv)
    WebView adviceWv;
    @BindView(R.id.call_ll)
    RelativeLayout callLl;
    @BindView(R.id.chat_ll)
    RelativeLayout chatLl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advisor2);
        ButterKnife.bind(this);
        initViews();
    }

    /**
     * Both layouts share one handler and are told apart by view id.
     */
    @OnClick({R.id.call_ll, R.id.chat_ll})
    public void viewClick(View v) {
        switch (v.getId()) {
            case R.id.call_ll:
                //拨打电话
                Intent intent = new Intent();
                // ACTION_CALL dials straight away rather than opening the dialer, and Android
                // allows it only when the CALL_PHONE permission has been granted.
                intent.setAction("android.intent.action.CALL");

                intent.setData(Uri.parse("tel:" + "13800000000"));
                startActivity(intent);
                break;
            case R.id.chat_ll:
                // The chat option opens the list screen, where the user then picks an advisor.
                AdvisorActivity.actionStart(this);
                break;
        }
    }

    private void initViews() {
        supportTitle(true);
        title.setLeftImage(R.mipmap.back);
        title.setTitleText("咨询顾问");

        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor2(this);

        getProtrol();
    }


    public static void actionStart(Context context) {
        Intent intent = new Intent(context, AdvisorActivity2.class);
        context.startActivity(intent);
    }

    private void getProtrol() {
        OkHttpUtil.doGet(Http.userProtrol("4"), new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                try {
                    JSONObject object1 = new JSONObject(object.toString());
                    String code = object1.getString("code");
                    object1.getString("msg");
                    // A code other than "200" shows neither content nor an error.
                    if ("200".equals(code)) {
                        JSONObject data = object1.getJSONObject("data");
                        final List<ProtrolBean> protrolBeen = ProtrolBean.arrayProtrolBeanFromData(data.toString(), "rows");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only the first row is shown; an empty rows array leaves the
                                // WebView blank.
                                if (protrolBeen.size() > 0) {
                                    // The HTML is loaded from a string with an about:blank base,
                                    // so no page is fetched by URL.
                                    adviceWv.loadDataWithBaseURL("about:blank", protrolBeen.get(0).content, "text/html", "utf-8", null);
                                }
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showLoadError();
                }
            }

            @Override
            public void error(String msg) {
                showLoadError();
            }
        });
    }

    /**
     * Shared by the parse-error and network-error paths so both show the same toast on the UI
     * thread.
     */
    private void showLoadError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                toast("加载失败，请稍后重试");
            }
        });
    }
}
