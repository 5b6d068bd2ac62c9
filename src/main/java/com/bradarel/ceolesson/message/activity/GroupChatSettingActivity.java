/*
 * Shows and edits the settings of one chat group: the member grid, the group name, the user's own
 * nickname in it, the do-not-disturb switch, clearing history, and dismissing or leaving the
 * group. onCreate looks the group up in the chat SDK from the "groupid" extra and finishes at once
 * if it is absent; otherwise every onResume rebuilds the title, adapter and listeners and then
 * reloads members through the controller. Child screens for adding or deleting members and for
 * renaming all use request code 1, so returning from any of them reloads the data. Toggling
 * do-not-disturb first changes the SDK block state on a worker thread, then posts the new value to
 * the server and reloads on success. Network and worker callbacks reach the views only through
 * handler or runOnUiThread.
 */
package com.bradarel.ceolesson.message.activity;

import com.bradarel.ceolesson.Http;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.easeui.widget.EaseAlertDialog;
import com.hyphenate.easeui.widget.EaseSwitchButton;
import com.bradarel.ceolesson.AppState;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.message.adapter.GroupChatSettingAdapter;
import com.bradarel.ceolesson.message.bean.DeleteGroupBean;
import com.bradarel.ceolesson.message.bean.GroupChatSettingBean;
import com.bradarel.ceolesson.message.bean.QuitGroupBean;
import com.bradarel.ceolesson.message.controllor.GroupChatSettingControllor;
import com.bradarel.ceolesson.other.frame.BaseActivity;
import com.bradarel.ceolesson.other.listener.OnDataListener;
import com.bradarel.ceolesson.other.utils.AppManager;
import com.bradarel.ceolesson.other.utils.Base64Utils;
import com.bradarel.ceolesson.other.utils.DebugUtils;
import com.bradarel.ceolesson.other.utils.MyTask;
import com.bradarel.ceolesson.other.utils.OkHttpUtil;
import com.bradarel.ceolesson.other.utils.StatusBarUtil;
import com.bradarel.ceolesson.other.utils.ToastUtil;
import com.bradarel.ceolesson.other.widget.MyGridViewCp;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupChatSettingActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.setting_tv_group_name_1)
    TextView tvGroupName;//群名称
    @BindView(R.id.setting_tv_name_me_1)
    TextView tvGroupNameMe;//个人在群中的昵称
    /**
     * Open means group messages are blocked and closed means they are not; initData sets it from
     * the server value and toggleBlockGroup flips it after the SDK call succeeds.
     */
    @BindView(R.id.setting_switch_pingbi)
    EaseSwitchButton rlSwitchNotification;
    /**
     * Its tag holds the delete or quit value chosen in initialize, and the click listener in
     * bindEvent branches on that tag.
     */
    @BindView(R.id.setting_btn_quit)
    Button btnQuite;
    @BindView(R.id.setting_rl_chat_record)
    RelativeLayout clearChatRecord;
    @BindView(R.id.setting_gv_member)
    MyGridViewCp gvGroupMembers;
    @BindView(R.id.setting_rl_name_me)
    RelativeLayout rlNameMe;
    @BindView(R.id.setting_rl_group_name)
    RelativeLayout groupName;
    private EMGroup group;
    private GroupChatSettingAdapter adapter;
    /**
     * Copy of the last member list loaded in initData; the add and delete callbacks build their
     * contact lists from it.
     */
    private ArrayList<GroupChatSettingBean.DataBean.MenberListBean> list = new ArrayList<>();
    private GroupChatSettingBean groupChatSettingBean;
    private String groupid;
    private ProgressDialog progressDialog;
    /**
     * Set to "1" after blocking and "0" after unblocking, then sent to the server by
     * changeSetting.
     */
    private String msg_not_disturb;
    /**
     * Created only in onCreate when the group exists.
     */
    GroupChatSettingControllor controllor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupid = getIntent().getStringExtra("groupid");
        group = EMClient.getInstance().groupManager().getGroup(groupid);
        // Finishing inside onCreate means onResume never runs for a missing group, so initialize
        // can read group without a null check.
        if (group == null) {
            finish();
        } else {
            setContentView(R.layout.activity_group_chat);
            //透明状态栏
            StatusBarUtil.transparencyBar(this);
            StatusBarUtil.setStatusBarColor2(this);
            controllor = new GroupChatSettingControllor(this);
            // Must follow setContentView, because the bound views are looked up in that layout.
            ButterKnife.bind(this);
            findViews();
        }
    }

    private void initData() {
        // The member result may arrive off the UI thread, so both list and views are updated
        // inside a Runnable posted to handler.
        controllor.getGroupMember(groupid, new OnDataListener<GroupChatSettingBean>() {

            @Override
            public void onNewData(final GroupChatSettingBean data) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The list is cleared before the checks, so null data or an empty member
                        // list leaves it empty; an empty list also returns before the adapter and
                        // labels change.
                        list.clear();
                        if (data != null && data.getData() != null) {
                            List<GroupChatSettingBean.DataBean.MenberListBean> menberList = data.getData().getMenberList();
                            if (menberList.size() == 0) {
                                return;
                            }
                            list.addAll(menberList);
                            adapter.setList(menberList);
                            // The group nickname and the user's own name arrive Base64-encoded and
                            // are decoded before display.
                            tvGroupName.setText(Base64Utils.decodeBase64(data.getData().getGroup_nick()));
                            tvGroupNameMe.setText(Base64Utils.decodeBase64(data.getData().getName()));
                            // Only the exact string "false" closes the switch; any other value,
                            // such as "true" or null, opens it.
                            if ("false".equals(data.getData().getMsg_not_disturb())) {
                                rlSwitchNotification.closeSwitch();
                            } else {
                                rlSwitchNotification.openSwitch();
                            }
                        }
                    }
                });
            }

            @Override
            public void onError(String errorCode) {

            }

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // These run on every resume, so the adapter and all listeners are recreated each time the
        // screen returns from a child screen.
        initialize();
        bindEvent();
        initData();
    }

    @Override
    protected void initialize() {
        super.initialize();
        supportTitle(true);
        title.setLeftImage(R.mipmap.back);
        title.setTitleText("聊天设置");
        groupid = getIntent().getStringExtra("groupid");
        adapter = new GroupChatSettingAdapter(this, groupid);
        gvGroupMembers.setAdapter(adapter);
        DebugUtils.prinlnLog("groupId-----" + groupid);
        // Add and delete both open AddGroupChatActivity with the current members minus the user;
        // tapping a head opens that user's home page.
        adapter.setmAdapterListener(new GroupChatSettingAdapter.AdapterListener() {
            @Override
            public void add(View v) {
                // This reload is asynchronous, so the copy below is built from the list as it
                // stands before the reload finishes.
                initData();
                Intent intent = new Intent(GroupChatSettingActivity.this, AddGroupChatActivity.class);
                intent.putExtra("title", "选择联系人");
                intent.putExtra("right", "确定");
                ArrayList<GroupChatSettingBean.DataBean.MenberListBean> temp = new ArrayList<>();
                temp.addAll(list);
                // Walking backward lets remove(i) run without skipping an element; for [A, me, B],
                // removing index 1 leaves index 0 still to check.
                for (int i = temp.size() - 1; i >= 0; i--) {// 移除自己
                    if (temp.get(i).getUser_id().equals(AppState.getInstance().getUserId())) {
                        temp.remove(i);
                    }
                }

                intent.putExtra("friendIds", temp);
                // Tag 1 opens the picker in add mode and Tag 2 in delete mode; both use request
                // code 1 so onActivityResult reloads the members.
                intent.putExtra("Tag", 1);
                intent.putExtra("groupId", groupid);
                startActivityForResult(intent, 1);
            }

            @Override
            public void delete(View v) {
                initData();
                Intent intent = new Intent(GroupChatSettingActivity.this, AddGroupChatActivity.class);
                intent.putExtra("title", "删除联系人");
                intent.putExtra("right", "删除");
                ArrayList<GroupChatSettingBean.DataBean.MenberListBean> temp = new ArrayList<>();
                temp.addAll(list);
                for (int i = temp.size() - 1; i >= 0; i--) {// 移除自己
                    if (temp.get(i).getUser_id().equals(AppState.getInstance().getUserId())) {
                        temp.remove(i);
                    }
                }
                intent.putExtra("friendIds", temp);
                intent.putExtra("Tag", 2);
                intent.putExtra("groupId", groupid);
                startActivityForResult(intent, 1);
            }

            @Override
            public void headOnClick(View v, String uid) {
                startActivity(new Intent(GroupChatSettingActivity.this, PersonalHomeActivity.class).putExtra("userId", uid + ""));
            }
        });
        if (group.getOwner() == null || "".equals(group.getOwner())) {

        } else if (!group.getOwner().equals(EMClient.getInstance().getCurrentUser())) {

        }

        // The owner sees "dismiss group" with the delete tag, everyone else sees "delete and quit"
        // with the quit tag.
        if (EMClient.getInstance().getCurrentUser().equals(group.getOwner())) {//群主
            btnQuite.setText("解散群聊");
            btnQuite.setTag(delete);
        } else {//群成员
            btnQuite.setText("删除并退出");
            btnQuite.setTag(quit);
        }
    }

    /**
     * 更改消息免打扰
     */
    private void toggleBlockGroup() {
        // An open switch means the group is currently blocked, so this branch unblocks it.
        if (rlSwitchNotification.isSwitchOpen()) {
            // The dialog is created once and reused by both branches, and touching outside it does
            // not cancel it.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setCanceledOnTouchOutside(false);
            }
            progressDialog.setMessage(getString(R.string.Is_unblock));
            progressDialog.show();
            // The SDK block and unblock calls run on a new thread, and every view update is sent
            // back with runOnUiThread.
            new Thread(new Runnable() {
                public void run() {
                    try {
                        EMClient.getInstance().groupManager().unblockGroupMessage(groupid);
                        runOnUiThread(new Runnable() {
                            public void run() {
                                rlSwitchNotification.closeSwitch();
                                progressDialog.dismiss();
                                // The server setting is sent only after the SDK call succeeds; on
                                // failure the dialog is dismissed, a toast is shown and the switch
                                // keeps its state.
                                msg_not_disturb = "0";
                                changeSetting();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            public void run() {
                                progressDialog.dismiss();
                                ToastUtil.showToast(getApplicationContext(), R.string.remove_group_of);
                            }
                        });
                    }
                }
            }).start();

        } else {
            // A closed switch means messages are not blocked, so this branch blocks the group.
            String st8 = getResources().getString(R.string.group_is_blocked);
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setCanceledOnTouchOutside(false);
            }
            progressDialog.setMessage(st8);
            progressDialog.show();
            new Thread(new Runnable() {
                public void run() {
                    try {
                        EMClient.getInstance().groupManager().blockGroupMessage(groupid);
                        runOnUiThread(new Runnable() {
                            public void run() {
                                rlSwitchNotification.openSwitch();
                                progressDialog.dismiss();
                                msg_not_disturb = "1";
                                changeSetting();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            public void run() {
                                progressDialog.dismiss();
                                // A failed block is reported as the owner being unable to block
                                // the group.
                                ToastUtil.showToast(getApplicationContext(), "群主无法屏蔽该群");
                            }
                        });
                    }
                }
            }).start();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is shared by every child screen, so any return with it reloads the
        // members and labels, whatever the result code.
        if (requestCode == 1) {
            initData();
        }
        // Result code 4095 carries a "groudId" extra, stored so that finish can pass it back to
        // this screen's caller.
        if (resultCode == 4095) {
            groudIdTemp = data.getStringExtra("groudId");
            DebugUtils.prinlnLog("groudIdTemp--settting--->" + groudIdTemp);
        }
    }

    @Override
    public void finish() {
        // Every finish, including the early one from onCreate, returns result 4095 with
        // groudIdTemp, which is an empty string unless a child screen supplied a value.
        Intent intent = new Intent();
        intent.putExtra("groudId", groudIdTemp);
        setResult(4095, intent);
        DebugUtils.prinlnLog("groudIdTemp" + groudIdTemp);
        super.finish();
        // Reset after super.finish so a later finish on the same instance would not return the old
        // id.
        groudIdTemp = "";
    }

    @Override
    protected void bindEvent() {
        super.bindEvent();
        rlSwitchNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleBlockGroup();
            }
        });
        btnQuite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is unboxed to int; it is always set in initialize before this listener
                // is attached.
                int tag = (int) v.getTag();
                DebugUtils.prinlnLog("group tag" + tag);
                // For both dismissal and quitting, local cleanup and leaving run only on success.
                if (tag == delete) {//解散群聊
                    controllor.deleteGroup(groupid, new OnDataListener<DeleteGroupBean>() {
                        @Override
                        public void onNewData(DeleteGroupBean data) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Dismiss calls AppManager.quitGroup before clearing history,
                                    // and quit clears history first; both pass true so no
                                    // "cleared" toast appears.
                                    AppManager.quitGroup();
                                    clearGroupHistory(true);
                                    hideSoftKeyboard();
                                }
                            });
                        }

                        @Override
                        public void onError(String errorCode) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    toast("异常");
                                }
                            });
                        }
                    });
                } else if (tag == quit) {//退群
                    controllor.quitGroup(groupid, new OnDataListener<QuitGroupBean>() {
                        @Override
                        public void onNewData(QuitGroupBean data) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    toast("退群成功");
                                    clearGroupHistory(true);
                                    AppManager.quitGroup();
                                }
                            });
                        }

                        @Override
                        public void onError(String errorCode) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    toast("异常");
                                }
                            });
                        }
                    });
                }
            }
        });
        clearChatRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a confirmed dialog clears history, and the call has no argument, so the
                // success toast is shown.
                new EaseAlertDialog(GroupChatSettingActivity.this, null, "清空群聊天记录?", null, new EaseAlertDialog.AlertDialogUser() {
                    @Override
                    public void onResult(boolean confirmed, Bundle bundle) {
                        if (confirmed) {
                            clearGroupHistory();
                        }
                    }
                }, true).show();
            }
        });

        rlNameMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 makes onActivityResult reload the nickname and group name after
                // these edit screens close.
                Intent intent = new Intent(GroupChatSettingActivity.this, MyNameInGroup.class);
                intent.putExtra("groupId", groupid);
                startActivityForResult(intent, 1);
            }
        });

        groupName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GroupChatSettingActivity.this, GroupNameActivity.class);
                intent.putExtra("groupId", groupid);
                startActivityForResult(intent, 1);
            }
        });
    }

    // 清空群聊记录
    private void clearGroupHistory(boolean... temp) {
        // 清空本地聊天记录
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(group.getGroupId(), EMConversation.EMConversationType.GroupChat);
        // The conversation can be null when no local conversation exists for the group, in which
        // case there is nothing to clear.
        if (conversation != null) {
            conversation.clearAllMessages();
        }
        // The varargs act only as a flag: any argument, true or false, suppresses the toast, and
        // an empty call shows it.
        if (temp.length == 0)
            Toast.makeText(GroupChatSettingActivity.this, "清除聊天记录成功", Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds a JSON body with uid, groupId and msg_not_disturb; a JSONException is only printed,
     * and whatever fields were added are still sent.
     */
    private void changeSetting() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", AppState.getInstance().getUserId());
            jsonObject.put("groupId", groupid);
            jsonObject.put("msg_not_disturb", msg_not_disturb);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());

        // The response is parsed for "code"; only "200" triggers initData on the UI thread to
        // reload the switch from the server, and other codes change nothing.
        OkHttpUtil.doPost(Http.ROOT + "/message/updateGroupMsgNotDisturb.do", requestBody, new MyTask.IRequestCallback() {

            @Override
            public void success(Object data) {
                try {
                    String returnData = (String) data;
                    JSONObject object = new JSONObject(returnData);
                    JSONObject root = new JSONObject(object.toString());
                    String code = root.getString("code");
                    String msg = root.getString("msg");
                    if (code.equals("200")) {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                initData();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(String msg) {
                // A transport error only shows a toast; the SDK block state set earlier stays as
                // it is.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        toast("异常");
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Holds the "groudId" from a 4095 child result until finish hands it back.
     */
    String groudIdTemp = "";
    /**
     * Tag values stored on the quit button: 0 for dismissing the group, 1 for leaving it.
     */
    int delete = 0;
    int quit = 1;
}
