/*
 * Retrofit endpoints that each POST one form-encoded field, param, to employ/start or employ/stop.
 * Start parses into StartResponse, which adds employId, and stop parses into a plain BaseResponse.
 */
package com.sylevo.mobile.commonlibrary.service;

import com.sylevo.mobile.commonlibrary.basebean.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ServiceComm {
    @FormUrlEncoded
    @POST("employ/start")
    Observable<StartResponse> start(@Field("param") String param);

    @FormUrlEncoded
    @POST("employ/stop")
    Observable<BaseResponse> stop(@Field("param") String param);
}
