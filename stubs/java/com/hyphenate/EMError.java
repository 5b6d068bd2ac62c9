/*
 * Stand-in for the Hyphenate chat SDK's EMError: the served io.hyphenate:hyphenate-chat needs
 * Android-only native libraries that can't load on this host. The error codes the in-process
 * client reports through EMCallBack.onError and HyphenateException.
 */
package com.hyphenate;

/**
 * 错误码.
 */
public class EMError {

    public static final int GENERAL_ERROR = 1;
    /** An empty user id. */
    public static final int INVALID_USER_NAME = 101;
    /** Nobody is logged in. */
    public static final int USER_NOT_LOGIN = 201;
    public static final int USER_AUTHENTICATION_FAILED = 202;
    public static final int USER_NOT_FOUND = 204;
    public static final int USER_ALREADY_LOGIN = 200;
    /** The receiver has put the sender on their black list. */
    public static final int USER_PERMISSION_DENIED = 210;
    /** No group with that id. */
    public static final int GROUP_INVALID_ID = 600;
    /** The logged-in user is not a member of the group. */
    public static final int GROUP_NOT_JOINED = 602;
    /** Only the owner may do this, or the owner may not (block the own group). */
    public static final int GROUP_PERMISSION_DENIED = 603;
}
