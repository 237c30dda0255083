/*
 * Declares the Retrofit HTTP endpoints used by WulianServiceImpl. Every method returns the raw
 * response body as an Observable<String>, and the parsing happens in the caller. Some calls take a
 * complete address through @Url, and others use fixed paths resolved against the base URL. The
 * space-{entId} family places the enterprise id in the path. Nothing is sent until the returned
 * Observable is subscribed.
 */
package com.galveza.iot.process;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface WulianService {

    //查看预警记录
    @GET
    Observable<String> getCallPolice(@Url String url);

    @GET
    Observable<String> getLoactionList(@Url String url);

    @GET
    Observable<String> getCompanyName(@Url String url);
    //获取监测列表数据
    @FormUrlEncoded
    @POST("api/iot/item")
    Observable<String> getJianCeData(@Field("pageNum") int pageNum,
                                     @Field("pageSize") int pageSize,
                                     @Field("categoryName") String categoryName,
                                     @Field("search") String search);

    //获取监测的详情数据
    @GET
    Observable<String> getJianCeDetailData(@Url String url);

    /**
     * The body is sent exactly as the caller built it, so the caller also sets its media type.
     */
    @POST("api/iot/item/realDataList")
    Observable<String> getRealData(@Body RequestBody body);

    @GET("api/iot/media/v1/video")
    Observable<String> getJianKongVideo(@QueryMap Map<String,String> body);

    /**
     * Combines a caller-supplied full address, a fixed JSON Content-Type header and a body built
     * by the caller.
     */
    @Headers("Content-Type: application/json")
    @POST
    Observable<String> getHikVideo(@Url String url, @Body RequestBody body);

    @GET("api/iot/item/historyData")
    Observable<String> getJianCeDetailData(
            @QueryMap Map<String, String> body);

    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path the
     * base URL carries. The relative api/iot paths keep that base path; the next two declarations
     * behave like this one.
     */
    @GET("/api/iot/video/preview")
    Observable<String> getVideoStream(@Query("code") String code);

    @GET("/api/iot/media/v1/video/preview")
    Observable<String> getVideoStreamForAy(@Query("code") String code);

    @GET("/api/iot/video")
    Observable<String> getCodeVideoInfo(@Query("code") String code,@Query("codeSign") String codeSign);


    @GET("space-{entId}/napi/iot/getMbCategoryTree")
    Observable<String> getCategoryList(@Path("entId") String entId,
                                       @Query("type") String type,
                                       @Query("container_id") String containerId,
                                       @Query("pageNum") String pageNum,
                                       @Query("pageSize") String pageSize,
                                       @Query("search") String search);


    @GET("space-{entId}/napi/iot/getMbSensorList")
    Observable<String> getSensorList(@Path("entId") String entId,
                                     @Query("container_id") String containerId,
                                     @Query("category_id") String categoryId,
                                     @Query("pageNum") String pageNum,
                                     @Query("pageSize") String pageSize,
                                     @Query("search") String search);

    /**
     * Uses the same path scheme as the category tree, but is sent as a POST with a body the caller
     * builds.
     */
    @POST("space-{entId}/napi/iot/getMbRealData")
    Observable<String> getSensorRealData(@Path("entId") String entId, @Body RequestBody requestBody);


    @GET("space-{entId}/napi/iot/getMbVideoList")
    Observable<String> getVideoList(@Path("entId") String entId,
                                    @Query("container_id") String containerId,
                                    @Query("category_id") String categoryId,
                                    @Query("pageNum") String pageNum,
                                    @Query("pageSize") String pageSize,
                                    @Query("search") String search);

    @GET("space-{entId}/napi/iot/getMbHositoryData")
    Observable<String> getSensorHistoryData(@Path("entId") String entId,
                                            @Query("code") String code,
                                            @Query("startTime") String startTime,
                                            @Query("endTime") String endTime);

    @GET
    Observable<String> getDeviceCircleData(@Url String url);


}
