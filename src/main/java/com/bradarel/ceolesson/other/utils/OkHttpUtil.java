/*
 * Sends asynchronous GET and POST requests through one shared OkHttpClient and wraps each callback
 * in a MyTask, so results arrive on the main thread. Both public request methods go through
 * enqueue, where a null body selects GET.
 */
package com.bradarel.ceolesson.other.utils;

import com.bradarel.ceolesson.CEOApplication;
import com.bradarel.ceolesson.other.listener.network.NetworkUtil;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 网络请求工具：异步 GET / POST，结果经 {@link MyTask} 回到主线程。
 */
public class OkHttpUtil {

    private static final OkHttpClient client = new OkHttpClient();

    private OkHttpUtil() {
    }

    /** GET 请求；url 中的空格、中文等由 OkHttp 解析时转码 */
    public static void doGet(String url, MyTask.IRequestCallback callback) {
        enqueue(url, null, callback);
    }

    /** POST 请求，body 为表单或 JSON */
    public static void doPost(String url, RequestBody body, MyTask.IRequestCallback callback) {
        enqueue(url, body, callback);
    }

    /** 当前是否有可用的网络连接 */
    public static boolean isNetworkConnected() {
        // doGet and doPost do not consult this check; callers decide whether to call it before
        // sending.
        return NetworkUtil.isWorkForNetwork(CEOApplication.getInstance());
    }

    private static void enqueue(String url, RequestBody body, MyTask.IRequestCallback callback) {
        MyTask task = new MyTask(callback);
        Request request;
        try {
            Request.Builder builder = new Request.Builder().url(url);
            request = body == null ? builder.get().build() : builder.post(body).build();
        } catch (IllegalArgumentException e) {
            // 地址不是合法的 http/https 地址
            task.postError("请求地址错误");
            return;
        }
        client.newCall(request).enqueue(task);
    }
}
