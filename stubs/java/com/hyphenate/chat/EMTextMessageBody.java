/*
 * Stand-in for the Hyphenate chat SDK's EMTextMessageBody: the served io.hyphenate:hyphenate-chat
 * needs Android-only native libraries that can't load on this host. The text of a message sent
 * through the in-process client.
 */
package com.hyphenate.chat;

/**
 * 文本消息体.
 */
public class EMTextMessageBody {

    private final String message;

    public EMTextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "txt:\"" + message + "\"";
    }
}
