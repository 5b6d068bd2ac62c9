package com.bradarel.ceolesson;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bradarel.ceolesson.circle.CircleFragment;
import com.bradarel.ceolesson.circle.bean.DtCountbean;
import com.bradarel.ceolesson.circle.controllor.FriendCircleControllor;
import com.bradarel.ceolesson.home.HomeFragment;
import com.bradarel.ceolesson.message.MsgFragment;
import com.bradarel.ceolesson.mine.MineFragment;
import com.bradarel.ceolesson.other.frame.BaseActivity;
import com.bradarel.ceolesson.other.listener.OnDataListener;
import com.bradarel.ceolesson.other.utils.StatusBarUtil;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.CpUtils1;

import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * 主页面：四个标签（首页、学友圈、消息、我的）切换各自的 Fragment，消息和学友圈标签上显示未读数。
 */
public class MainActivity extends BaseActivity {

    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;
    @BindView(R.id.unread_msg_number)
    TextView unreadMsgNumber;
    @BindView(R.id.unread_circle_number)
    TextView unreadCircleNumber;
    @BindView(R.id.main_rb_home)
    RadioButton homeRb;
    @BindView(R.id.main_rb_circle)
    RadioButton circleRb;
    @BindView(R.id.main_rb_mine)
    RadioButton mineRb;
    @BindView(R.id.main_rb_msg)
    RadioButton msgRb;

    private Fragment[] fragments;
    private Fragment current;

    /** 收到聊天消息时刷新消息标签上的未读数 */
    private final EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateUnreadLabel();
                }
            });
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageReadAckReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDeliveryAckReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        StatusBarUtil.transparencyBar(this);
        ButterKnife.bind(this);
        fragments = new Fragment[]{new HomeFragment(), new CircleFragment(), new MsgFragment(), new MineFragment()};
        homeRb.setChecked(true);
        showFragment(fragments[0]);
    }

    public void rbClick(View view) {
        switch (view.getId()) {
            case R.id.main_rb_home:
                showFragment(fragments[0]);
                break;
            case R.id.main_rb_circle:
                showFragment(fragments[1]);
                break;
            case R.id.main_rb_msg:
                showFragment(fragments[2]);
                break;
            case R.id.main_rb_mine:
                showFragment(fragments[3]);
                break;
        }
    }

    private void showFragment(Fragment fragment) {
        if (fragment == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current != null) {
            transaction.hide(current);
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.fragment_container, fragment);
        }
        transaction.commitAllowingStateLoss();
        current = fragment;
    }

    @Override
    protected void onResume() {
        super.onResume();
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        updateUnreadLabel();
        if (AppState.getInstance().isLogin()) {
            // 新的好友邀请数
            getMainApplication().initInviteNum(new OnDataListener<String>() {
                @Override
                public void onNewData(String data) {
                    updateUnreadLabel();
                }

                @Override
                public void onError(String msg) {
                }
            });
            // 学友圈新的动态消息数
            new FriendCircleControllor(this).getDtCount(new OnDataListener<DtCountbean>() {
                @Override
                public void onNewData(DtCountbean data) {
                    showCount(unreadCircleNumber, data.getData().getRecords());
                }

                @Override
                public void onError(String msg) {
                }
            });
        }
    }

    @Override
    protected void onStop() {
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        super.onStop();
    }

    /** 消息标签：未读聊天消息数加上未处理的好友邀请数 */
    public void updateUnreadLabel() {
        int invited = CpUtils1.getInstance().getCache("Invited" + AppState.getInstance().getUserId(), 0);
        showCount(unreadMsgNumber, EMClient.getInstance().chatManager().getUnreadMessageCount() + invited);
    }

    private void showCount(TextView label, int count) {
        if (count > 0) {
            label.setText(count > 99 ? "99+" : String.valueOf(count));
            label.setVisibility(View.VISIBLE);
        } else {
            label.setVisibility(View.INVISIBLE);
        }
    }
}
