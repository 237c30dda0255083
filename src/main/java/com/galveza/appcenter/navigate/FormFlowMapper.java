/*
 * Second step of the open-type chain. It reads the default-open-type response array and, for "add"
 * or "form", fetches the base app info for that record and maps it with FlowDetailMapper. Any
 * other type yields PURE_NATIVE directly.
 */
package com.galveza.appcenter.navigate;

import com.galveza.export.appcenter.AppNavigateType;
import com.galveza.flowbase.api.util.CoreFlowServiceUtil;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

public class FormFlowMapper implements Function {

    public final AppOpenTypeMapper config;

    public FormFlowMapper(AppOpenTypeMapper config) {
        this.config = config;
    }

    @Override
    public Object apply(Object o) {
        Object[] result = (Object[]) o;
        String type = (String) result[0];
        Observable ret;
        if ("add".equals(type) || "form".equals(type)) {
            String recordId;
            // "add" uses the fixed record id "-1" with action type "add". "form" uses index 1 (or
            // "" if absent) with action type "show".
            if ("add".equals(type)) {
                recordId = "-1";
            } else {
                recordId = result.length > 1 ? (String) result[1] : "";
            }
            String actionType = "add".equals(type) ? "add" : "show";
            ret = CoreFlowServiceUtil.getFlowService()
                    .getBaseAppInfo(config.appId, config.appType, config.teamId, "form", recordId, actionType)
                    .map(new FlowDetailMapper(this, recordId, type));
        } else {
            ret = Observable.just(new AppNavigateType(AppNavigateType.NavigateMode.PURE_NATIVE));
        }
        return ret;
    }
}
