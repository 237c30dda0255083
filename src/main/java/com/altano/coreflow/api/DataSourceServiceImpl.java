/*
 * Traces a data-source key back to its record. The text after #@ is split on underscores, its
 * first and third parts go to InfoViewHelper.fetchSlaveAppInfo, and the returned map decides
 * whether a detail page opens through the app-center config service. Information apps get an
 * InfoParam and workflow apps get a FlowParam, both with action 2. Slave records show a toast and
 * emit false.
 */
package com.altano.coreflow.api;

import android.annotation.SuppressLint;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.altano.appresource.util.ToastUtil;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.altano.coreflow.info.view.InfoViewHelper;
import com.galveza.export.appcenter.AppCenterServiceUtil;
import com.galveza.flowbase.api.IDataSourceService;
import com.galveza.flowbase.api.param.FlowParam;
import com.galveza.flowbase.api.param.InfoParam;

import io.reactivex.Observable;

@Route(path = "/coreflow/api/dataSourceService")
public class DataSourceServiceImpl implements IDataSourceService {
    @Override
    public void init(Context context) {

    }

    @SuppressLint("RestrictedApi")
    @Override
    public Observable<Boolean> datasourceTrace(final String entId, String traceKey) {
        // traceKey must be non-null. If #@ is absent, indexOf gives -1 and the substring starts at
        // index 1, so abc#@12_x_34 becomes 12_x_34.
        traceKey = traceKey.substring(traceKey.indexOf("#@") + 2);
        if (traceKey.indexOf("_") < 0) {
            return Observable.just(false);
        }
        // The key needs at least two underscores because strs[2] is read; for example 12_x_34
        // sends 12 and 34.
        String[] strs = traceKey.split("_");

        return InfoViewHelper.fetchSlaveAppInfo(entId, strs[0], strs[2]).map(extInfo -> {
            if ("1".equals(extInfo.get("isSlave"))) {
                ToastUtil.getInstance().showShortToast(CoreFlowStringResourceIds.tipSlaveNotTraceable);
                return false;
            }
            final String appType = extInfo.get("appType");
            final String appId = extInfo.get("appId");

            Object param = null;

            if ("information".equals(appType)) {
                InfoParam param1 = new InfoParam(appId);
                param1.setEntId(entId);
                param1.setInstanceId(extInfo.get("recordId"));
                param1.setAction(2);
                param = param1;
            } else if ("workflow".equals(appType)) {
                // Workflow records use instanceId and title from the map and turn on node judging,
                // whereas information records use recordId only.
                FlowParam param2 = new FlowParam(appId);
                param2.setEntId(entId);
                param2.setInstanceId(extInfo.get("instanceId"));
                param2.setTitle(extInfo.get("title"));
                param2.setAction(2);
                param2.setNodeJudge(true);
                param = param2;
            }

            // only known app types open a detail page
            if (param != null) {
                AppCenterServiceUtil.getAppConfigManagerService().navigateDetailPage(param, "");
            }
            // Emits true for every non-slave record, including app types that open no page.
            return true;
        });
    }
}
