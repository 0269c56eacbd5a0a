/*
 * Builds the Retrofit ServiceComm on first use with Gson conversion and RxJava2 call adapters, and
 * keeps it in a public static field that every later call returns.
 */
package com.ixlano.storytree.service;

import com.sylevo.mobile.commonlibrary.api.ApiConstants;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * <p>
 * Description:故事服务的Retrofit入口，基础地址为ApiConstants.PORTAL_HOST
 * </p>
 */
public class ServiceApi {
    /**
     * 缓存的接口实例，置为null后下次调用gitSingleton()按当前地址重新创建
     */
    public static ServiceComm git;

    public static ServiceComm gitSingleton() {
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
