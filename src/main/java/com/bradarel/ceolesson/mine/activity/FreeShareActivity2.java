/*
 * Share-plan screen with three tabs: details, member info and profit-share records. It uses the
 * same layout and ViewPager-plus-SlidingTabLayout wiring as FreeShareActivity. actionStart stores
 * a level under the "data" extra, which initOiViews reads back into the level field. Views are
 * injected by ButterKnife before initOiViews runs.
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
import com.bradarel.ceolesson.mine.fragments.GroupInfoFragment;
import com.bradarel.ceolesson.mine.fragments.TurnOverFragment;
import com.bradarel.ceolesson.other.frame.BaseActivity;
import com.bradarel.ceolesson.other.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class FreeShareActivity2 extends BaseActivity {
    @BindView(R.id.share_tablayout)
    SlidingTabLayout shareTablayout;

    @BindView(R.id.share_vp)
    ViewPager shareVp;

    /**
     * Set from the "data" extra. It is 1 when the extra is absent.
     */
    private int level;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_share);

        ButterKnife.bind(this);

        initOiViews();

    }

    @Override
    protected void initOiViews() {
        super.initOiViews();

        initTitles();
        // Reads the key that actionStart writes, with 1 as the fallback.
        level = getIntent().getIntExtra("data",1);
        List<Fragment> mFragments = new ArrayList<>();
        mFragments.add(FreeShareDetailFragment.newInstance());
        mFragments.add(GroupInfoFragment.newInstance());
        mFragments.add(TurnOverFragment.newInstance(false));
        // Titles pair with fragments by index: the first title with FreeShareDetailFragment, the
        // second with GroupInfoFragment and the third with TurnOverFragment. Reordering one list
        // without the other mislabels the tabs.
        List<String> mTitles = new ArrayList<String>();
        mTitles.add("详情介绍");
        mTitles.add("成员信息");
        mTitles.add("分润流水");
        ShareVpAdapter adapter = new ShareVpAdapter(getSupportFragmentManager(),mFragments,mTitles);
        shareVp.setAdapter(adapter);
        shareTablayout.setViewPager(shareVp);

    }

    private void initTitles(){
        supportTitle(true);
        title.setTitleText("分享计划");
        title.setLeftImage(R.mipmap.back);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor2(this);
    }

    /**
     * The level passed here becomes the "data" extra.
     */
    public static void actionStart(Context context, int level){
        Intent intent = new Intent(context,FreeShareActivity2.class);
        intent.putExtra("data", level);
        context.startActivity(intent);
    }
}
