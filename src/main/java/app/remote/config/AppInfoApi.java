package app.remote.config;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * 应用配置接口
 */
public interface AppInfoApi {

    /**
     * 获取应用详情
     *
     * @param entId   企业id
     * @param module  移动模块
     * @param appId   appService
     * @return 应用配置
     */
    @GET("space-{entId}/sapi/designer/appinfo/mobile/{module}/{appId}")
    Observable<String> getAppInfo(@Path("entId") String entId, @Path("module") String module, @Path("appId") String appId);

}
