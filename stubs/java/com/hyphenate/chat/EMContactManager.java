/*
 * Stand-in for the Hyphenate chat SDK's EMContactManager: the served io.hyphenate:hyphenate-chat
 * needs Android-only native libraries that can't load on this host. Keeps the logged-in user's
 * contacts, friend requests and black list in the in-process client (EMClient); the black list
 * stops the listed users' messages reaching the user.
 */
package com.hyphenate.chat;

import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友与黑名单, reached through EMClient.getInstance().contactManager(). Every call throws
 * HyphenateException when nobody is logged in.
 */
public class EMContactManager {

    private final EMClient client;

    EMContactManager(EMClient client) {
        this.client = client;
    }

    /**
     * Sends username a friend request with reason. They become contacts when username accepts
     * (acceptInvitation) after logging in.
     */
    public void addContact(String username, String reason) throws HyphenateException {
        synchronized (client) {
            client.requireCurrentAccount();
            String me = client.getCurrentUser();
            checkUserName(username);
            if (username.equals(me)) {
                throw new HyphenateException(EMError.INVALID_USER_NAME, "Can't add oneself as a contact");
            }
            if (!client.account(me).contacts.contains(username)) {
                client.account(username).invitations.put(me, reason == null ? "" : reason);
            }
        }
    }



    /**
     * Ends the friendship on both sides and deletes the conversation with username.
     */
    public void deleteContact(String username) throws HyphenateException {
        synchronized (client) {
            EMClient.Account account = client.requireCurrentAccount();
            checkUserName(username);
            account.contacts.remove(username);
            client.account(username).contacts.remove(client.getCurrentUser());
            account.conversations.remove(EMChatManager.key(username, EMConversation.EMConversationType.Chat));
        }
    }

    /**
     * Puts username on the black list: their messages no longer reach the logged-in user, who can
     * still send to them. both (also block one's own messages to them) has no further effect.
     */
    public void addUserToBlackList(String username, boolean both) throws HyphenateException {
        synchronized (client) {
            EMClient.Account account = client.requireCurrentAccount();
            checkUserName(username);
            account.blackList.add(username);
        }
    }

    public void removeUserFromBlackList(String username) throws HyphenateException {
        synchronized (client) {
            client.requireCurrentAccount().blackList.remove(username);
        }
    }

    /** The logged-in user's black list. */
    public List<String> getBlackListFromServer() throws HyphenateException {
        synchronized (client) {
            return new ArrayList<>(client.requireCurrentAccount().blackList);
        }
    }

    private static void checkUserName(String username) throws HyphenateException {
        if (username == null || username.isEmpty()) {
            throw new HyphenateException(EMError.INVALID_USER_NAME, "Empty user id");
        }
    }
}
