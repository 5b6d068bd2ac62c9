/*
 * Shows the user's groups in a pull-to-refresh list and opens a group chat when a row is tapped.
 * The list is fetched through the controller on every onResume, after each pull, and whenever the
 * string "MyGroupActivity" is posted on the default EventBus. Each fetch clears and refills one
 * shared list, which the adapter displays and the click handler indexes. A touch listener enables
 * the swipe layout only while the list sits exactly at its top, so a downward drag elsewhere
 * scrolls the list instead.
 */
package com.bradarel.ceolesson.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.ease.ui.ChatActivity;
import com.bradarel.ceolesson.message.adapter.MyGruopAdapter;
import com.bradarel.ceolesson.message.bean.GroupBean;
import com.bradarel.ceolesson.message.controllor.MyGroupControllor;
import com.bradarel.ceolesson.other.frame.BaseActivity;
import com.bradarel.ceolesson.other.listener.OnDataListener;
import com.bradarel.ceolesson.other.utils.Base64Utils;
import com.bradarel.ceolesson.other.utils.StatusBarUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class MyGroupActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    MyGroupControllor controllor;

    MyGruopAdapter adapter;

    /**
     * Replaced in place by refreshData rather than reassigned, so position i in the click handler
     * refers to the same row the adapter was last given.
     */
    List<GroupBean.DataBean> list;


    @BindView(R.id.lv_group_list)
    ListView lvGroupList;

    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;

    /**
     * Called for any String posted on the default bus between register in onCreate and unregister
     * in onDestroy; every other string is ignored, and a null would fail on equals.
     */
    @Subscribe
    public void onEventMainThread(String groupChangeActivity) {
        if (groupChangeActivity.equals("MyGroupActivity")) {
            refreshData();
        }
    }

    /**
     * True only when the first item is visible and its view's top is flush with the list's top.
     * For example, position 0 with child top 0 gives true, child top -20 after a partial scroll
     * gives false, and an empty list, which has no child at index 0, gives false.
     */
    public boolean isListViewReachTopEdge(final ListView listView) {
        boolean result = false;
        if (listView != null) {
            // 判断listView.getFirstVisiblePosition()==0可知View是否可以向下滑动了
            if (listView.getFirstVisiblePosition() == 0) {
                final View topChildView = listView.getChildAt(0);
                if (topChildView == null) {
                    return false;
                }
                // 通过得到view获知View是否完全到达顶部（即listView.getTop()==0）
                result = topChildView.getTop() == 0;
            }
        }
        return result;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_group);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor2(this);
        // Registration here is paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        controllor = new MyGroupControllor(this);
        initialize();
        bindEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after onCreate, so this is the first load of the list; no separate fetch
        // happens at creation.
        refreshData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initialize() {
        super.initialize();
        supportTitle(true);
        title.setLeftImage(R.mipmap.back);
        title.setTitleText("群聊");
        // The list must exist before the first refreshData call, which comes from onResume after
        // this method.
        list = new ArrayList<>();

        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeLayout.setOnRefreshListener(this);
        adapter = new MyGruopAdapter(this);
        lvGroupList.setAdapter(adapter);
    }

    private void refreshData() {
        controllor.getGroup(new OnDataListener<GroupBean>() {
            @Override
            public void onNewData(GroupBean data) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null data.data leaves the list empty, so no rows show. onError does
                        // nothing, so the previous rows stay.
                        list.clear();

                        if (data.data!=null) {
                            list.addAll(data.data);
                        }

                        adapter.setList(list);
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onError(String errorCode) {

            }
        });
    }

    @Override
    protected void bindEvent() {
        super.bindEvent();
        lvGroupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyGroupActivity.this, ChatActivity.class);
                intent.putExtra("chatType", 2);
                // The "" prefix turns the group id into a string, and a null id becomes the text
                // "null"; chat type 2 is passed as it stands.
                intent.putExtra("userId", "" + list.get(position).groupId);
                // The group name is Base64-decoded before being passed as the chat's nickname.
                intent.putExtra("nickname", Base64Utils.decodeBase64("" + list.get(position).groupName));
                startActivity(intent);
            }
        });

        lvGroupList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, final MotionEvent event) {
                if (isListViewReachTopEdge(lvGroupList)) {
                    swipeLayout.setEnabled(true);
                } else {
                    swipeLayout.setEnabled(false);
                }
                // Returning false leaves the touch unconsumed, so the list still scrolls and
                // receives item clicks.
                return false;

            }
        });
    }

    @Override
    public void onRefresh() {
        // After a one-second delay a new fetch starts and the spinner is stopped in the same step,
        // without waiting for onNewData.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshData();
                swipeLayout.setRefreshing(false);
            }
        }, 1000);
    }
}
