/*
 * Bridges exported app-config calls to AppCenterApi and to the shared AppNavigateHelper singleton.
 * setAppConfig turns a two-level JSON object into nested maps of AppConfig, stores them on the
 * helper and reports the outcome to a listener. The navigate methods forward to the helper's
 * navigation calls. destroy empties that state and drops the singleton, so calls made after it
 * read a null instance.
 */
package com.galveza.appcenter.proce.interfImpl;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.util.AppResourceUtils;
import com.galveza.appcenter.R;
import com.galveza.appcenter.api.AppCenterApi;
import com.galveza.appcenter.models.AppConfig;
import com.galveza.appcenter.navigate.AppNavigateHelper;
import com.galveza.appcenter.proce.interf.AppCenterService;
import com.galveza.export.appcenter.IAppConfigManagerService;
import com.galveza.export.appcenter.IParseAppConfigListener;
import com.wkjack.rxresultx.RxResultCallback;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

@Route(path = "/appcenter/appConfigService")
public class AppConfigManagerServiceImpl implements IAppConfigManagerService {

    @Override
    public void init(Context context) {
    }

    @Override
    public Observable<String> getAllAppConfigData() {
        return AppCenterApi.loadAppConfig();
    }

    @Override
    public void setAppConfig(String json, IParseAppConfigListener listener) {
        AppNavigateHelper mNavigateHelper = AppNavigateHelper.InstanceHolder.instance;
        // The old map is emptied in place before it is replaced, so any other holder of that same
        // map object sees it emptied too.
        if (null != mNavigateHelper.appConfigs && !mNavigateHelper.appConfigs.isEmpty()) {
            mNavigateHelper.appConfigs.clear();
        }
        Map<String, Map<String, AppConfig>> appMap = new HashMap<>();
        try {
            JSONObject object = JSON.parseObject(json);
            Set<String> keys = object.keySet();
            AppConfig appConfig;
            // Each outer value must be a JSON object and each inner value the JSON of one
            // AppConfig; e.g. {"a":{"b":{...}}} yields appMap.get("a").get("b").
            for (String key : keys) {
                JSONObject newObject = object.getJSONObject(key);
                Set<String> innerKeys = newObject.keySet();
                Map<String, AppConfig> innerMap = new HashMap<>();
                for (String innerKey : innerKeys) {
                    String value = newObject.getString(innerKey);
                    appConfig = JSON.parseObject(value, AppConfig.class);
                    innerMap.put(innerKey, appConfig);
                }
                // An inner map is stored only after all of its entries parse. An exception midway
                // drops that outer key but keeps the earlier ones, and such a partial map still
                // counts as success below.
                appMap.put(key, innerMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Assigned even when empty, so a failed parse leaves an empty map rather than null; stored
        // before the listener is notified, so onSuccess reads the new map.
        mNavigateHelper.appConfigs = appMap;
        if (listener != null) {
            // Empty covers both an empty JSON object and a parse that failed before its first
            // outer key was stored.
            if (appMap.isEmpty()) {
                listener.onFail(AppCenterService.REQ_ALL_APP_CONFIG_DATA_ERROR, AppResourceUtils.getResourceString(R.string.qy_resource_api_data_format_error));
            } else {
                listener.onSuccess();
            }
        }
    }

    @Override
    public void navigateViewPage(Object mActivity, String data) {
        AppNavigateHelper.InstanceHolder.instance.navigateToApp(mActivity, data);
    }

    @Override
    public void navigateDetailPage(Object mActivity, RxResultCallback clientCallback) {
        // the record's own screen; this and navigateChildDetailPage were swapped (the child-detail screens need a master record)
        AppNavigateHelper.InstanceHolder.instance.navigateToRecord(mActivity, "", clientCallback);
    }

    @Override
    public void navigateChildDetailDialogPage(Object mActivity, RxResultCallback clientCallback) {
        AppNavigateHelper.InstanceHolder.instance.navigateInfo(mActivity, "", clientCallback);
    }

    @Override
    public void navigateChildDetailPage(Object mActivity, RxResultCallback clientCallback) {
        AppNavigateHelper.InstanceHolder.instance.navigateToFormNode(mActivity, "", clientCallback);
    }

    /**
     * This overload passes the given node string and no result callback, unlike the callback
     * overload, which passes an empty string.
     */
    @Override
    public void navigateDetailPage(Object mActivity, String nodeStr) {
        AppNavigateHelper.InstanceHolder.instance.navigateToRecord(mActivity, nodeStr, null);
    }

    @Override
    public void destroy() {
        AppNavigateHelper mNavigateHelper = AppNavigateHelper.InstanceHolder.instance;
        if (null != mNavigateHelper.appConfigs && !mNavigateHelper.appConfigs.isEmpty()) {
            mNavigateHelper.appConfigs.clear();
        }
        // Nothing in this class creates a new instance after this, so later calls here dereference
        // null.
        mNavigateHelper.appConfigs = null;
        AppNavigateHelper.InstanceHolder.instance = null;
    }

}
