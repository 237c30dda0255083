/*
 * An RxJava Function, used with flatMap, that maps an app's base config to an Observable of
 * AppNavigateType. A custom config opens its URL as H5 with action -1. A "workflow" app type goes
 * pure native. Any other type queries the default open type and continues through FormFlowMapper,
 * which reads this object's appId, appType, teamId and appName.
 */
package com.galveza.appcenter.navigate;

import com.galveza.export.appcenter.AppNavigateType;
import com.galveza.flowbase.api.util.CoreFlowServiceUtil;
import com.galveza.flowbase.model.AppBaseConfig;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

public class AppOpenTypeMapper implements Function {

    public final String appType;
    public final String appId;
    public final String teamId;
    public final String appName;

    public AppOpenTypeMapper(AppNavigateHelper host, String appType, String appId, String teamId, String appName) {
        this.appType = appType;
        this.appId = appId;
        this.teamId = teamId;
        this.appName = appName;
    }

    @Override
    public Object apply(Object o) {
        AppBaseConfig baseConfig = (AppBaseConfig) o;
        Observable ret;
        if (baseConfig.isCustom()) {
            AppNavigateType type = new AppNavigateType(AppNavigateType.NavigateMode.H5);
            type.setCustomUrl(baseConfig.getUrl());
            type.setAction(-1);
            ret = Observable.just(type);
        } else {
            if ("workflow".equals(appType)) {
                ret = Observable.just(new AppNavigateType(AppNavigateType.NavigateMode.PURE_NATIVE));
            } else {
                // This step passes the fixed "information" argument along with appId and teamId.
                // The response array is then handled by FormFlowMapper.
                ret = CoreFlowServiceUtil.getFlowService().appDefaultOpenType(appId, "information", teamId)
                        .flatMap(new FormFlowMapper(this));
            }
        }
        return ret;
    }
}
