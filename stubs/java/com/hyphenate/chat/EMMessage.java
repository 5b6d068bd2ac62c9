/*
 * Stand-in for the Hyphenate chat SDK's EMMessage: the served io.hyphenate:hyphenate-chat needs
 * Android-only native libraries that can't load on this host. A text message of the in-process
 * client: the sender's copy, or the copy that reaches a receiver (same id, unread until read).
 */
package com.hyphenate.chat;


import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 聊天消息 (text).
 */
public class EMMessage {

    public enum ChatType {
        /** One-to-one; to is a user id. */
        Chat,
        /** Group; to is a group id. */
        GroupChat
    }

    public enum Direct {
        SEND,
        RECEIVE
    }

    public enum Status {
        CREATE,
        INPROGRESS,
        SUCCESS,
        FAIL
    }

    private final String msgId;
    private String from;
    private final String to;
    private final long msgTime;
    private ChatType chatType = ChatType.Chat;
    private final Direct direct;
    private volatile Status status;
    private volatile boolean unread;
    private final EMTextMessageBody body;
    private final Map<String, String> attributes = new LinkedHashMap<>();

    private EMMessage(String msgId, String from, String to, long msgTime, Direct direct, EMTextMessageBody body) {
        this.msgId = msgId;
        this.from = from;
        this.to = to;
        this.msgTime = msgTime;
        this.direct = direct;
        this.body = body;
    }

    /**
     * A text message from the logged-in user to username (a user id, or a group id after
     * setChatType(GroupChat)), to pass to chatManager().sendMessage.
     */
    public static EMMessage createTxtSendMessage(String content, String username) {
        EMMessage message = new EMMessage(UUID.randomUUID().toString(), EMClient.getInstance().getCurrentUser(),
                username, System.currentTimeMillis(), Direct.SEND, new EMTextMessageBody(content));
        message.status = Status.CREATE;
        return message;
    }

    /** The copy that reaches a receiver: same id, sender, time, text and attributes, unread. */
    EMMessage receivedCopy() {
        EMMessage copy = new EMMessage(msgId, from, to, msgTime, Direct.RECEIVE, body);
        copy.chatType = chatType;
        copy.status = Status.SUCCESS;
        copy.unread = true;
        synchronized (attributes) {
            copy.attributes.putAll(attributes);
        }
        return copy;
    }


    public String getFrom() {
        return from;
    }

    void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public Direct direct() {
        return direct;
    }

    public Status status() {
        return status;
    }

    void setStatus(Status status) {
        this.status = status;
    }

    public boolean isUnread() {
        return unread;
    }

    void setUnread(boolean unread) {
        this.unread = unread;
    }

    public EMTextMessageBody getBody() {
        return body;
    }

    /**
     * The conversation the message belongs to: the other user for a one-to-one message, the group
     * for a group message.
     */
    public String conversationId() {
        if (chatType == ChatType.GroupChat || direct == Direct.SEND) {
            return to;
        }
        return from;
    }

    /** An extension field sent along with the message (e.g. the sender's name and picture). */
    public void setAttribute(String attribute, String value) {
        synchronized (attributes) {
            attributes.put(attribute, value);
        }
    }

    /** An extension field, or defaultValue when the message has none of that name. */
    public String getStringAttribute(String attribute, String defaultValue) {
        synchronized (attributes) {
            String value = attributes.get(attribute);
            return value == null ? defaultValue : value;
        }
    }


    @Override
    public String toString() {
        return "msg{from:" + from + ", to:" + to + ", type:" + chatType + ", direct:" + direct
                + ", status:" + status + ", unread:" + unread + ", body:" + body + "}";
    }
}
