/*
 * Static helpers that open the IoT video activity through ARouter and look up the IIOTService
 * provider registered under PATH_SERVICE_IOT.
 */
package com.galveza.component.iot.api;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.wkjack.rxresultx.RxResult;

/**
 * IOT服务
 */
public class IOTServiceUtil {

    /**
     * 设备监控页面
     */
    public static void navigateToPreVideoPage(String filepath, String videoName) {
        // Passes a null context, so the instanceof check fails and plain ARouter navigation is
        // used.
        navigateToPreVideoPage(null, filepath, videoName);
    }

    /**
     * 设备监控页面
     */
    public static void navigateToPreVideoPage(Context context, String filepath, String videoName) {
        Postcard postcard = ARouter.getInstance().build(IOTRouterTable.jianKongVideoActivityPath)
                .withString("path", filepath)
                .withString("videoName", videoName)
                .withBoolean("isVideo", true);
        // With a FragmentActivity the postcard starts through RxResult bound to that activity; any
        // other context, or null, falls back to postcard.navigation().
        if (context instanceof FragmentActivity){
            RxResult.in((FragmentActivity)context).start(postcard, null);
        } else {
            postcard.navigation();
        }
    }

    /**
     * 获取IOT服务
     */
    public static IIOTService getIOTService()
    {
        // The result is cast directly, so an object of another type under this path throws
        // ClassCastException.
        return (IIOTService) ARouter.getInstance()
                .build(IOTRouterTable.PATH_SERVICE_IOT)
                .navigation();
    }

}
