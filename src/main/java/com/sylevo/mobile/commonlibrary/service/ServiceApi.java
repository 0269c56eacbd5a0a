/*
 * Builds, on the first call after the field is null, the shared Retrofit client for ServiceComm
 * with Gson conversion and RxJava2 call adapting, aimed at ApiConstants.PORTAL_HOST as read at
 * that moment.
 */
package com.sylevo.mobile.commonlibrary.service;

import com.sylevo.mobile.commonlibrary.api.ApiConstants;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * desc  :公共库自己的接口（上线/下线），地址为 ApiConstants.PORTAL_HOST
 */
public class ServiceApi {
    public static ServiceComm git;

    /**
     * Synchronized, so concurrent callers of this method build at most one client; setting git to
     * null makes the next call rebuild against the current PORTAL_HOST.
     */
    public static synchronized ServiceComm gitSingleton() {
        if (git == null) {
            git = new Retrofit.Builder()
                    .baseUrl(ApiConstants.PORTAL_HOST)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(ServiceComm.class);
        }
        return git;
    }
}
