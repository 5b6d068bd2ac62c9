/*
 * Builds a discover screen with a four-column grid of six labels above a container that holds six
 * child fragments. onCreateRootView inflates and binds the layout, then runs initOiViews,
 * initOiEvents and initOiDatas in that order. initOiViews fills the grid and adds every child
 * fragment hidden. initOiEvents turns a grid tap into hiding the fragment at lastIndex and showing
 * the one at index. The grid positions and the fragment list share one order, so a tapped position
 * indexes its fragment directly.
 */
package com.bradarel.ceolesson.discover;

import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.discover.adapter.DiscoverAdapter;
import com.bradarel.ceolesson.discover.fragment.BrainFragment;
import com.bradarel.ceolesson.discover.fragment.CeoFragment;
import com.bradarel.ceolesson.discover.fragment.LiveCenterFragment;
import com.bradarel.ceolesson.discover.fragment.SmartFragment;
import com.bradarel.ceolesson.discover.fragment.TeacherOnlineFragment;
import com.bradarel.ceolesson.discover.fragment.TourFragment;
import com.bradarel.ceolesson.home.activity.SearchActivity;
import com.bradarel.ceolesson.other.frame.BaseFragment;
import com.obbero.tools.ClickUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DiscoverFragment extends BaseFragment {
    @BindView(R.id.discover_rv)
    RecyclerView discoverRv;
    private DiscoverAdapter discoverAdapter;
    private List<BaseFragment> fragments;
    /**
     * Position of the fragment to show after a tap, set from the tapped grid position.
     */
    private int index;
    /**
     * Position of the fragment now shown, which the next tap hides. It starts at 0, so the first
     * tap hides the first fragment, which is already hidden.
     */
    private int lastIndex;

    @Override
    public View onCreateRootView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_discover, container, false);
        // Binding must come first because initDiscoverRv reads discoverRv.
        ButterKnife.bind(this, rootView);
        initOiViews();
        // Must run after initOiViews, since the listener is attached to discoverAdapter, which
        // initDiscoverRv creates.
        initOiEvents();
        initOiDatas();
        return rootView;
    }

    @Override
    protected void initOiViews() {
        super.initOiViews();

        supportTitle(true);
        title.setTitleText("发现");
        title.setRightImage(R.mipmap.icon_search);
        initDiscoverRv();
        initFrameLayout();
    }

    @Override
    public void onRightClick(View view) {
        super.onRightClick(view);
        // The right title image set above opens SearchActivity.
        Intent intent = new Intent(getActivity(), SearchActivity.class);
        startActivity(intent);
    }

    private void initFrameLayout() {
        fragments = new ArrayList<>();
        CeoFragment ceoFragment = new CeoFragment();
        SmartFragment smartFragment = new SmartFragment();
        BrainFragment brainFragment = new BrainFragment();
        TeacherOnlineFragment teacherOnlineFragment = new TeacherOnlineFragment();
        LiveCenterFragment liveCenterFragment = new LiveCenterFragment();
        TourFragment tourFragment = new TourFragment();
        // liveCenterFragment sits before teacherOnlineFragment so that positions 3 and 4 match the
        // label order in initDiscoverRv.
        Collections.addAll(fragments, ceoFragment, smartFragment, brainFragment, liveCenterFragment, teacherOnlineFragment, tourFragment);

        // All six fragments are added and hidden in one transaction, so switching later only
        // toggles visibility and does not recreate them.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_container, ceoFragment).hide(ceoFragment);
        transaction.add(R.id.fragment_container, smartFragment).hide(smartFragment);
        transaction.add(R.id.fragment_container, brainFragment).hide(brainFragment);
        transaction.add(R.id.fragment_container, liveCenterFragment).hide(liveCenterFragment);
        transaction.add(R.id.fragment_container, teacherOnlineFragment).hide(teacherOnlineFragment);
        transaction.add(R.id.fragment_container, tourFragment).hide(tourFragment);
        transaction.commit();
    }

    private void initDiscoverRv() {
        // With four columns, the six labels fill one row of four and a second row of two.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        discoverRv.setLayoutManager(gridLayoutManager);
        List<String> datas = new ArrayList<>();
        datas.add("CEO课堂");
        datas.add("英才计划");
        datas.add("大脑银行");
        datas.add("直播中心");
        datas.add("名师阵容");
        datas.add("游学公社");
        discoverAdapter = new DiscoverAdapter(getContext(), datas);
        discoverRv.setAdapter(discoverAdapter);
    }

    @Override
    protected void initOiEvents() {
        super.initOiEvents();
        // Only type 0 clicks are handled, and any other type leaves the selection unchanged.
        discoverAdapter.setOnClickListener(new ClickUtils.OnClickListener() {
            @Override
            public void onClick(View v, int type, int pos, int child) {
                switch (type) {
                    case 0:
                        discoverAdapter.setSelectPos(pos);
                        // Sets index equal to pos for 0 through 6. Any other pos keeps the
                        // previous index.
                        switch (pos) {
                            case 0:
                                index = 0;
                                break;
                            case 1:
                                index = 1;
                                break;
                            case 2:
                                index = 2;
                                break;
                            case 3:
                                index = 3;
                                break;
                            case 4:
                                index = 4;
                                break;
                            case 5:
                                index = 5;
                                break;
                            case 6:
                                index = 6;
                                break;
                        }

                        // For example, if fragment 2 is showing and position 4 is tapped, this
                        // hides fragments.get(2) and shows fragments.get(4). lastIndex then
                        // becomes 4.
                        getChildFragmentManager().beginTransaction()
                                .hide(fragments.get(lastIndex))
                                .show(fragments.get(index)).commit();
                        lastIndex = index;
                        break;
                }
            }
        });
    }
    /**
     * Takes no arguments and returns a fresh fragment.
     */
    public static DiscoverFragment newInstance(){
        return new DiscoverFragment();
    }
    @Override
    protected void initOiDatas() {
        super.initOiDatas();
    }
}
