/*
 * Stand-in for the Hyphenate chat SDK's EMMessageListener: the served io.hyphenate:hyphenate-chat
 * needs Android-only native libraries that can't load on this host. The in-process client calls
 * it when messages reach the logged-in user and when a sent message's status changes.
 */
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

/**
 * 消息监听, registered through EMClient.getInstance().chatManager().addMessageListener.
 */
public interface EMMessageListener {

    /** New messages for the logged-in user (at login for the ones that waited, or at once). */
    void onMessageReceived(List<EMMessage> messages);

    /** Command messages; the in-process client sends text messages only, so it is not called. */
    void onCmdMessageReceived(List<EMMessage> messages);

    /** Read receipts; not produced by the in-process client. */
    void onMessageReadAckReceived(List<EMMessage> messages);

    /** Delivery receipts; not produced by the in-process client. */
    void onMessageDeliveryAckReceived(List<EMMessage> messages);

    /**
     * A sent message changed; the in-process client calls it once a sent message is done, with
     * the message's new {@link EMMessage.Status} as change.
     */
    void onMessageChanged(EMMessage message, Object change);
}
