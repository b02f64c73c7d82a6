package com.telrono.zhongyaodaquan.data.source;

import com.google.gson.i_2;
import com.google.gson.o_2;
import com.telrono.zhongyaodaquan.data.entries.meridians.MeridiansDetail;

import io.reactivex.l_2;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;
import retrofit2.http.Query;

import response.ApiResponse;

import healthcare.HealthCareDetail;
import home.HealthIndex;

/**
 * Retrofit endpoint definitions. Each path is resolved against the client's base URL.
 */
public interface ApiSource {

    @GET("v1/zhongyao/getIndex")
    l_2<ApiResponse<HealthIndex>> index();

    @GET("v1/zhongyao/getMeridiansInfo")
    l_2<ApiResponse<i_2>> meridians();

    /**
     * The caller's method string becomes the last path segment, so one declaration can reach
     * several endpoints. id is sent as a query parameter.
     */
    @GET("v1/zhongyao/{method}")
    l_2<ApiResponse<MeridiansDetail>> meridiansDetail(@Path("method") String method, @Query("id") String id);

    @GET("v1/zhongyao/getCategory")
    l_2<ApiResponse<o_2>> medicineCategory();

    @GET("v1/zhongyao/getChildGetCategory")
    l_2<ApiResponse<o_2>> healthCareCategory(@Query("id") int id, @Query("type") String type);

    @GET("v1/zhongyao/getArticleByCid")
    l_2<ApiResponse<o_2>> healthCareList(@Query("cid") int cid, @Query("type") String type, @Query("page") int page);

    @GET("v1/zhongyao/getAcupointByTag")
    l_2<ApiResponse<o_2>> acupointBySymptoms(@Query("id") String id, @Query("page") int page);

    @GET("v1/zhongyao/getVideo")
    l_2<ApiResponse<o_2>> healthyVideoList(@Query("page") int page);

    @GET("v1/zhongyaoAdv")
    l_2<ApiResponse<o_2>> ad();

    @GET("v1/zhongyao/getArticleDetail")
    l_2<ApiResponse<HealthCareDetail>> healthCareDetail(@Query("id") String id);

    /**
     * The path segment is chosen by the caller, as in meridiansDetail. key, type and page go in
     * the query string.
     */
    @GET("v1/zhongyao/{method}")
    l_2<ApiResponse<o_2>> search(@Path("method") String method, @Query("key") String key, @Query("type") int type, @Query("page") int page);

    /**
     * Lets an HTTP cache reuse this response for up to 3600 seconds, which is one hour.
     */
    @Headers({"Cache-Control: public, max-age=3600",})
    @GET("v1/adComponent")
    l_2<ApiResponse<o_2>> adComponent();
}
