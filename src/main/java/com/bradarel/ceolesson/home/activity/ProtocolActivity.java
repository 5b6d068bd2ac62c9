/*
 * Fetches the agreement page list (type "2") through OkHttpUtil, parses the JSON reply, and loads
 * the first row's HTML content into the WebView. A non-200 code shows the server's msg in a
 * dialog. A parse failure or request error shows the generic fail_getdata message. onCreate sets
 * up the title bar and status bar, then starts the request once.
 */
package com.bradarel.ceolesson.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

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

/**
 * 用户协议: opened from the agreement link of the order screens (ConfirmOrder, StudyOrder,
 * LiveOrder). Shows the agreement page of the server (get_page_list type 2) in a WebView.
 */
public class ProtocolActivity extends BaseActivity {
    @BindView(R.id.protocol_wv)
    WebView protocolWv;

    /**
     * No extras are needed; the page to show is fixed by the request in getProtrol.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, ProtocolActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocol);
        ButterKnife.bind(this);
        supportTitle(true);
        title.setLeftImage(R.mipmap.back);
        title.setTitleText("用户协议");
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor2(this);
        getProtrol();
    }

    private void getProtrol() {
        OkHttpUtil.doGet(Http.userProtrol("2"), new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                try {
                    JSONObject root = new JSONObject(object.toString());
                    // getString throws JSONException if code or msg is missing, so such a reply
                    // goes to the catch and shows fail_getdata.
                    String code = root.getString("code");
                    String msg = root.getString("msg");
                    if ("200".equals(code)) {
                        JSONObject data = root.getJSONObject("data");
                        // MyTask calls back on the main thread, so the page is loaded right here.
                        List<ProtrolBean> protrolBeen = ProtrolBean.arrayProtrolBeanFromData(data.toString(), "rows");
                        // Only the first row is shown; an empty rows list leaves the WebView blank
                        // with no dialog.
                        if (protrolBeen.size() > 0) {
                            // The HTML string loads with about:blank as its base, so relative
                            // links in it do not resolve against any server; the null history URL
                            // adds nothing to back history.
                            protocolWv.loadDataWithBaseURL("about:blank", protrolBeen.get(0).content, "text/html", "utf-8", null);
                        }
                    } else {
                        showDialogs(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showDialogs(R.string.fail_getdata);
                }
            }

            @Override
            public void error(String msg) {
                // The error text passed in is not shown; every request failure shows the same
                // generic message.
                showDialogs(R.string.fail_getdata);
            }
        });
    }
}
