/*
 * Retrofit endpoints relative to the configured base URL, each returning the raw response string.
 * They fetch the navigation config under an enterprise space path, run the password force-modify
 * check with a JSON body, and load the login config with query parameters.
 */
package app.remote.config;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface PortalApi {
    @GET("space-{entId}/api2/portal/navigation?type=config")
    Observable<String> getNavigationConfig(@Path("entId") String entId);

    @POST("sapi/sysuser/enterprise/customPwd/rule/userPwdForceModifyCheck")
    Observable<String> checkPwdForceModify(@Body RequestBody body);

    @GET("sapi/qpaas/login/config")
    Observable<String> getLoginConfig(@QueryMap Map<String, String> params);
}
