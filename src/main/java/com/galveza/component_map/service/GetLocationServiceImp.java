/*
 * Gets the device location through the AMap location SDK and hands it to queued callers as a
 * routed service. initSDK sets the API key and privacy-shown flags, and agreeApi records privacy
 * consent. init then asks for location permissions on a FragmentActivity, and when that request
 * returns, configLocationClient builds and starts a client. Callbacks added with setCallBack wait
 * in a concurrent queue. The next fix drains the queue, converts the fix through TransLocationData
 * for each callback, then stops and drops the client, so another fix needs another init.
 */
package com.galveza.component_map.service;

import android.Manifest;
import android.content.Context;

import androidx.annotation.Keep;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.services.core.ServiceSettings;
import com.altano.permission.PermissionXUtil;
import com.galveza.export.component_map.GetLocationService;

import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

@Route(path = "/map/api/GetLocationService")
@Keep
public class GetLocationServiceImp implements AMapLocationListener, GetLocationService {
    /**
     * Pending callbacks; the concurrent queue lets setCallBack offer from any thread while the SDK
     * listener polls, without extra locking.
     */
    public ConcurrentLinkedQueue<GetLocationService.GetLocationCallback> queue = new ConcurrentLinkedQueue<>();

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        try {
            GetLocationCallback callback;
            // Polling until null empties the queue, so each callback gets one fix and is removed;
            // a callback offered while draining still receives this same fix.
            while ((callback = queue.poll()) != null) {
                try {
                    // The inner catch keeps one throwing callback from cutting off the rest; each
                    // callback gets its own freshly converted AYLocation.
                    callback.getLocation(TransLocationData.transBaiduData(aMapLocation));
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
        }
        // Although the option asks for repeated fixes, the client is stopped and nulled after the
        // first fix; later start calls do nothing until configLocationClient runs again.
        if (locationClient != null) {
            locationClient.stopLocation();
        }
        locationClient = null;
    }

    public AMapLocationClient locationClient;

    @Override
    public void start() {
        // Does nothing before a client exists, for example while the permission request is still
        // pending.
        if (locationClient != null) {
            locationClient.startLocation();
        }
    }

    @Override
    public void stop() {
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient = null;
        }
    }

    /**
     * Builds a client with this object as its listener, applies the options and starts it at once;
     * any exception is only printed, which can leave the field null or holding an unconfigured
     * client.
     */
    private void configLocationClient(Context context) {
        try {
            locationClient = new AMapLocationClient(context);
            locationClient.setLocationListener(this);
            //初始化定位参数
            AMapLocationClientOption locationOption = new AMapLocationClientOption();
            //设置定位模式为Hight_Accuracy高精度模式。
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置返回地址信息
            locationOption.setNeedAddress(true);
            //设置不只定位一次
            locationOption.setOnceLocation(false);
            //设置强制刷新WIFI
            locationOption.setWifiActiveScan(true);
            //设置不允许模拟位置
            locationOption.setMockEnable(false);
            //设置定位间隔,单位毫秒
            locationOption.setInterval(5 * 60 * 1000);
            locationOption.setNeedAddress(true);
            //设置定位参数
            locationClient.setLocationOption(locationOption);

            start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 申请定位权限
     */
    private void requestLocationPermission(Context context) {
        if (context == null) {
            return;
        }
        String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        // Contexts that are not a FragmentActivity get no permission request, so no client is ever
        // configured for them.
        if (context instanceof FragmentActivity) {
            PermissionXUtil.progressWithReason(((FragmentActivity) context), perms)
                    .request((allGranted, grantedList, deniedList) -> handlePermissionResult(context, allGranted, grantedList, deniedList));
        }
    }

    private void handlePermissionResult(Context context, boolean allGranted, List
            grantedList, List deniedList) {
        // The client is configured whatever the grant result, since allGranted and the lists are
        // not read.
        configLocationClient(context);
    }

    /**
     * Applies one key to the location client, the map SDK and the search services, then marks the
     * privacy notice as shown and containing the policy.
     */
    @Override
    public void initSDK(Context context, String AppKey) {
        //隐私合规接口
        AMapLocationClient.setApiKey(AppKey);
        MapsInitializer.setApiKey(AppKey);
        ServiceSettings.getInstance().setApiKey(AppKey);
        MapsInitializer.updatePrivacyShow(context, true, true);
        AMapLocationClient.updatePrivacyShow(context, true, true);
    }

    @Override
    public void agreeApi(Context context) {
        //隐私合规接口
        MapsInitializer.updatePrivacyAgree(context, true);
        AMapLocationClient.updatePrivacyAgree(context, true);
    }

    @Override
    public void init(Context context) {
        requestLocationPermission(context);
    }

    @Override
    public void setCallBack(GetLocationCallback callback) {
        // Only queues the callback; it fires when a client produces its next fix, so init must
        // also have run.
        queue.offer(callback);
    }
}
