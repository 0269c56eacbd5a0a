/*
 * Retrofit endpoint declarations. getVersion returns a Call. register, uploadFile and getSmsCode
 * return RxJava Observables of raw response bodies, which callers must parse themselves. register
 * and uploadFile take the relative path as an argument, so one method can serve several endpoints.
 */
package com.sylevo.mobile.commonlibrary.api;

import com.sylevo.mobile.commonlibrary.firupdate.FirVersionInfoResponse;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit builds the implementation. The absolute URL on getVersion replaces the base URL, while
 * {path} and common/getSmsCode resolve against the base URL the Retrofit instance was built with.
 */
public interface GithubService {
  //Get update version
  @GET("http://fir.im/api/v2/app/version/{appId}")
  Call<FirVersionInfoResponse> getVersion(@Path("appId") String appId, @Query("token") String token);

  //register
  @POST("{path}")
  Observable<ResponseBody> register(@Path("path") String path, @Query("param") String strJson);

  //uploadFile
  @Multipart
  @POST("{path}")
  Observable<ResponseBody> uploadFile(@Path("path") String path, @Query("input") String param, @PartMap Map<String, RequestBody> params);

  //getSmsCode
  @POST("common/getSmsCode")
  Observable<ResponseBody> getSmsCode(@Query("input") String strJson);

}
