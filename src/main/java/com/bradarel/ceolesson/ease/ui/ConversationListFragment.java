/*
 * Builds the chat list from the chat client's conversations, keeping only those with a last
 * message and sorting them newest first into conversationList. The adapter and the item-click
 * handler both read that one list by position. onCreateRootView wires up the ListView and does the
 * first load. refresh and updateUnreadLabel post their work through handler instead of running it
 * directly. A tap starts ChatActivity with the conversation id, the group chat type when it
 * applies, and the display name. Each row takes its name, preview, time, unread badge and avatar
 * from the conversation's last message.
 */
package com.bradarel.ceolesson.ease.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bradarel.ceolesson.MainActivity;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.ease.DemoHelper;
import com.bradarel.ceolesson.other.frame.BaseFragment;
import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.widget.GlideCircleTransform;
import com.obbero.tools.TimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 会话列表 (hosted by MsgFragment): the logged-in user's conversations that hold messages, newest
 * first, each with its last message, time and unread count. A tap opens the chat.
 */
public class ConversationListFragment extends BaseFragment {

    private ListView listView;
    private ConversationAdapter adapter;
    /**
     * Cleared and refilled in place, never reassigned, so the adapter and the click listener
     * always share the same list; only loadConversationList writes to it.
     */
    private final List<EMConversation> conversationList = new ArrayList<>();

    @Override
    public View onCreateRootView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_conversation_list, container, false);
        listView = (ListView) findViewById(R.id.conversation_list);
        // The empty view shows whenever the adapter count is zero, that is, when no conversation
        // has a message.
        listView.setEmptyView(findViewById(R.id.conversation_empty));
        adapter = new ConversationAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes conversationList directly, which matches the row because
                // the adapter's getItem reads the same list.
                openChat(conversationList.get(position));
            }
        });
        // This must come after setAdapter, because loadConversationList ends with
        // adapter.notifyDataSetChanged().
        loadConversationList();
        return rootView;
    }

    /**
     * 刷新会话列表. May be called from any thread and before the list is shown; the list is
     * reloaded on the main thread once it exists.
     */
    public void refresh() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // adapter is set only in onCreateRootView, so a refresh before the view exists
                // does nothing; onCreateRootView does its own load anyway.
                if (adapter != null) {
                    loadConversationList();
                }
            }
        });
    }

    /**
     * 更新未读消息数: the messages tab badge is MainActivity's (unread chat messages plus friend
     * requests not yet answered, see MainActivity.updateUnreadLabel), so the host counts it.
     */
    public void updateUnreadLabel() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Activity activity = getActivity();
                // instanceof is false for null, so nothing happens while the fragment is detached
                // from its activity.
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).updateUnreadLabel();
                }
            }
        });
    }

    /** Conversations with at least one message, the latest message first. */
    private void loadConversationList() {
        List<EMConversation> list = new ArrayList<>();
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            // Dropping conversations without a last message lets the comparator and getView call
            // getLastMessage() without a null check.
            if (conversation.getLastMessage() != null) {
                list.add(conversation);
            }
        }
        Collections.sort(list, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation a, EMConversation b) {
                long ta = a.getLastMessage().getMsgTime();
                long tb = b.getLastMessage().getMsgTime();
                // This sorts by descending time, so a message at 2000 comes before one at 1000. It
                // compares instead of returning tb - ta, because that long difference could not be
                // returned as an int. Collections.sort is stable, so equal times keep their order.
                return ta == tb ? 0 : (ta > tb ? -1 : 1);
            }
        });
        // The sorted result is built in a local list first, so conversationList changes only here,
        // right before the adapter is told.
        conversationList.clear();
        conversationList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    private void openChat(EMConversation conversation) {
        Intent intent = new Intent(getActivity(), ChatActivity.class);
        // Only group chats set the chat type extra; for any other conversation the extra is absent
        // and ChatActivity uses its default.
        if (conversation.getType() == EMConversation.EMConversationType.GroupChat) {
            intent.putExtra(EaseConstant.EXTRA_CHAT_TYPE, EaseConstant.CHATTYPE_GROUP);
        }
        intent.putExtra(EaseConstant.EXTRA_USER_ID, conversation.conversationId());
        // The name is worked out the same way as the row title, so the chat screen header matches
        // the list.
        intent.putExtra("nickname", nameOf(conversation));
        startActivity(intent);
    }

    private static boolean isGroup(EMConversation conversation) {
        return conversation.getType() == EMConversation.EMConversationType.GroupChat;
    }

    /** The group's name, or the other user's nickname. */
    private static String nameOf(EMConversation conversation) {
        if (isGroup(conversation)) {
            return DemoHelper.getInstance().getGroupName(conversation.conversationId());
        }
        EMMessage last = conversation.getLastMessage();
        // If the last message was received, the nick comes from that message. If the user sent it,
        // the name is looked up from the conversation id instead.
        if (last != null && last.direct() == EMMessage.Direct.RECEIVE) {
            return DemoHelper.getInstance().getSenderNick(last);
        }
        return EaseUserUtils.getUserInfo(conversation.conversationId()).getNick();
    }

    private class ConversationAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return conversationList.size();
        }

        @Override
        public EMConversation getItem(int position) {
            return conversationList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the id; rows are found by position, not by a stable id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row is inflated only when there is no recycled view; otherwise its holder comes
            // back from the tag set below.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_conversation, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            EMConversation conversation = getItem(position);
            EMMessage last = conversation.getLastMessage();

            holder.name.setText(nameOf(conversation));
            String text = last.getBody().getMessage();
            // Only received group messages get a sender prefix, for example "Li: hello"; sent
            // messages and one-to-one chats show the bare text.
            if (isGroup(conversation) && last.direct() == EMMessage.Direct.RECEIVE) {
                text = DemoHelper.getInstance().getSenderNick(last) + ": " + text;
            }
            holder.message.setText(text);
            holder.time.setText(TimeUtils.getTime2(last.getMsgTime()));

            int unread = conversation.getUnreadMsgCount();
            if (unread > 0) {
                // Counts above 99 are capped, so 5 shows "5" and 120 shows "99+".
                holder.unread.setText(unread > 99 ? "99+" : String.valueOf(unread));
                holder.unread.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the badge's space in the row. Setting it on every bind also
                // hides a badge left visible on a recycled row.
                holder.unread.setVisibility(View.INVISIBLE);
            }

            // 群聊显示默认头像
            String avatar = null;
            // For one-to-one chats the avatar comes from the last received message, or from the
            // contact's user info when the user sent it; groups keep null.
            if (!isGroup(conversation)) {
                avatar = last.direct() == EMMessage.Direct.RECEIVE
                        ? DemoHelper.getInstance().getSenderAvatar(last)
                        : EaseUserUtils.getUserInfo(conversation.conversationId()).getAvatar();
            }
            // Glide loads on every bind, even for a null avatar, so a recycled row never keeps the
            // previous image; null or failed loads show the default avatar.
            Glide.with(parent.getContext()).load(avatar)
                    .placeholder(R.drawable.ease_default_avatar).error(R.drawable.ease_default_avatar)
                    .transform(new GlideCircleTransform(parent.getContext()))
                    .into(holder.avatar);
            return convertView;
        }
    }

    /**
     * Looks up the five row views once per inflated row, so getView only sets their content.
     */
    private static class ViewHolder {
        final ImageView avatar;
        final TextView unread;
        final TextView name;
        final TextView time;
        final TextView message;

        ViewHolder(View view) {
            avatar = (ImageView) view.findViewById(R.id.conversation_iv_avatar);
            unread = (TextView) view.findViewById(R.id.conversation_tv_unread);
            name = (TextView) view.findViewById(R.id.conversation_tv_name);
            time = (TextView) view.findViewById(R.id.conversation_tv_time);
            message = (TextView) view.findViewById(R.id.conversation_tv_message);
        }
    }
}
