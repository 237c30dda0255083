/*
 * Maps a base config to the navigation for params. A custom config becomes H5 with action 0, its
 * URL extended by subPageType and, for the "directSkip" jump type, rewritten by the flow service
 * using params.recordId. Any other config gives PURE_NATIVE. It returns a plain value, so it fits
 * map rather than flatMap.
 */
package com.galveza.appcenter.navigate;

import android.text.TextUtils;

import com.galveza.export.appcenter.AppNavigateType;
import com.galveza.flowbase.api.util.CoreFlowServiceUtil;
import com.galveza.flowbase.model.AppBaseConfig;

import io.reactivex.functions.Function;

public class CustomUrlMapper implements Function {
    public final AppNavigateHelper.NavigateParams params;

    public CustomUrlMapper(AppNavigateHelper.NavigateParams params) {
        this.params = params;
    }

    @Override
    public Object apply(Object o) {
        AppBaseConfig baseConfig = (AppBaseConfig) o;
        AppNavigateType type;
        if (baseConfig.isCustom()) {
            String customUrl = baseConfig.getUrl();
            if (!TextUtils.isEmpty(params.subPageType)) {
                // For example, "page" with subPageType "list" becomes "page?subPageType=list",
                // while "page?a=1" becomes "page?a=1&subPageType=list". The value is appended as
                // is.
                if (!customUrl.contains("?")) {
                    customUrl = customUrl + "?subPageType=" + params.subPageType;
                } else {
                    customUrl = customUrl + "&subPageType=" + params.subPageType;
                }
            }
            // The directSkip rewrite runs after subPageType is appended, so the URL it receives
            // already carries that parameter.
            if ("directSkip".equals(baseConfig.getJumpType())) {
                customUrl = CoreFlowServiceUtil.getFlowService().directSkipUrlForDetail(customUrl, params.recordId);
            }
            type = new AppNavigateType(AppNavigateType.NavigateMode.H5);
            type.setCustomUrl(customUrl);
            type.setAction(0);
        } else {
            type = new AppNavigateType(AppNavigateType.NavigateMode.PURE_NATIVE);
        }
        return type;
    }
}
