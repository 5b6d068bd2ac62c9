/*
 * Runs a text chat screen on the Hyphenate SDK. onCreate reads the target id and chat type, then
 * calls findViews, initialize and bindEvent in that order, since each needs the views and fields
 * set up before it. While the screen is resumed it records its conversation in the static
 * chattingId and listens for SDK messages. Sends, arrivals and status changes all go through
 * refreshMessages, which reloads the whole conversation into messageList and redraws it through
 * MessageAdapter. Rows show either the sent or the received layout, and a time header appears
 * after a gap of TIME_GAP or more.
 */
package com.bradarel.ceolesson.ease.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.ease.DemoHelper;
import com.bradarel.ceolesson.message.activity.GroupChatSettingActivity;
import com.bradarel.ceolesson.message.activity.SingleChatSetting;
import com.bradarel.ceolesson.other.frame.BaseActivity;
import com.bradarel.ceolesson.other.utils.StatusBarUtil;
import com.bumptech.glide.Glide;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.widget.GlideCircleTransform;
import com.obbero.tools.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天页面: the chat with the user or group given by EaseConstant.EXTRA_USER_ID (a group when
 * EXTRA_CHAT_TYPE is CHATTYPE_GROUP), titled with the "nickname" extra. Shows the conversation's
 * messages, sends text, keeps the conversation read while it is on screen, and opens the chat
 * settings from the title bar ("kefu" is passed on to the one-to-one settings).
 */
public class ChatActivity extends BaseActivity implements EMMessageListener {

    /** GroupChatSettingActivity; it answers with result 4095 and the new group name under "groudId". */
    private static final int REQUEST_CODE_GROUP_SETTING = 13;
    /**
     * Checked together with the request code in onActivityResult, so other results from the
     * settings screen leave the title alone.
     */
    private static final int RESULT_CODE_GROUP_SETTING = 4095;
    /** Rows show the time when this much has passed since the row above. */
    private static final long TIME_GAP = 5 * 60 * 1000L;

    /** The conversation of the chat on screen, or null. */
    private static String chattingId;

    private ListView listView;
    private EditText etInput;
    private Button btnSend;

    /**
     * The peer's user name in a one-to-one chat, or the group id in a group chat; it is both the
     * send target and the conversation id.
     */
    private String toChatUsername;
    private int chatType;
    /**
     * Derived once from chatType, so refreshMessages opens the group or the single conversation
     * matching the extra.
     */
    private EMConversation.EMConversationType conversationType;
    /**
     * Final and refilled in place, so MessageAdapter always reads the same list.
     */
    private final List<EMMessage> messageList = new ArrayList<>();
    private MessageAdapter adapter;

    /** Whether the chat with this conversation id is on screen (its messages need no notification). */
    public static boolean isChatting(String conversationId) {
        // chattingId is static and holds a single id, so only the last resumed chat counts; a null
        // id never matches.
        return conversationId != null && conversationId.equals(chattingId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor2(this);
        // Without this extra the id is null, and calls such as equals in isThisChat would fail, so
        // callers must always supply it.
        toChatUsername = getIntent().getStringExtra(EaseConstant.EXTRA_USER_ID);
        // A missing extra means a one-to-one chat.
        chatType = getIntent().getIntExtra(EaseConstant.EXTRA_CHAT_TYPE, EaseConstant.CHATTYPE_SINGLE);
        conversationType = chatType == EaseConstant.CHATTYPE_GROUP
                ? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.Chat;
        findViews();
        initialize();
        bindEvent();
    }

    @Override
    protected void findViews() {
        listView = (ListView) findViewById(R.id.chat_list);
        etInput = (EditText) findViewById(R.id.chat_et_input);
        btnSend = (Button) findViewById(R.id.chat_btn_send);
    }

    @Override
    protected void initialize() {
        // Sets up the title bar; the right text opens the settings through onRightClick.
        supportTitle(true);
        title.setLeftImage(R.mipmap.back);
        title.setTitleText(chatTitle());
        title.setRightText(chatType == EaseConstant.CHATTYPE_GROUP ? "群设置" : "设置");
        adapter = new MessageAdapter();
        listView.setAdapter(adapter);
        // Starts disabled because the input is empty; the text watcher enables it.
        btnSend.setEnabled(false);
    }

    @Override
    protected void bindEvent() {
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button is enabled only when the text has something other than whitespace,
                // e.g. "  " keeps it off.
                btnSend.setEnabled(s.toString().trim().length() > 0);
            }
        });
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is sent as typed, surrounding whitespace included, since only the check
                // trims it.
                sendTextMessage(etInput.getText().toString());
            }
        });
    }

    /** The "nickname" extra, else the group's name or the user's nickname. */
    private String chatTitle() {
        // Lookup order: a non-empty "nickname" extra wins; otherwise a group shows its name (or
        // its id while unknown) and a user shows their nickname.
        String nickname = getIntent().getStringExtra("nickname");
        if (!TextUtils.isEmpty(nickname)) {
            return nickname;
        }
        if (chatType == EaseConstant.CHATTYPE_GROUP) {
            return DemoHelper.getInstance().getGroupName(toChatUsername);
        }
        return EaseUserUtils.getUserInfo(toChatUsername).getNick();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While this is set, DemoHelper.Notifier skips status-bar notifications for this
        // conversation; onPause clears it.
        chattingId = toChatUsername;
        // The listener is added here and removed in onPause, so the SDK calls back only while the
        // chat is visible.
        EMClient.getInstance().chatManager().addMessageListener(this);
        // Reloading on resume picks up messages that arrived while the screen was hidden and marks
        // them read.
        refreshMessages();
    }

    @Override
    protected void onPause() {
        super.onPause();
        chattingId = null;
        EMClient.getInstance().chatManager().removeMessageListener(this);
    }

    /** 打开聊天设置 */
    @Override
    public void onRightClick(View view) {
        if (chatType == EaseConstant.CHATTYPE_GROUP) {
            Intent intent = new Intent(this, GroupChatSettingActivity.class);
            intent.putExtra("groupid", toChatUsername);
            startActivityForResult(intent, REQUEST_CODE_GROUP_SETTING);
        } else {
            Intent intent = new Intent(this, SingleChatSetting.class);
            intent.putExtra("uid", toChatUsername);
            // Only whether "kefu" is present is passed on; its value is always the fixed string
            // "kefu".
            if (getIntent().getStringExtra("kefu") != null) {
                intent.putExtra("kefu", "kefu");
            }
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 群名称修改后更新标题
        if (requestCode == REQUEST_CODE_GROUP_SETTING && resultCode == RESULT_CODE_GROUP_SETTING && data != null) {
            String groupName = data.getStringExtra("groudId");
            if (!TextUtils.isEmpty(groupName)) {
                // Stored in the intent as well, so a later chatTitle() call returns the new name.
                getIntent().putExtra("nickname", groupName);
                title.setTitleText(groupName);
            }
        }
    }

    /**
     * 发送文本消息 (the send button is enabled only for text that is not blank), with the sender's
     * nickname and picture along for receivers who don't know them. A failure shows in the
     * message's row.
     */
    private void sendTextMessage(String content) {
        // toChatUsername is the receiver: a user name, or a group id when the chat type below is
        // set.
        EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
        if (chatType == EaseConstant.CHATTYPE_GROUP) {
            // Without this the message would be sent as a one-to-one chat to a user with the
            // group's id.
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        DemoHelper.UserProfileManager profile = DemoHelper.getInstance().getUserProfileManager();
        // The sender's nickname and avatar travel with the message, so DemoHelper.getSenderNick
        // and getSenderAvatar can show them to receivers who have no contact entry for this user.
        if (!TextUtils.isEmpty(profile.getCurrentUserNick())) {
            message.setAttribute(DemoHelper.ATTR_USER_NAME, profile.getCurrentUserNick());
        }
        if (!TextUtils.isEmpty(profile.getCurrentUserAvatar())) {
            message.setAttribute(DemoHelper.ATTR_USER_PIC, profile.getCurrentUserAvatar());
        }
        // Clearing the input fires afterTextChanged, which disables the send button again.
        etInput.setText("");
        // Sending runs in the background; the final status arrives later through onMessageChanged.
        EMClient.getInstance().chatManager().sendMessage(message);
        // The new message shows at once, marked "发送中" while its status is in progress.
        refreshMessages();
    }

    /**
     * Reloads the conversation's messages, marks them read and scrolls to the newest. Without a
     * chat login there is no conversation and the list stays empty.
     */
    private void refreshMessages() {
        EMConversation conversation = EMClient.getInstance().chatManager()
                .getConversation(toChatUsername, conversationType, true);
        messageList.clear();
        if (conversation != null) {
            // Marking everything read on each reload keeps messages shown on screen from counting
            // as unread elsewhere.
            conversation.markAllMessagesAsRead();
            messageList.addAll(conversation.getAllMessages());
        }
        adapter.notifyDataSetChanged();
        // Selecting the last index scrolls the list to the newest message.
        listView.setSelection(adapter.getCount() - 1);
    }

    private boolean isThisChat(EMMessage message) {
        boolean group = message.getChatType() == EMMessage.ChatType.GroupChat;
        // Both the chat type and the id must match, so a user whose name equals a group id is not
        // mixed into that group's chat.
        return group == (chatType == EaseConstant.CHATTYPE_GROUP) && toChatUsername.equals(message.conversationId());
    }

    /** Messages of this chat arriving while it is on screen are shown (and so read) at once. */
    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        for (EMMessage message : messages) {
            if (isThisChat(message)) {
                // refreshMessages touches views, so it is posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshMessages();
                    }
                });
                // One refresh reloads the whole conversation, so a single matching message in the
                // batch is enough.
                return;
            }
        }
    }

    /** A sent message is done: its row shows whether it went out, and a failure is told. */
    @Override
    public void onMessageChanged(final EMMessage message, Object change) {
        if (!isThisChat(message)) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshMessages();
                // The row already shows "发送失败" after the refresh; the toast adds a visible notice.
                if (message.status() == EMMessage.Status.FAIL) {
                    toast("消息发送失败");
                }
            }
        });
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
        // 只收发文本消息
    }

    @Override
    public void onMessageReadAckReceived(List<EMMessage> messages) {
        // 不显示已读回执
    }

    @Override
    public void onMessageDeliveryAckReceived(List<EMMessage> messages) {
        // 不显示送达回执
    }

    /**
     * Reads messageList directly; refreshMessages refills that list and then calls
     * notifyDataSetChanged.
     */
    private class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return messageList.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return messageList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(ChatActivity.this).inflate(R.layout.item_chat_message, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            EMMessage message = getItem(position);

            long time = message.getMsgTime();
            // The gap is measured from the row above, not from the last shown time: for messages
            // at 10:00, 10:04 and 10:08, only 10:00 gets a header, since each step is 4 minutes,
            // under the 300000 ms TIME_GAP. At 10:00, 10:03 and 10:08:30, the third shows too (5.5
            // minutes).
            if (position == 0 || time - getItem(position - 1).getMsgTime() >= TIME_GAP) {
                holder.time.setText(TimeUtils.getAllDate(time));
                holder.time.setVisibility(View.VISIBLE);
            } else {
                holder.time.setVisibility(View.GONE);
            }

            String text = message.getBody().getMessage();
            // Each row holds both layouts and shows one, so a recycled row has to hide the other
            // one every time.
            if (message.direct() == EMMessage.Direct.SEND) {
                holder.received.setVisibility(View.GONE);
                holder.sent.setVisibility(View.VISIBLE);
                holder.contentSent.setText(text);
                // Only failed and in-progress messages show a status; any other status hides the
                // label.
                if (message.status() == EMMessage.Status.FAIL) {
                    holder.status.setText("发送失败");
                    holder.status.setVisibility(View.VISIBLE);
                } else if (message.status() == EMMessage.Status.INPROGRESS) {
                    holder.status.setText("发送中");
                    holder.status.setVisibility(View.VISIBLE);
                } else {
                    holder.status.setVisibility(View.GONE);
                }
                // Own messages show the current user's stored avatar, not one read from the
                // message.
                loadAvatar(DemoHelper.getInstance().getUserProfileManager().getCurrentUserAvatar(), holder.avatarSent);
            } else {
                holder.sent.setVisibility(View.GONE);
                holder.received.setVisibility(View.VISIBLE);
                holder.contentReceived.setText(text);
                // The sender's name appears only in group chats, where rows come from several
                // people.
                if (chatType == EaseConstant.CHATTYPE_GROUP) {
                    holder.name.setText(DemoHelper.getInstance().getSenderNick(message));
                    holder.name.setVisibility(View.VISIBLE);
                } else {
                    holder.name.setVisibility(View.GONE);
                }
                // Uses the contact's avatar, or the ATTR_USER_PIC sent along when the contact is
                // not known.
                loadAvatar(DemoHelper.getInstance().getSenderAvatar(message), holder.avatarReceived);
            }
            return convertView;
        }

        private void loadAvatar(String url, ImageView imageView) {
            // The default avatar covers loading and failed loads; GlideCircleTransform crops the
            // picture to a circle.
            Glide.with(ChatActivity.this).load(url)
                    .placeholder(R.drawable.ease_default_avatar).error(R.drawable.ease_default_avatar)
                    .transform(new GlideCircleTransform(ChatActivity.this))
                    .into(imageView);
        }
    }

    /**
     * Static, so it keeps no reference to the activity; its views are looked up once per inflated
     * row.
     */
    private static class ViewHolder {
        final TextView time;
        final View received;
        final ImageView avatarReceived;
        final TextView name;
        final TextView contentReceived;
        final View sent;
        final TextView status;
        final TextView contentSent;
        final ImageView avatarSent;

        ViewHolder(View view) {
            time = (TextView) view.findViewById(R.id.chat_tv_time);
            received = view.findViewById(R.id.chat_ll_received);
            avatarReceived = (ImageView) view.findViewById(R.id.chat_iv_avatar_received);
            name = (TextView) view.findViewById(R.id.chat_tv_name);
            contentReceived = (TextView) view.findViewById(R.id.chat_tv_content_received);
            sent = view.findViewById(R.id.chat_ll_sent);
            status = (TextView) view.findViewById(R.id.chat_tv_status);
            contentSent = (TextView) view.findViewById(R.id.chat_tv_content_sent);
            avatarSent = (ImageView) view.findViewById(R.id.chat_iv_avatar_sent);
        }
    }
}
