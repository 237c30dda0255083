/*
 * Declares the Retrofit endpoints of the portal module, each returning the raw response body as an
 * Observable<String> so that callers parse the JSON themselves. Every path except markAllRead
 * begins with space-{entId}, which is filled from the entId argument. Each options map is sent as
 * query parameters.
 */
package com.galveza.qy_portal.api;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * PortalService gets proxies of this interface from RetrofitManager.create. markAllRead is the
 * only call that sends a form-encoded body, and its path has no enterprise prefix.
 * switchPortalIndex is a POST, but its options still travel in the query string rather than in a
 * body.
 */
public interface PortalApi {

    //门户元素：应用内容
    @GET("space-{entId}/api2/portal/component/appcontent")
    Observable<String> getAppContent(@Path("entId") String entId, @Query("id") String id);

    //门户布局数据
    @GET("space-{entId}/api2/portal/portaldata")
    Observable<String> getPortalData(@Path("entId") String entId, @QueryMap Map<String, String> options);

    //门户元素：快速入口
    @GET("space-{entId}/api2/portal/component/access")
    Observable<String> getComponentAccess(@Path("entId") String entId, @Query("id") String id);

    //门户元素: 更多消息
    @GET("space-{entId}/api2/portal/component/newmessage")
    Observable<String> getNewMessage(@Path("entId") String entId, @QueryMap Map<String, String> options);

    // 门户元素： 待办事宜
    @GET("space-{entId}/api2/portal/component/todo")
    Observable<String> getTodo(@Path("entId") String entId, @QueryMap Map<String, String> options);

    // 门户元素： 全部标记已读
    @Headers({
            "Content-Type: application/x-www-form-urlencoded",
            "Accept: application/json"
    })
    @PUT("api2/portal/component/makeallread")
    Observable<String> markAllRead(@Body RequestBody body);


    // 门户元素：工作台
    @GET("space-{entId}/api2/portal/component/work")
    Observable<String> getWorkBench(@Path("entId") String entId, @QueryMap Map<String, String> options);


    // 门户
    @GET("space-{entId}/api2/portal/item/use")
    Observable<String> useItem(@Path("entId") String entId, @Query("client") String client);

    // 切换门户
    @POST("space-{entId}/api2/portal/index/switch")
    Observable<String> switchPortalIndex(@Path("entId") String entId, @QueryMap Map<String, String> options);


}
