package app.remote.config;

import h.a.r;

import p.a0.f_2;
import p.a0.s;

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
    @f_2("space-{entId}/sapi/designer/appinfo/mobile/{module}/{appId}")
    r<String> getAppInfo(@s("entId") String entId, @s("module") String module, @s("appId") String appId);

}
