/*
 * Last step of the form flow: maps one record's base config to a detail navigation. A custom
 * config becomes H5 with action -1, its URL tagged with the app name as subPageType and rewritten
 * for "directSkip". Otherwise it gives PURE_NATIVE_VIEW_2_DETAIL, with action 1 for "add" or
 * action 2 plus the record id for any other type.
 */
package com.galveza.appcenter.navigate;

import android.text.TextUtils;

import com.galveza.export.appcenter.AppNavigateType;
import com.galveza.flowbase.api.util.CoreFlowServiceUtil;
import com.galveza.flowbase.model.AppBaseConfig;

import io.reactivex.functions.Function;

public class FlowDetailMapper implements Function {
    public final String type;
    public final String recordId;
    public final FormFlowMapper formMapper;

    public FlowDetailMapper(FormFlowMapper formMapper, String recordId, String type) {
        this.formMapper = formMapper;
        this.recordId = recordId;
        this.type = type;
    }

    @Override
    public Object apply(Object o) {
        AppBaseConfig baseConfig = (AppBaseConfig) o;
        AppNavigateType type;
        if (baseConfig.isCustom()) {
            String customUrl = baseConfig.getUrl();
            // The app name is read through formMapper.config, the AppOpenTypeMapper that began the
            // chain.
            if (!TextUtils.isEmpty(formMapper.config.appName)) {
                if (!customUrl.contains("?")) {
                    // For example, app name "Sales" turns "page" into "page?subPageType=Sales".
                    customUrl = customUrl + "?subPageType=" + formMapper.config.appName;
                } else {
                    customUrl = customUrl + "&subPageType=" + formMapper.config.appName;
                }
            }
            if ("directSkip".equals(baseConfig.getJumpType())) {
                customUrl = CoreFlowServiceUtil.getFlowService().directSkipUrlForDetail(customUrl, recordId);
            }
            type = new AppNavigateType(AppNavigateType.NavigateMode.H5);
            type.setAction(-1);
            type.setCustomUrl(customUrl);
        } else {
            type = new AppNavigateType(AppNavigateType.NavigateMode.PURE_NATIVE_VIEW_2_DETAIL);
            // The local variable type shadows the field, so this.type is needed to read the
            // response type passed in by FormFlowMapper ("add" or "form").
            if ("add".equals(this.type)) {
                type.setAction(1);
            } else {
                type.setAction(2);
                type.setRecordId(recordId);
            }
        }
        return type;
    }
}
