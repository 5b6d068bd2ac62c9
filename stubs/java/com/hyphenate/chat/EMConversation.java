/*
 * Stand-in for the Hyphenate chat SDK's EMConversation: the served io.hyphenate:hyphenate-chat
 * needs Android-only native libraries that can't load on this host. One conversation of the
 * in-process client's logged-in user: its messages in order and how many are unread.
 */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话: with one user (id = user id) or in one group (id = group id).
 */
public class EMConversation {

    public enum EMConversationType {
        Chat,
        GroupChat
    }

    private final String id;
    private final EMConversationType type;
    private final List<EMMessage> messages = new ArrayList<>();

    EMConversation(String id, EMConversationType type) {
        this.id = id;
        this.type = type;
    }

    public String conversationId() {
        return id;
    }

    public EMConversationType getType() {
        return type;
    }

    /** The messages, oldest first. */
    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<>(messages);
    }

    /** The newest message, or null when there is none. */
    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }


    public synchronized int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage message : messages) {
            if (message.isUnread()) {
                count++;
            }
        }
        return count;
    }

    public synchronized void markAllMessagesAsRead() {
        for (EMMessage message : messages) {
            message.setUnread(false);
        }
    }

    /** Deletes every message of the conversation; the conversation itself stays. */
    public synchronized void clearAllMessages() {
        messages.clear();
    }

    synchronized void appendMessage(EMMessage message) {
        messages.add(message);
    }
}
