/*
 * Static helpers that look up the Bluetooth service provider and open the two search pages through
 * ARouter, using the paths in BluetoothRouterTable. Variants that take a Context start the page
 * through RxResult so its result reaches an RxResultCallback. These return silently on a null
 * context and otherwise require a FragmentActivity.
 */
package com.galveza.export.bluetooth;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.Postcard;
import com.wkjack.rxresultx.RxResult;
import com.wkjack.rxresultx.RxResultCallback;

import com.alibaba.android.arouter.launcher.ARouter;

public class BluetoothServiceUtil {

    public static IBluetoothService getBluetoothService() {
        return (IBluetoothService) ARouter.getInstance().build(BluetoothRouterTable.PATH_SERVICE_BLUETOOTH).navigation();
    }

    /**
     * 跳转蓝牙搜索页
     */
    public static void navigateBluetoothSearch(Context context, String entId,RxResultCallback rxResultCallback) {
        if (context == null ){
            return;
        }
        // searchType is set to true only here; the entId-only overload omits it and navigates
        // without a result callback.
        Postcard postcard = ARouter.getInstance().build(BluetoothRouterTable.PATH_PAGE_BLUETOOTH_SEARCH)
                .withString("entId", entId)
                .withBoolean("searchType", true);

        RxResult.in((FragmentActivity) context).start(postcard, rxResultCallback);
    }

    /**
     * 跳转蓝牙搜索页
     */
    public static void navigateBluetoothSearch(String entId) {
        ARouter.getInstance().build(BluetoothRouterTable.PATH_PAGE_BLUETOOTH_SEARCH)
                .withString("entId", entId)
                .navigation();
    }

    /**
     * 跳转传感器蓝牙搜索页
     */
    public static void navigateSensorBluetoothSearch(Context context, RxResultCallback rxResultCallback) {
        if (context == null ){
            return;
        }
        // No extras are sent to the sensor search page.
        Postcard postcard = ARouter.getInstance().build(BluetoothRouterTable.PATH_PAGE_BLUETOOTH_SENSOR_SEARCH);
        RxResult.in((FragmentActivity) context).start(postcard, rxResultCallback);
    }

}
