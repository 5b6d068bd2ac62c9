/*
 * Stand-in for the Hyphenate chat SDK's EMChatManager: the served io.hyphenate:hyphenate-chat
 * needs Android-only native libraries that can't load on this host. Sends text messages between
 * the accounts of the in-process client (EMClient), keeps the logged-in user's conversations and
 * calls the message listeners.
 */
package com.hyphenate.chat;

import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 消息与会话管理, reached through EMClient.getInstance().chatManager().
 */
public class EMChatManager {

    private final EMClient client;
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    /** Adds a listener; one already added is not added twice. */
    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /**
     * Loads the logged-in user's conversations. This client keeps them in memory for the whole
     * process, so they are loaded already and there is nothing to read.
     */
    public void loadAllConversations() {
    }

    /** The conversation with that id (a user or a group), or null when there is none. */
    public EMConversation getConversation(String id) {
        synchronized (client) {
            EMClient.Account account = client.currentAccount();
            if (account == null || id == null) {
                return null;
            }
            for (EMConversation.EMConversationType type : EMConversation.EMConversationType.values()) {
                EMConversation conversation = account.conversations.get(key(id, type));
                if (conversation != null) {
                    return conversation;
                }
            }
            return null;
        }
    }

    /** The conversation with that id and type, or null when there is none. */
    public EMConversation getConversation(String id, EMConversation.EMConversationType type) {
        return getConversation(id, type, false);
    }

    /**
     * The conversation with that id and type; made (empty) when there is none and
     * createIfNotExists is set. Null when nobody is logged in.
     */
    public EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        synchronized (client) {
            EMClient.Account account = client.currentAccount();
            if (account == null || id == null || type == null) {
                return null;
            }
            return conversation(account, id, type, createIfNotExists);
        }
    }

    /** The logged-in user's conversations by id (empty when nobody is logged in). */
    public Map<String, EMConversation> getAllConversations() {
        synchronized (client) {
            EMClient.Account account = client.currentAccount();
            if (account == null) {
                return Collections.emptyMap();
            }
            Map<String, EMConversation> all = new LinkedHashMap<>();
            for (EMConversation conversation : account.conversations.values()) {
                all.put(conversation.conversationId(), conversation);
            }
            return all;
        }
    }

    /** Unread messages over all of the logged-in user's conversations. */
    public int getUnreadMessageCount() {
        int count = 0;
        for (EMConversation conversation : getAllConversations().values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    /**
     * Deletes the conversation with that id. This client keeps messages only with their
     * conversation, so they go with it whatever deleteMessages says. Whether there was one.
     */
    public boolean deleteConversation(String id, boolean deleteMessages) {
        synchronized (client) {
            EMClient.Account account = client.currentAccount();
            if (account == null || id == null) {
                return false;
            }
            boolean deleted = false;
            for (EMConversation.EMConversationType type : EMConversation.EMConversationType.values()) {
                deleted |= account.conversations.remove(key(id, type)) != null;
            }
            return deleted;
        }
    }

    /**
     * Sends a message from the logged-in user. It joins the sender's conversation, then goes to
     * the receiver (a one-to-one message; not when the receiver has put the sender on their black
     * list) or to every other member of the group (not to members who blocked the group). A
     * receiver who is not logged in gets it when they log in. Afterwards the listeners'
     * onMessageChanged hear the result.
     */
    public void sendMessage(EMMessage message) {
        int error = 0;
        List<EMMessage> toMe = new ArrayList<>();
        message.setStatus(EMMessage.Status.INPROGRESS);
        synchronized (client) {
            EMClient.Account account = client.currentAccount();
            String to = message.getTo();
            if (account == null) {
                error = EMError.USER_NOT_LOGIN;
            } else if (to == null || to.isEmpty()) {
                error = EMError.INVALID_USER_NAME;
            } else {
                String from = client.getCurrentUser();
                message.setFrom(from);
                conversation(account, to, typeOf(message.getChatType()), true).appendMessage(message);
                if (message.getChatType() == EMMessage.ChatType.GroupChat) {
                    EMGroup group = client.groups.get(to);
                    if (group == null) {
                        error = EMError.GROUP_INVALID_ID;
                    } else if (!group.isMember(from)) {
                        error = EMError.GROUP_NOT_JOINED;
                    } else {
                        for (String member : group.getMembers()) {
                            if (!member.equals(from) && !group.isBlockedBy(member)) {
                                deliver(member, message.receivedCopy(), toMe);
                            }
                        }
                    }
                } else if (client.account(to).blackList.contains(from)) {
                    error = EMError.USER_PERMISSION_DENIED;
                } else {
                    deliver(to, message.receivedCopy(), toMe);
                }
            }
        }
        message.setStatus(error == 0 ? EMMessage.Status.SUCCESS : EMMessage.Status.FAIL);
        for (EMMessageListener listener : listeners) {
            listener.onMessageChanged(message, message.status());
        }
        receive(toMe);
    }

    /** Hands a received copy to its receiver: now if logged in, else when they log in. */
    private void deliver(String receiver, EMMessage copy, List<EMMessage> toMe) {
        if (receiver.equals(client.getCurrentUser())) {
            toMe.add(copy);
        } else {
            client.account(receiver).addOffline(copy);
        }
    }

    /** Puts messages that reached the logged-in user into their conversations and tells the listeners. */
    void receive(List<EMMessage> messages) {
        if (messages.isEmpty()) {
            return;
        }
        synchronized (client) {
            EMClient.Account account = client.currentAccount();
            if (account == null) {
                return;
            }
            for (EMMessage message : messages) {
                conversation(account, message.conversationId(), typeOf(message.getChatType()), true).appendMessage(message);
            }
        }
        for (EMMessageListener listener : listeners) {
            listener.onMessageReceived(new ArrayList<>(messages));
        }
    }

    /** A conversation of the account; a user and a group with the same id have one each. */
    private static EMConversation conversation(EMClient.Account account, String id, EMConversation.EMConversationType type, boolean create) {
        EMConversation conversation = account.conversations.get(key(id, type));
        if (conversation == null && create) {
            conversation = new EMConversation(id, type);
            account.conversations.put(key(id, type), conversation);
        }
        return conversation;
    }

    /** The key of a conversation in EMClient.Account.conversations. */
    static String key(String id, EMConversation.EMConversationType type) {
        return type + "/" + id;
    }

    private static EMConversation.EMConversationType typeOf(EMMessage.ChatType chatType) {
        return chatType == EMMessage.ChatType.GroupChat
                ? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.Chat;
    }
}
