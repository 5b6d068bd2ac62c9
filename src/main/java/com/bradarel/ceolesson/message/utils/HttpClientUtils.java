/*
 * Keeps one loopj asynchronous HTTP client for all callers to share.
 */
package com.bradarel.ceolesson.message.utils;

import com.loopj.android.http.AsyncHttpClient;

/**
 * 共用的 loopj 异步 HTTP 客户端
 */
public class HttpClientUtils {

    /**
     * Built once when the class loads, so every getClient call returns the same client and its
     * settings.
     */
    private static final AsyncHttpClient client = new AsyncHttpClient();

    private HttpClientUtils() {
    }

    public static AsyncHttpClient getClient() {
        return client;
    }
}
