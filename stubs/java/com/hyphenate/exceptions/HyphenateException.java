/*
 * Stand-in for the Hyphenate chat SDK's HyphenateException: the served io.hyphenate:hyphenate-chat
 * needs Android-only native libraries that can't load on this host. Thrown by the in-process
 * client's contact and group calls when they can't be done.
 */
package com.hyphenate.exceptions;

/**
 * 环信操作失败, with one of com.hyphenate.EMError's codes.
 */
public class HyphenateException extends Exception {

    private final int errorCode;

    public HyphenateException(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }


    public String getDescription() {
        return getMessage();
    }
}
