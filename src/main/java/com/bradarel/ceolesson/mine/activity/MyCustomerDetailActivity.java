/*
 * Lists one level of customers passed in by the caller, with a heading and a count. actionStart
 * puts the level under "data" and the customer list under "bean". initOiViews reads the level to
 * choose the heading. initRv gives a copy of the list to a vertical RecyclerView and shows its
 * size in numTv.
 */
package com.bradarel.ceolesson.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.mine.adapter.CustomerAdapter;
import com.bradarel.ceolesson.mine.bean.SharePersonBean;
import com.bradarel.ceolesson.other.frame.BaseActivity;
import com.bradarel.ceolesson.other.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的客户
 */

public class MyCustomerDetailActivity extends BaseActivity {

    @BindView(R.id.info_tv)
    TextView infoTv;
    @BindView(R.id.num_tv)
    TextView numTv;
    @BindView(R.id.customer_rv)
    RecyclerView customerRv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_customer_detail);
        ButterKnife.bind(this);
        initOiViews();
    }

    @Override
    protected void initOiViews() {
        super.initOiViews();
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor2(this);
        supportTitle(true);
        title.setTitleText("我的客户");
        title.setLeftImage(R.mipmap.back);
        // The level defaults to 1 when "data" is absent; any other value, such as 2 or 0, is
        // labelled as second level.
        int pos = getIntent().getIntExtra("data", 1);
        if (pos == 1) {
            infoTv.setText("一级客户");
        } else {
            infoTv.setText("二级客户");
        }
        initRv();
    }

    private void initRv() {
        List<SharePersonBean.UserInfosBean> userInfobeen = getIntent().getParcelableArrayListExtra("bean");
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        customerRv.setLayoutManager(manager);
        // The adapter gets its own list, so later changes to it do not touch the list taken from
        // the intent.
        List<SharePersonBean.UserInfosBean> datas = new ArrayList<>();
        datas.addAll(userInfobeen);
        CustomerAdapter customerAdapter = new CustomerAdapter(this, datas);
        customerRv.setAdapter(customerAdapter);
        // The count is the size of the list from the intent, which equals the adapter's item count
        // at this point.
        numTv.setText(userInfobeen.size() + "");
    }


    /**
     * pos picks the heading, 1 giving first level; the customers travel as a parcelable list
     * extra, so each item is passed as a Parcelable object.
     */
    public static void actionStart(Context context, int pos, ArrayList<SharePersonBean.UserInfosBean> userInfosBean) {
        Intent intent = new Intent(context, MyCustomerDetailActivity.class);
        intent.putExtra("data", pos);
        intent.putParcelableArrayListExtra("bean", userInfosBean);
        context.startActivity(intent);
    }
}
