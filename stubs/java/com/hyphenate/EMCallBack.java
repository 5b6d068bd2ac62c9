/*
 * Stand-in for the Hyphenate chat SDK's EMCallBack: the served io.hyphenate:hyphenate-chat needs
 * Android-only native libraries that can't load on this host. The result callback of the
 * in-process client (login, logout, a message's delivery).
 */
package com.hyphenate;

/**
 * 操作结果回调 (login, logout, sending a message).
 */
public interface EMCallBack {

    /** The operation finished. */
    void onSuccess();

    /** The operation failed; code is one of {@link EMError}'s constants. */
    void onError(int code, String error);

    /** Progress of a long operation, 0-100. */
    void onProgress(int progress, String status);
}
