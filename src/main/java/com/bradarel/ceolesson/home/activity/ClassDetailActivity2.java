/*
 * Shows a course as a titled page whose body is the ClassListBean's HTML content, read from the
 * "data" extra and rendered in a WebView.
 */
package com.bradarel.ceolesson.home.activity;

import android.os.Bundle;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.other.bean.ClassListBean;
import com.bradarel.ceolesson.other.frame.BaseActivity;
import com.bradarel.ceolesson.other.utils.StatusBarUtil;

public class ClassDetailActivity2 extends BaseActivity {
    @BindView(R.id.detail_wv)
    WebView detailWv;
    private ClassListBean bean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_detail2);
        ButterKnife.bind(this);
        supportTitle(true);
        title.setLeftImage(R.mipmap.back);
        // The status bar is made transparent first and then recolored by setStatusBarColor2.
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor2(this);
        initEvents();
        initDatas();
    }


    private void initDatas() {
        bean = (ClassListBean) getIntent().getSerializableExtra("data");
        title.setTitleText(bean.title);
        // The HTML string is loaded with about:blank as its base URL, so relative links in it have
        // no site to resolve against.
        detailWv.loadDataWithBaseURL("about:blank", bean.content, "text/html", "utf-8", null);
    }

    private void initEvents() {
    }

}
