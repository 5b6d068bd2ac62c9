/*
 * Declares one Retrofit GET endpoint taking a userId query parameter; its reply is a response
 * envelope carrying no data.
 */
package com.bradarel.ceolesson.other.utils;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface APIService {

    /**
     * 创上脑经验班
     */
    @GET("/home/isPay.do")
    Observable<OiResponse<Void>> brainEnter(@Query("userId") String user_id);
}
