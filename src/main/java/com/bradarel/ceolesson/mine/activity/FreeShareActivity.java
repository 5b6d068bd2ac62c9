/*
 * Shows a single details page, a FreeShareDetailFragment inside a ViewPager whose tabs come from a
 * SlidingTabLayout. Both views are injected by ButterKnife and then wired in initOiViews.
 * actionStart is the launch helper and passes no extras.
 */
package com.bradarel.ceolesson.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.mine.adapter.ShareVpAdapter;
import com.bradarel.ceolesson.mine.fragments.FreeShareDetailFragment;
import com.bradarel.ceolesson.other.frame.BaseActivity;
import com.bradarel.ceolesson.other.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class FreeShareActivity extends BaseActivity {
    @BindView(R.id.share_tablayout)
    SlidingTabLayout shareTablayout;

    @BindView(R.id.share_vp)
    ViewPager shareVp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_share);

        // This must run before initOiViews, because that method uses shareVp and shareTablayout.
        ButterKnife.bind(this);

        initOiViews();
    }

    @Override
    protected void initOiViews() {
        super.initOiViews();

        initTitles();

        // The fragment and title lists are parallel, so index 0 of each forms the only tab.
        List<Fragment> mFragments = new ArrayList<Fragment>();
        mFragments.add(FreeShareDetailFragment.newInstance());
        List<String> mTitles = new ArrayList<String>();
        mTitles.add("详情介绍");

        ShareVpAdapter adapter = new ShareVpAdapter(getSupportFragmentManager(),mFragments,mTitles);
        shareVp.setAdapter(adapter);
        // Runs after setAdapter so the tab layout has the pager's pages to mirror.
        shareTablayout.setViewPager(shareVp);
    }

    private void initTitles(){
        supportTitle(true);
        title.setTitleText("详情介绍");
        title.setLeftImage(R.mipmap.back);
        // The status bar is styled here rather than in onCreate.
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor2(this);
    }

    public static void actionStart(Context context){
        Intent intent = new Intent(context,FreeShareActivity.class);
        context.startActivity(intent);
    }
}
