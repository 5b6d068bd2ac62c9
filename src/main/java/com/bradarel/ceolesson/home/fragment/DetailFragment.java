/*
 * Shows the course introduction. The HTML string passed as the "data" argument is loaded into a
 * WebView, and the WebView is hidden when that string is null or empty.
 */
package com.bradarel.ceolesson.home.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.other.frame.BaseFragment;

/**
 * 课程详情课程简介
 */

public class DetailFragment extends BaseFragment {
    @BindView(R.id.class_wv)
    WebView classWv;
    private Unbinder unbinder;

    @Override
    public View onCreateRootView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_class_detail, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initDatas();
        return rootView;
    }

    /**
     * 接收传过来的数据，通过WebView加载数据
     */

    private void initDatas() {
        Bundle bundle = getArguments();
        // With no arguments nothing is loaded, and the WebView stays visible.
        if (null != bundle) {
            String datas = bundle.getString("data");
            if (!TextUtils.isEmpty(datas)){
                // The string is the page content itself, not a URL; about:blank serves as its base
                // URL.
                classWv.loadDataWithBaseURL("about:blank", datas, "text/html", "utf-8",null);
            }else{
                classWv.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife bindings made in onCreateRootView.
        unbinder.unbind();
    }

}
