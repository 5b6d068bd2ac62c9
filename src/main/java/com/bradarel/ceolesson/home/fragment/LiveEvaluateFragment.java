/*
 * Shows a vertical list in the fragment_evaluate2 layout, filled through LiveEvaluateAdapter with
 * a fixed local list. No request is made and no arguments are read.
 */
package com.bradarel.ceolesson.home.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.home.adapter.LiveEvaluateAdapter;
import com.bradarel.ceolesson.other.frame.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class LiveEvaluateFragment extends BaseFragment {

    @BindView(R.id.evaluate_rv)
    RecyclerView evaluateRv;
    @Override
    public View onCreateRootView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_evaluate2, container, false);
        ButterKnife.bind(this, rootView);
        initViews();
        initDatas();
        initEvents();
        return rootView;
    }

    private void initEvents() {

    }

    private void initDatas() {


    }


    private void initViews() {
        initRv();
    }

    private void initRv() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        evaluateRv.setLayoutManager(linearLayoutManager);
        // The adapter gets three identical "1" entries, so exactly three rows show.
        List<String> datas = new ArrayList<>();
        datas.add("1");
        datas.add("1");
        datas.add("1");
        // The adapter lives only in this local variable, so no other member of the fragment holds
        // a reference to it after setup.
        LiveEvaluateAdapter evaluateAdapter = new LiveEvaluateAdapter(getContext(), datas);
        evaluateRv.setAdapter(evaluateAdapter);
    }

}
