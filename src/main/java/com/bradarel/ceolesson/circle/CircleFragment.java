/*
 * Shows the circle screen: a list with a header that offers two actions, wrapped in a
 * pull-to-refresh layout. onCreateRootView inflates the layout and binds views before it runs
 * initialize and bindEvent, because both use the bound fields. The first header action opens
 * FriendCircleActivity when AppState reports a login and LoginActivity otherwise. The second
 * starts a scanner with request code 0; onActivityResult reads its result as a user id and opens
 * that user's home page. A refresh only stops the spinner after one second and reloads no data.
 */
package com.bradarel.ceolesson.circle;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bradarel.ceolesson.AppState;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.circle.activity.FriendCircleActivity;
import com.bradarel.ceolesson.circle.adapter.CircleAdapter;
import com.bradarel.ceolesson.message.activity.PersonalHomeActivity;
import com.bradarel.ceolesson.other.activity.LoginActivity;
import com.bradarel.ceolesson.other.frame.BaseFragment;
import com.bradarel.ceolesson.other.utils.DebugUtils;
import com.xys.libzxing.zxing.activity.CaptureActivity;

/**
 * 学友圈
 */
public class CircleFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {


    /**
     * Set by binding in onCreateRootView and cleared again by unbinder in onDestroy.
     */
    @BindView(R.id.title)
    RelativeLayout titleRl;
    @BindView(R.id.lv_circle)
    ListView lvCircle;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    Unbinder unbinder;

    /**
     * Created in initialize and attached to lvCircle after the header view has been added.
     */
    CircleAdapter adapter;
    @Override
    public View onCreateRootView(LayoutInflater inflater, ViewGroup container) {
        // rootView is inherited, and binding must happen here, before initialize, since initialize
        // reads lvCircle and bindEvent reads swipeLayout.
        rootView = inflater.inflate(R.layout.fragment_circle, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initialize();
        bindEvent();
        return rootView;
    }

    @Override
    protected void initialize() {
        super.initialize();
        supportTitle(true);
        title.setTitleText("学友圈");
        // The header is inflated with no parent and added before setAdapter, the order that older
        // ListView versions require.
        View view = View.inflate(getActivity(), R.layout.item_circle_header, null);
        TextView frinedCircle = (TextView) view.findViewById(R.id.tv_start_circle);
        TextView saoyisao = (TextView) view.findViewById(R.id.tv_saoyisao);
        frinedCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login state is checked on every click, so a login made after the screen opened
                // is taken into account.
                if (AppState.getInstance().isLogin()) {
                    openActivity(FriendCircleActivity.class);
                } else {
                    openActivity(LoginActivity.class);
                }

            }
        });
        saoyisao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent openCameraIntent = new Intent(getActivity(), CaptureActivity.class);
                // Request code 0 is the value onActivityResult checks for.
                startActivityForResult(openCameraIntent, 0);
            }
        });
        lvCircle.addHeaderView(view);
        adapter = new CircleAdapter(getActivity());
        lvCircle.setAdapter(adapter);
    }
    @Override
    protected void bindEvent() {
        super.bindEvent();
        //设置下拉刷新的按钮的颜色
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color
                .holo_green_light, android.R.color.holo_orange_light, android.R.color
                .holo_red_light);
        //给下拉刷新设置监听
        swipeLayout.setOnRefreshListener(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the fields bound in onCreateRootView; after this call swipeLayout is null,
        // which onRefresh's delayed task checks for.
        unbinder.unbind();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binds fields against the view the base class returns; the Unbinder returned by this call
        // is not stored.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a scan result with request code 0, RESULT_OK and extras is handled. The text under
        // "result" is passed as userId, and a missing value turns into the string "null" through
        // the "" + concatenation.
        if (requestCode == 0) {
            if (resultCode == getActivity().RESULT_OK) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    String uid = bundle.getString("result");
                    DebugUtils.prinlnLog("uid" + uid);
                    startActivity(new Intent(getContext(), PersonalHomeActivity.class)
                            .putExtra("userId", "" + uid));
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // handler is inherited, and the null check covers a view that is unbound before the
        // one-second delay ends.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (swipeLayout != null) {
                    swipeLayout.setRefreshing(false);
                }
            }
        },1000);

    }
}
