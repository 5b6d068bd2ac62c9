/*
 * Hosts the messages tab: it embeds a conversation-list fragment, puts friend-circle, friends and
 * add-menu actions in the title bar, and keeps the conversation list and its unread badge current.
 * Three sources run the same refresh step (refreshUIWithMessage plus updateUnreadLabel):
 * chat-service messages delivered to messageListener, local broadcasts about contact, group or
 * group-money changes, and pull-to-refresh. The most recently created instance is kept in a static
 * field so other code can reach it through getInstance. The add menu leads to group-chat creation,
 * friend requests, or a zxing capture screen whose result opens a user's home page.
 */
package com.bradarel.ceolesson.message;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.bradarel.ceolesson.AppState;
import com.bradarel.ceolesson.CEOApplication;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.circle.activity.FriendCircleActivity;
import com.bradarel.ceolesson.ease.DemoHelper;
import com.bradarel.ceolesson.ease.ui.ConversationListFragment;
import com.bradarel.ceolesson.message.activity.AddGroupChatActivity;
import com.bradarel.ceolesson.message.activity.FriendActivity;
import com.bradarel.ceolesson.message.activity.NewFriendActivity;
import com.bradarel.ceolesson.message.activity.PersonalHomeActivity;
import com.bradarel.ceolesson.message.activity.SearchFriendActivity;
import com.bradarel.ceolesson.other.activity.LoginActivity;
import com.bradarel.ceolesson.other.frame.BaseFragment;
import com.bradarel.ceolesson.other.utils.DebugUtils;
import com.bradarel.ceolesson.other.utils.DensityUtil;
import com.bradarel.ceolesson.other.widget.MenuPopuwindow;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import java.util.List;

public class MsgFragment extends BaseFragment implements MenuPopuwindow.OnMenuHandler, SwipeRefreshLayout.OnRefreshListener {
	/**
	 * Set in onCreateRootView and never cleared here, so getInstance returns null until the first
	 * view is built and afterwards returns the latest fragment that built one.
	 */
	static MsgFragment msgFragment;
	@BindView(R.id.title_right_text)
	TextView  titleRightText;
	@BindView(R.id.swipeLayout)
	public SwipeRefreshLayout swipeLayout;
	Unbinder unbinder;

	public static  MsgFragment  getInstance(){

		return  msgFragment;

	}


	/**
	 * Created together with this fragment, so it exists in every callback below; initViews
	 * attaches it to the message_fl container.
	 */
	private ConversationListFragment fragment1 = new ConversationListFragment();
	private LocalBroadcastManager broadcastManager;
	private BroadcastReceiver broadcastReceiver;
	private BroadcastReceiver internalDebugReceiver;
	private MenuPopuwindow menuPopuwindow;
	private LinearLayout llSearch;

	@Override
	public View onCreateRootView(LayoutInflater inflater, ViewGroup container) {
		rootView = View.inflate(getActivity(), R.layout.fragment_msg, null);
		unbinder = ButterKnife.bind(this, rootView);
		msgFragment = this;
		// initViews must run before bindEvent, because bindEvent attaches a click listener to
		// llSearch, which initViews looks up.
		initViews();
		bindEvent();
		registerBroadcastReceiver();
		return rootView;
	}

	/**
	 * 点击事件集合
	 */
	@OnClick(R.id.title_right_text)
	public void viewClick(View view) {
		switch (view.getId()) {
			case R.id.title_right_text:
			 //好友
				openActivity(FriendActivity.class);

				break;
		}
	}

	@Override
	public void onLeftClick(View view) {
		super.onLeftClick(view);
		//跳转至朋友圈
		openActivity(FriendCircleActivity.class);
	}

	@Override
	public void onRightClick(View view) {
		super.onRightClick(view);
		menuPopuwindow.isAboveAnchor();
		// The negative y offset lifts the popup 11 dp above the anchor's bottom edge, converted to
		// pixels for the current screen density.
		menuPopuwindow.showAsDropDown(view, 0, -DensityUtil.dip2px(getContext(), 11.0F));
	}

	private void initViews() {
		/** 会话列表 **/
		getFragmentManager().beginTransaction().add(R.id.message_fl, fragment1).commit();
		supportTitle(true);
		title.setLeftText("学友圈");
		title.setRightImage(R.mipmap.add);

		title.setRightText("好友  ");
		title.setTitleText("消息");

		// 创建菜单PopuWindow

		menuPopuwindow = new MenuPopuwindow(getContext(), this);
		llSearch = (LinearLayout) findViewById(R.id.new_ll_search);

	}

	/**
	 * 绑定事件
	 */
	@Override
	protected void bindEvent() {
		super.bindEvent();
		llSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Friend search requires a logged-in user; otherwise the login screen opens
				// instead.
				if(AppState.getInstance().isLogin()){
					openActivity(SearchFriendActivity.class);
				}else {
					openActivity(LoginActivity.class);
				}

			}
		});
		swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
		swipeLayout.setOnRefreshListener(this);
	}



	@Override
	public void onResume() {
		super.onResume();
		// Each resume reloads friends and groups, refreshes the list and badge, and adds the
		// message listener; the listener is removed only in onDestroy.
		CEOApplication.getInstance().refreshFreindAndGroup();
		refreshUIWithMessage();
		fragment1.updateUnreadLabel();
		EMClient.getInstance().chatManager().addMessageListener(messageListener);
	}



	@Override
	public void onDestroy() {
		super.onDestroy();
		EMClient.getInstance().chatManager().removeMessageListener(messageListener);
		unbinder.unbind();
	}


	/**
	 * 刷新页面
	 */
	private void refreshUIWithMessage() {
		fragment1.updateUnreadLabel();
		if (fragment1 != null) {
			fragment1.refresh();
		}
	}


	EMMessageListener messageListener = new EMMessageListener() {

		@Override
		public void onMessageReceived(List<EMMessage> messages) {

			DebugUtils.prinlnLog("0000000........."+messages.toString());
			// Each message in the batch goes to the notifier, and the list is then refreshed once
			// for the whole batch; userName and userPic are only logged, with an empty string when
			// the attribute is absent.
			for (EMMessage message : messages) {
				// 消息扩展接收
				Log.i("hehe", "0000000----->接收扩展消息---userName" + message.getStringAttribute("userName","") + "   userPic" + message.getStringAttribute("userPic",""));
				DemoHelper.getInstance().getNotifier().onNewMsg(message);
			}
			refreshUIWithMessage();
			// 提示新消息
			fragment1.updateUnreadLabel();
		}

		// Command, read-ack, delivery-ack and change events are ignored; only normal messages
		// refresh this screen.
		@Override
		public void onCmdMessageReceived(List<EMMessage> list) {

		}

		@Override
		public void onMessageReadAckReceived(List<EMMessage> list) {

		}

		@Override
		public void onMessageDeliveryAckReceived(List<EMMessage> list) {

		}

		@Override
		public void onMessageChanged(EMMessage emMessage, Object o) {

		}
	};


	@Override
	public void onClickChat() {
		// 发起群聊
		Intent intent = new Intent(getActivity(), AddGroupChatActivity.class);
		// AddGroupChatActivity reads these extras as its title and confirm-button text; no "Tag"
		// extra is sent, so it opens in create-group mode.
		intent.putExtra("title", "选择联系人");
		intent.putExtra("right","确定");
		startActivity(intent);
	}

	@Override
	public void onClickAddFriend() {
		openActivity(NewFriendActivity.class);
	}

	@Override
	public void onClickSaoyisao() {
		// Request code 0 is what onActivityResult checks to recognise the scan result.
		startActivityForResult(new Intent(getActivity(), CaptureActivity.class), 0);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful scan with extras is handled; the text under "result" becomes the
		// userId of PersonalHomeActivity, and a missing value turns into the string "null" through
		// the concatenation.
		if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				String uid = bundle.getString("result");
				DebugUtils.prinlnLog("uid" + uid);
				startActivity(new Intent(getContext(), PersonalHomeActivity.class).putExtra("userId", "" + uid));
			}
		}
	}


	private void registerBroadcastReceiver() {
		broadcastManager = LocalBroadcastManager.getInstance(getActivity());
		IntentFilter intentFilter = new IntentFilter();
		// Any of these three local broadcasts runs the same refresh as an incoming message.
		intentFilter.addAction("action_contact_changed");
		intentFilter.addAction("action_group_changed");
		intentFilter.addAction("refresh_group_money_action");

		broadcastReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				refreshUIWithMessage();
				// 提示新消息
				fragment1.updateUnreadLabel();
			}
		};
		// Registered on each view creation and unregistered in onDestroyView, which keeps the pair
		// balanced when the view is rebuilt.
		broadcastManager.registerReceiver(broadcastReceiver, intentFilter);
	}




	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the @BindView fields against the view the base class returns.
        ButterKnife.bind(this, rootView);

		return rootView;
	}

	@Override
	public void onRefresh() {
		// The spinner keeps showing for one second before it stops and friends, groups, the list
		// and the badge are reloaded; the null check covers the view having been unbound in the
		// meantime.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (swipeLayout != null) {
					swipeLayout.setRefreshing(false);
				}
				CEOApplication.getInstance().refreshFreindAndGroup();
				refreshUIWithMessage();
				// 提示新消息
				fragment1.updateUnreadLabel();
			}
		}, 1000);
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Both are set in registerBroadcastReceiver; the check skips unregistering when that never
		// ran.
		if (broadcastManager != null && broadcastReceiver != null) {
			broadcastManager.unregisterReceiver(broadcastReceiver);
		}
	}
}
