/*
 * Returns the device's current location to the page. jsToNative checks the system location switch
 * first. If it is on, the page callback is queued in callBacks and a location service is created
 * and started. That service's results arrive in dispatchLocation, which sends one JSON payload to
 * every queued callback and then empties the list. If the switch is off, the user sees a toast,
 * the hosting activity is finished and the page gets no answer.
 */
package com.galveza.component.lego.jsImpl;

import android.app.Activity;
import android.provider.Settings;

import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.utils.ContextUtil;
import com.galveza.component.lego.R;
import com.galveza.component.lego.core.JsTemplateAbsImpl;
import com.galveza.component.webview.JsBridgeNativeCallBack;
import com.galveza.export.component_map.AYLocation;
import com.galveza.export.component_map.GetLocationService;
import com.galveza.export.component_map.MapServiceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取当前位置
 */
public class LocationOrientationJSImpl extends JsTemplateAbsImpl {

    /**
     * Each call to initLocationOption replaces this reference with a freshly initialised and
     * started service.
     */
    private GetLocationService service;
    /**
     * Holds callbacks waiting for a fix. Requests made before a result arrives all receive the
     * same payload, and the list is cleared after each successful dispatch.
     */
    public List<JsBridgeNativeCallBack> callBacks = new ArrayList<>();

    @Override
    public String getJSName() {
        return "getCurLocation";
    }

    /**
     * A null response does nothing, so queued callbacks stay pending for a later result.
     */
    private void dispatchLocation(AYLocation response) {
        try {
            if (response != null) {
                double latitude = response.getLatitude();
                double longitude = response.getLongitude();
                JSONObject jsonObject = new JSONObject();
                JSONObject result = new JSONObject();
                // A location without a city is reported as failure, with a localized message and
                // an empty result object.
                if (response.getCity() == null) {
                    jsonObject.put("status", "fail");
                    jsonObject.put("message", AppResourceUtils.getResourceString(context, R.string.qy_lego_unknow_error));
                    jsonObject.put("result", new JSONObject());
                    for (JsBridgeNativeCallBack callback : callBacks) {
                        callback.onCallback(jsonObject);
                    }
                    callBacks.clear();
                    return;
                }
                jsonObject.put("status", "success");
                jsonObject.put("message", "success");
                // Latitude maps to "y" and longitude to "x". Both "mark" and "address" carry
                // getAddress.
                result.put("y", latitude);
                result.put("x", longitude);
                result.put("mark", response.getAddress());
                result.put("district", response.getDistrict());
                result.put("city", response.getCity());
                result.put("province", response.getProvince());
                result.put("street", response.getStreet());
                result.put("streetNumber", response.getStreetNumber());
                result.put("address", response.getAddress());
                jsonObject.put("result", result);
                for (JsBridgeNativeCallBack callback : callBacks) {
                    callback.onCallback(jsonObject);
                }
                callBacks.clear();
            }
        } catch (JSONException e) {
            // When a JSONException occurs, the list is not cleared, so those callbacks remain
            // queued.
            e.printStackTrace();
        }
    }

    private void initLocationOption() {
        //创建定位服务引用
        service = MapServiceUtil.getLocationService();
        //初始化定位服务
        service.init(context);
        // The callback is registered after init and before start.
        service.setCallBack(this::dispatchLocation);
        //启动定位
        service.start();
    }

    /**
     * 获取定位开关
     *
     * @return true-打开 false-关闭
     */
    public boolean isLocationEnabled() {
        // The value starts as LOCATION_MODE_OFF. If the setting cannot be read, the method returns
        // false.
        int locationMode = Settings.Secure.LOCATION_MODE_OFF;
        try {
            locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }


    @Override
    public void jsToNative() {
        // The callback is queued only when location is enabled. The disabled branch never calls
        // it.
        if (isLocationEnabled()) {
            if (callBacks != null) {
                callBacks.add(callBack);
            }
            initLocationOption();
        } else {
            ToastUtil.getInstance().showShortToast(R.string.qy_lego_turn_on_locaion);
            if (ContextUtil.activityAvaliable((Activity) context)) {
                ((Activity) context).finish();
            }
        }

    }
}
