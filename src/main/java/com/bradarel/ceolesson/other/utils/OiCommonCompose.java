/*
 * Turns a stream of OiResponse envelopes into a stream of their payloads. The request is
 * subscribed on the IO scheduler and observed on the Android main thread, and a code other than
 * 200 becomes an error carrying the server's msg. Because flatMap comes after observeOn, the
 * unwrapping also runs on the main thread, so Void callers should react in onComplete.
 */
package com.bradarel.ceolesson.other.utils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

class OiCommonCompose<T> implements ObservableTransformer<OiResponse<T>, T> {
        @Override
        public ObservableSource<T> apply(Observable<OiResponse<T>> upstream) {
            return upstream
                    .subscribeOn(Schedulers.io())//在IO线程中执行请求
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap(new Function<OiResponse<T>, ObservableSource<T>>() {
                        @Override
                        public ObservableSource<T> apply(@NonNull OiResponse<T> tOiResponse) throws Exception {
                            if (!tOiResponse.isSuccess()) {
                                return Observable.error(new Exception(tOiResponse.msg));
                            }
                            // A reply without data (every Void call) completes without a value.
                            return tOiResponse.data == null ? Observable.<T>empty() : Observable.just(tOiResponse.data);
                        }
                    });
        }
    }
