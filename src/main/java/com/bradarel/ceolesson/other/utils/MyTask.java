/*
 * Acts as the OkHttp callback for one request and hands its outcome to an IRequestCallback on the
 * main thread. OkHttp calls onFailure or onResponse on its worker thread. The body is read there,
 * and then success or error is posted through a handler bound to the main looper. For each
 * finished call, one of the two runs.
 */
package com.bradarel.ceolesson.other.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 一次网络请求的回调任务：在 OkHttp 的工作线程读出响应体，再把结果交回主线程。
 * 成功（2xx）时 success 收到响应体字符串，失败或非 2xx 时 error 收到说明文字。
 */
public class MyTask implements Callback {

    /** 请求结果回调，两个方法都在主线程调用 */
    public interface IRequestCallback {
        /** @param object 响应体（String） */
        void success(Object object);

        void error(String msg);
    }

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private final IRequestCallback callback;

    MyTask(IRequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        postError("网络连接失败，请稍后重试");
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            // A non-2xx answer, such as a 404, reports its status code and never reaches success.
            if (!response.isSuccessful()) {
                postError("服务器异常（" + response.code() + "）");
                return;
            }
            ResponseBody body = response.body();
            // The body is read here, off the main thread, because it can no longer be read once
            // the response closes in finally.
            final String result = body == null ? "" : body.string();
            MAIN_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    callback.success(result);
                }
            });
        } catch (IOException e) {
            postError("网络连接失败，请稍后重试");
        } finally {
            response.close();
        }
    }

    /** 把错误交给主线程的 error 回调 */
    void postError(final String msg) {
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                callback.error(msg);
            }
        });
    }
}
