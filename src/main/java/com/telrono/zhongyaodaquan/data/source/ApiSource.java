/*
 * Declares Retrofit GET endpoints, each returning an RxJava Observable of ApiResponse that wraps
 * either a typed model or raw Gson JSON for callers to parse. Paths are relative, so the base URL
 * configured on the Retrofit instance is prepended, and arguments become path segments or query
 * parameters.
 */
package com.telrono.zhongyaodaquan.data.source;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telrono.zhongyaodaquan.data.entries.meridians.MeridiansDetail;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;
import retrofit2.http.Query;

import response.ApiResponse;

import healthcare.HealthCareDetail;
import home.HealthIndex;

public interface ApiSource {

    @GET("v1/zhongyao/getIndex")
    Observable<ApiResponse<HealthIndex>> index();

    @GET("v1/zhongyao/getMeridiansInfo")
    Observable<ApiResponse<JsonElement>> meridians();

    /**
     * The method argument becomes the final path segment, so one declaration serves several
     * endpoints that share the id query and the MeridiansDetail response shape; for example,
     * method "x" with id "3" requests v1/zhongyao/x?id=3.
     */
    @GET("v1/zhongyao/{method}")
    Observable<ApiResponse<MeridiansDetail>> meridiansDetail(@Path("method") String method, @Query("id") String id);

    @GET("v1/zhongyao/getCategory")
    Observable<ApiResponse<JsonObject>> medicineCategory();

    @GET("v1/zhongyao/getChildGetCategory")
    Observable<ApiResponse<JsonObject>> healthCareCategory(@Query("id") int id, @Query("type") String type);

    @GET("v1/zhongyao/getArticleByCid")
    Observable<ApiResponse<JsonObject>> healthCareList(@Query("cid") int cid, @Query("type") String type, @Query("page") int page);

    @GET("v1/zhongyao/getAcupointByTag")
    Observable<ApiResponse<JsonObject>> acupointBySymptoms(@Query("id") String id, @Query("page") int page);

    @GET("v1/zhongyao/getVideo")
    Observable<ApiResponse<JsonObject>> healthyVideoList(@Query("page") int page);

    @GET("v1/zhongyaoAdv")
    Observable<ApiResponse<JsonObject>> ad();

    @GET("v1/zhongyao/getArticleDetail")
    Observable<ApiResponse<HealthCareDetail>> healthCareDetail(@Query("id") String id);

    /**
     * As with meridiansDetail, the caller picks the endpoint through method, while key, type and
     * page are appended as query parameters.
     */
    @GET("v1/zhongyao/{method}")
    Observable<ApiResponse<JsonObject>> search(@Path("method") String method, @Query("key") String key, @Query("type") int type, @Query("page") int page);

    /**
     * Adds a Cache-Control request header that lets a cached response up to 3600 seconds (one
     * hour) old be used when the HTTP client has a cache.
     */
    @Headers({"Cache-Control: public, max-age=3600",})
    @GET("v1/adComponent")
    Observable<ApiResponse<JsonObject>> adComponent();
}
