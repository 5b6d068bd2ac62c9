/*
 * Lets the user pick contacts from a letter-indexed list and then, depending on the integer extra
 * "Tag", creates a group chat (0), adds the picked contacts to an existing group (1) or removes
 * them from it (2). Mode 2 builds its list from the member beans passed in "friendIds"; every
 * other mode asks AddGroupPresenter for contacts, which come back through setContactsData.
 * Selection lives in the adapter's position-to-checked map and is resolved against
 * addGroupBeanList by index, so both lists must keep the same order. Presenter callbacks report
 * the outcome, and creation ends by polling the chat service until the new group exists locally
 * before opening its chat.
 */
package com.bradarel.ceolesson.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.util.NetUtils;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.ease.ui.ChatActivity;
import com.bradarel.ceolesson.message.adapter.AddGroupChatAdapter;
import com.bradarel.ceolesson.message.bean.AddGroupBean;
import com.bradarel.ceolesson.message.bean.AddMemberBean;
import com.bradarel.ceolesson.message.bean.FriendBean;
import com.bradarel.ceolesson.message.bean.GroupChatSettingBean;
import com.bradarel.ceolesson.message.presenter.AddGroupPresenter;
import com.bradarel.ceolesson.message.utils.AddPinyinComparator;
import com.bradarel.ceolesson.message.utils.CharacterParser;
import com.bradarel.ceolesson.message.utils.MyEaseManager;
import com.bradarel.ceolesson.message.view.IAddGroupView;
import com.bradarel.ceolesson.other.frame.BaseActivity;
import com.bradarel.ceolesson.other.listener.OnDataListener;
import com.bradarel.ceolesson.other.utils.Base64Utils;
import com.bradarel.ceolesson.other.utils.DebugUtils;
import com.bradarel.ceolesson.other.utils.StatusBarUtil;
import com.bradarel.ceolesson.other.widget.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AddGroupChatActivity extends BaseActivity implements IAddGroupView {

	private AddGroupPresenter addGroupPresenter;
	private CharacterParser characterParser;

	@BindView(R.id.sidrbar)
	SideBar sidrbar;
	@BindView(R.id.choose_contacts_lv_listview)
	ListView addGroupListView;
	private AddGroupChatAdapter adapter;
	private AddPinyinComparator pinyinComparator;
	/**
	 * 0:发起群聊  1:给聊天设置加人   2:聊天设置删人
	 */
	private int Tag = 0 ;
	@BindView(R.id.dialog)
	TextView dialog;
	/**
	 * Index-aligned with the adapter's list: getSelectedContacts uses checked adapter positions
	 * directly as indices into it.
	 */
	private List<FriendBean.DataBean.FriendListBean> addGroupBeanList = new ArrayList<>();
	/**
	 * Collects selections across calls to getSelectedContacts and is emptied only by the result
	 * callbacks below; as a HashSet its iteration order, and so the order of the joined ids, is
	 * unspecified.
	 */
	private Set<FriendBean.DataBean.FriendListBean> set = new HashSet<>();
	/**
	 * Current group members passed by the caller; mode 2 builds its list from them, and
	 * setContactsData uses them to flag contacts already in the group.
	 */
	private ArrayList<GroupChatSettingBean.DataBean.MenberListBean> friendIds;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_group_chat);
		addGroupPresenter = new AddGroupPresenter(this, this);
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new AddPinyinComparator();
		ButterKnife.bind(this);
		initialize();
		bindEvent();

	}

	@Override
	protected void initialize() {
		super.initialize();
		supportTitle(true);
		title.setLeftText("取消");
		title.setTitleText(getIntent().getStringExtra("title"));
		title.setRightText(getIntent().getStringExtra("right"));
		StatusBarUtil.transparencyBar(this);
		StatusBarUtil.setStatusBarColor2(this);
		friendIds = getIntent().getParcelableArrayListExtra("friendIds");
		if (friendIds!=null&&friendIds.size()!=0){
			DebugUtils.prinlnLog("----friendIds-----"+friendIds.get(0).getUser_id());
		}
		Tag = getIntent().getIntExtra("Tag",0);
		sidrbar.setTextView(dialog);
		adapter = new AddGroupChatAdapter(this);
		addGroupListView.setAdapter(adapter);
		// Mode 2 needs a non-null "friendIds" whose user_id values are numeric strings, since each
		// is parsed into friend_uid.
		if (Tag == 2){
			for (GroupChatSettingBean.DataBean.MenberListBean  friendId:friendIds){
				FriendBean.DataBean.FriendListBean mindFriendBean = new FriendBean.DataBean.FriendListBean();
				mindFriendBean.setNickname(friendId.getGroup_nick());
				mindFriendBean.setAvatar(friendId.getAvatar());
				mindFriendBean.setFriend_uid(Integer.parseInt(friendId.getUser_id()));
				addGroupBeanList.add(mindFriendBean);
				// filledContactsData returns a new sorted list over the same bean objects, so the
				// adapter shows the members in letter order.
				adapter.setList(filledContactsData(addGroupBeanList));
			}
			// Ticks are looked up here by the adapter's positions, so keep the adapter's order.
			Collections.sort(addGroupBeanList, pinyinComparator);
		}else {
			addGroupPresenter.requestContactsList();
		}
	}

	/**
	 * Gives each contact a sort letter taken from the first character of
	 * characterParser.getSelling applied to the Base64-decoded nickname, then returns a new list
	 * sorted with pinyinComparator; the input list keeps its order but its beans are changed. For
	 * example a result starting "li" gives "L", while one starting with a digit or symbol gives
	 * "#". Empty input returns an empty list.
	 */
	private List<FriendBean.DataBean.FriendListBean> filledContactsData(List<FriendBean.DataBean.FriendListBean> data) {
		List<FriendBean.DataBean.FriendListBean> friendList = new ArrayList<>();
		if (data.size() != 0) {
			for (int i = 0; i < data.size(); i++) {
				FriendBean.DataBean.FriendListBean userContact = data.get(i);
				String pinyin = characterParser.getSelling(Base64Utils.decodeBase64(data.get(i).getNickname()));
				String sortString = pinyin.substring(0, 1).toUpperCase();
				// 正则表达式，判断首字母是否是英文字母
				if (sortString.matches("[A-Z]")) {
					userContact.setSortLetters(sortString.toUpperCase());
				} else {
					userContact.setSortLetters("#");
				}
				friendList.add(userContact);
			}
			// 根据a-z进行排序
			Collections.sort(friendList, pinyinComparator);
		}
		return friendList;
	}


	@Override
	public void onRightClick(View view) {
		super.onRightClick(view);
        if (Tag == 0){
			// Disabled so a second tap can't start another create. It is re-enabled once the new
			// group is found locally, or when the chat-service login fails.
			title.rightText.setEnabled(false);
			addGroupChat();
        }else if (Tag == 1){
        	// Selected friend uids are joined with commas and the trailing comma trimmed, so uids
        	// 12 and 34 give "12,34"; with nothing selected the string stays empty and no request
        	// is sent.
        	String addId = "";
        	String groupId = getIntent().getStringExtra("groupId");
			Set<FriendBean.DataBean.FriendListBean> selectedContacts = getSelectedContacts();
			for (FriendBean.DataBean.FriendListBean frienfListBean : selectedContacts) {
				addId += frienfListBean.getFriend_uid()+",";
			}
			if (addId.length()>=1){
				addId = addId.substring(0, addId.length() - 1);
				DebugUtils.prinlnLog("-groupId---"+groupId+"addId----"+addId);
				addGroupPresenter.addMemberToGroup(groupId, addId);
			}
		}else if (Tag == 2){
			// Same joining as mode 1, sent to the presenter as a removal request instead.
			String deleteId = "";
			String groupId = getIntent().getStringExtra("groupId");
			Set<FriendBean.DataBean.FriendListBean> selectedContacts = getSelectedContacts();
			for (FriendBean.DataBean.FriendListBean frienfListBean : selectedContacts) {
				deleteId += frienfListBean.getFriend_uid()+",";
			}
			if (deleteId.length()>=1){
				deleteId = deleteId.substring(0, deleteId.length() - 1);
				DebugUtils.prinlnLog("-groupId---"+groupId+"addId----"+deleteId);
				addGroupPresenter.deleteMemberToGroup(groupId, deleteId);
			}
		}
	}

	private void addGroupChat() {
		setLoading(true);
		// Creation needs a chat-service login; without one it logs in first and, on success, posts
		// the create call to the handler.
		if (MyEaseManager.isLoginEase()) {
			addGroupPresenter.addContacts();
		} else {
			MyEaseManager.LoginToEase(new OnDataListener<String>() {
				@Override
				public void onNewData(final String data) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							addGroupPresenter.addContacts();
						}
					});
				}

				@Override
				public void onError(String errorCode) {
					// Both failure branches hide the loading state and re-enable the confirm
					// button; only the message differs, by whether a network is available.
					if (NetUtils.hasNetwork(AddGroupChatActivity.this)) {
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								toast("服务器断开,正在重连");
								setLoading(false);
								title.rightText.setEnabled(true);
							}
						}, 50);

					} else {
						handler.post(new Runnable() {
							@Override
							public void run() {
								toast("网络已断开");
								setLoading(false);
								title.rightText.setEnabled(true);
							}
						});

					}
				}
			});
		}
	}

	@Override
	protected void bindEvent() {
		super.bindEvent();

		//SlideBar字母查找
		sidrbar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				//该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					addGroupListView.setSelection(position);
				}
			}
		});
		addGroupListView.setItemChecked(0, true);
	}

	@Override
	public void setContactsData(List<FriendBean.DataBean.FriendListBean> contactsData) {
		addGroupBeanList.clear();
		if (friendIds!=null) {
			// Flags each loaded contact whose friend_uid, as a string, equals a current member's
			// user_id, so members already in the group are marked; this compares every contact
			// with every member.
			for (int i = 0; i < contactsData.size(); i++) {
				for (GroupChatSettingBean.DataBean.MenberListBean id : friendIds) {

					if (("" + contactsData.get(i).getFriend_uid()).equals(id.getUser_id())) {
						contactsData.get(i).setExity(true);
					}
				}
			}
		}

		// addGroupBeanList and the adapter receive the same contacts in the same order, which
		// getSelectedContacts relies on.
		addGroupBeanList.addAll(contactsData);
		adapter.setList(contactsData);
	}

	@Override
	public void showToask(String str) {
		showDialogs(str);
	}

	@Override
	public void showToask(int i) {
		showDialogs(i);
	}

	@Override
	public void toOtherActivity(Class<?> activity) {
		openActivity_(activity);
	}

	@Override
	public Set<FriendBean.DataBean.FriendListBean> getSelectedContacts() {

		// Only positions mapped to true are added; positions set to false leave any earlier entry
		// in the set untouched.
		Map<Integer, Boolean> map = adapter.map;

		for (int index : map.keySet()) {
			if (map.get(index)) {
				set.add(addGroupBeanList.get(index));
			}
		}
		return set;

	}


	@Override
	public void returnSetContacts(final AddGroupBean data) {
		set.clear();
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Clears the selection, then posts the lookup to the handler with the group id and
				// Base64-decoded name from the presenter's response.
				isSussGroup(data.getMsg().getData().getGroupid()+"", Base64Utils.decodeBase64(data.getMsg().getData().getGroupName()));
			}
		});


	}

	// 等待群组同步到本地后再进入群聊页面
	public void isSussGroup(final String groupId, final String groupName) {
		// Checks every 50 ms whether the chat service's local group list holds groupId, for as
		// long as it is missing; once found, after a further 100 ms it ends loading, opens
		// ChatActivity with chatType 2 for the group and finishes this screen.
		EMGroup group = EMClient.getInstance().groupManager().getGroup(groupId);
		if (group != null) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					toast("创建群聊成功");
					setLoading(false);
					title.rightText.setEnabled(true);
					// 跳转群聊页面
					Intent intent = new Intent(AddGroupChatActivity.this, ChatActivity.class);
					intent.putExtra("chatType", 2);
					intent.putExtra("userId", groupId);
					intent.putExtra("nickname",groupName );
					startActivity(intent);
					finish();

				}
			}, 100);

		}else{
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					isSussGroup(groupId,groupName);
				}
			}, 50);

		}

	}

	@Override
	public void clearSetContacts() {
		// On creation failure the selection is emptied and the screen closes, so the confirm
		// button is not re-enabled here.
		set.clear();
		toast("创建群聊失败");
		finish();
	}
	@Override
	public void addSuss(AddMemberBean addMemberBean) {
		set.clear();
		toast("添加成功");
		// Reports result code 0 to the caller before closing.
		setResult(0);
		finish();
	}

	@Override
	public void deleteSuss(String deleteMemberBean) {
		set.clear();
		toast("删除成功");
		finish();
	}
	@Override
	public void addFail(String code) {
		set.clear();
		toast("添加失败");
		finish();
	}

	@Override
	public void deleteFail(String code) {
		set.clear();
		toast("删除失败");
		// Also reports result code 0 to the caller before closing.
		setResult(0);
		finish();
	}
}
