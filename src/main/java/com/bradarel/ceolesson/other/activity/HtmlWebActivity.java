/*
 * Shows HTML in a WebView, chosen by the intent_data extra. For the registration type it fetches
 * the user agreement from the server, stores the parsed list and messages the handler. The handler
 * then loads the first entry's content into the WebView or shows a failure dialog. For the help
 * type it loads the data extra directly as HTML and uses the title extra as the screen title. Any
 * other value sets no title and loads no content.
 */
package com.bradarel.ceolesson.other.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bradarel.ceolesson.Http;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.other.bean.ProtrolBean;
import com.bradarel.ceolesson.other.frame.BaseActivity;
import com.bradarel.ceolesson.other.utils.CEOContacts;
import com.bradarel.ceolesson.other.utils.MyTask;
import com.bradarel.ceolesson.other.utils.OkHttpUtil;
import com.bradarel.ceolesson.other.utils.StatusBarUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * webView页面
 */

public class HtmlWebActivity extends BaseActivity {

    @BindView(R.id.html_wv)
    WebView htmlWv;
    private static final int WHAT_SUCCESS = 1002;
    private static final int WHAT_FAILED = 1003;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html_web);
        ButterKnife.bind(this);
        initViews();
        initDatas();
    }

    private void initDatas() {
        int inten = getIntent().getIntExtra("intent_data", 0);
        switch (inten) {
            //用户协议
            case CEOContacts.TYPE_REGIEST:
                title.setTitleText("用户协议");
                getProtrol();
                break;
            //其它网页
            case CEOContacts.TYPE_HELP:
                String title2 = getIntent().getStringExtra("title");
                String url = getIntent().getStringExtra("data");
                title.setTitleText(title2);
                htmlWv.loadDataWithBaseURL("about:blank", url, "text/html", "utf-8", null);
                break;
        }
    }

    private List<ProtrolBean> protrolBeen;
    /**
     * Created with the activity, so network callbacks send results here instead of touching views
     * from their own thread. Returning false for an unknown what value leaves that message
     * unhandled by this callback.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_SUCCESS:
                    // Requires protrolBeen to hold at least one entry. Only the first entry's
                    // content is loaded, as UTF-8 HTML with a blank base URL.
                    htmlWv.loadDataWithBaseURL("about:blank", protrolBeen.get(0).content, "text/html", "utf-8", null);
                    break;
                case WHAT_FAILED:
                    showDialogs(R.string.fail_getdata);
                    break;
                default:
                    return false;
            }
            return true;
        }
    });

    /**
     * Requests the agreement with type 2. On code 200 it parses the rows array of data into
     * protrolBeen before it signals success, so the list is set before the handler reads it. Other
     * codes, JSON errors and transport errors all signal failure.
     */
    private void getProtrol() {
        String url = Http.userProtrol("2");
        OkHttpUtil.doGet(url, new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                try {
                    JSONObject jsonObject = new JSONObject(object.toString());
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(code)) {
                        JSONObject data = jsonObject.getJSONObject("data");

                        protrolBeen = ProtrolBean.arrayProtrolBeanFromData(data.toString(), "rows");
                        handler.sendEmptyMessage(WHAT_SUCCESS);

                    } else {
                        handler.sendMessage(handler.obtainMessage(WHAT_FAILED, msg));


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(WHAT_FAILED);
                }
            }

            @Override
            public void error(String error) {
                handler.sendMessage(handler.obtainMessage(WHAT_FAILED, error));
            }
        });


    }

    private void initViews() {
        supportTitle(true);
        title.setLeftImage(R.mipmap.back);
        // A plain WebViewClient keeps link navigation inside this WebView. JavaScript is enabled
        // for the pages it loads.
        htmlWv.setWebViewClient(new WebViewClient());
        WebSettings set = htmlWv.getSettings();
        set.setJavaScriptEnabled(true);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor2(this);
    }
}
