package com.galveza.export.component_map;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 获取经纬度定位
 */
public interface GetLocationService extends IProvider {
    /**
     * Receives each location result. It is set through setCallBack, so it stays unset until that
     * call is made.
     */
    interface GetLocationCallback {
        void getLocation(AYLocation location);
    }
    /**
     * 初始化SDK
     *
     * @param context
     * @param ak
     */
    void initSDK(Context context, String ak);

    /**
     * 开始定位
     */
    void start();

    /**
     * 停止定位
     */
    void stop();

    /**
     * 同意隐私协议
     * @param context
     */
    void agreeApi(Context context);

    /**
     * 设置定位回调
     * @param getLocationCallback
     */
    void setCallBack(GetLocationCallback getLocationCallback);

}
