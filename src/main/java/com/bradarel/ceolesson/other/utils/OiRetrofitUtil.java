/*
 * Lazily builds one Retrofit APIService for subclasses, rooted at Http.ROOT plus a trailing slash.
 */
package com.bradarel.ceolesson.other.utils;

import com.bradarel.ceolesson.Http;

import retrofit2.Retrofit;

/**
 * Retrofit 接口的基类：以 Http.ROOT 为根地址创建 {@link APIService}
 */
public class OiRetrofitUtil {

    private static APIService service;

    /**
     * Synchronized so that concurrent first calls create only one service; later calls return the
     * cached instance.
     */
    protected static synchronized APIService getService() {
        if (service == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Http.ROOT + "/")
                    .build();
            service = retrofit.create(APIService.class);
        }
        return service;
    }
}
