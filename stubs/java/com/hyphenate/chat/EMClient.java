/*
 * Stand-in for the Hyphenate chat SDK's EMClient: the served io.hyphenate:hyphenate-chat needs
 * Android-only native libraries that can't load on this host. An in-process client: it keeps, for
 * the whole process, every account's contacts, black list, friend requests and conversations, and
 * the groups, and plays the chat service's part between the accounts that log in on this device
 * (a message for a user who is not logged in waits and reaches them when they log in).
 */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 环信客户端入口.
 */
public class EMClient {

    private static final EMClient instance = new EMClient();

    /** Every account that has been used in this process, by user id. */
    private final Map<String, Account> accounts = new HashMap<>();
    /** Every group, by group id. */
    final Map<String, EMGroup> groups = new LinkedHashMap<>();
    /** The logged-in user, or null. */
    private String currentUser;

    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMContactManager contactManager = new EMContactManager(this);
    private final EMGroupManager groupManager = new EMGroupManager(this);

    private EMClient() {
    }

    public static EMClient getInstance() {
        return instance;
    }

    /**
     * Logs in; every user id is accepted (the app gives every user the same password). A user who
     * is logged in is logged out first. Messages that were sent to this user while they were not
     * logged in reach them after onSuccess, through the message listeners.
     */
    public void login(String username, String password, EMCallBack callback) {
        List<EMMessage> arrived;
        synchronized (this) {
            currentUser = username;
            arrived = account(username).takeOffline();
        }
        if (callback != null) {
            callback.onSuccess();
        }
        chatManager.receive(arrived);
    }

    /**
     * Logs out. unbindToken (unbinding the push token) has nothing to unbind here.
     */
    public void logout(boolean unbindToken, EMCallBack callback) {
        synchronized (this) {
            currentUser = null;
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** Whether a user is logged in. */
    public synchronized boolean isLoggedInBefore() {
        return currentUser != null;
    }

    /** The logged-in user's id, "" when nobody is logged in. */
    public synchronized String getCurrentUser() {
        return currentUser == null ? "" : currentUser;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMContactManager contactManager() {
        return contactManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    /** The account of a user id, made on first use. Call with the lock held. */
    Account account(String userId) {
        Account account = accounts.get(userId);
        if (account == null) {
            account = new Account();
            accounts.put(userId, account);
        }
        return account;
    }

    /** The logged-in user's account, or null. Call with the lock held. */
    Account currentAccount() {
        return currentUser == null ? null : account(currentUser);
    }

    /** The logged-in user's account; throws when nobody is logged in. Call with the lock held. */
    Account requireCurrentAccount() throws HyphenateException {
        if (currentUser == null) {
            throw new HyphenateException(EMError.USER_NOT_LOGIN, "User is not logged in");
        }
        return account(currentUser);
    }

    /** What the chat service and the device keep for one user. */
    static final class Account {
        final Set<String> contacts = new LinkedHashSet<>();
        final Set<String> blackList = new LinkedHashSet<>();
        /** Friend requests to this user: requester id → reason. */
        final Map<String, String> invitations = new LinkedHashMap<>();
        /** Conversations by type and id (see EMChatManager). */
        final Map<String, EMConversation> conversations = new LinkedHashMap<>();
        /** Messages sent to this user while they were not logged in. */
        private final List<EMMessage> offline = new ArrayList<>();

        void addOffline(EMMessage message) {
            offline.add(message);
        }

        List<EMMessage> takeOffline() {
            List<EMMessage> taken = new ArrayList<>(offline);
            offline.clear();
            return taken;
        }
    }
}
