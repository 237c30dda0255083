/*
 * Static helpers that reach the map module only through ARouter paths from MapRouterTable. One
 * fetches the location provider; the others build page postcards with extras and launch them. Map
 * location launches for a result, either by request code or through RxResult with a callback. Map
 * view goes through RxResult when given a FragmentActivity, and by plain navigation otherwise.
 */
package com.galveza.export.component_map;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.Postcard;
import com.wkjack.rxresultx.RxResult;
import com.wkjack.rxresultx.RxResultCallback;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 地图
 */

public class MapServiceUtil {

    /**
     * ARouter's navigation() on a provider path returns the provider instance, which is cast here
     * to GetLocationService.
     */
    public static GetLocationService getLocationService(){
        return (GetLocationService) ARouter.getInstance().build(MapRouterTable.SERVICE_GET_LOCATION).navigation();
    }



    public static void navigateMapLocation(FragmentActivity context, boolean canMoveMap, String locType, String actionName,
                                           double latitude, double longitude, Bundle extraPoi,
                                           int requestCode, RxResultCallback callback){

        /**
         * canMoveMap : 是否支持移动地图
         * locType : 定位类型
         * actionName : 自定义底部按钮名称
         * latitude; 纬度
         * longitude；经度
         * extraPoi; 额外发送的POI
         */
        Postcard postcard = ARouter.getInstance()
                .build(MapRouterTable.PATH_PAGE_MAP_LOCATION)
                .withBoolean("canMoveMap" , canMoveMap);
        if(!TextUtils.isEmpty(locType)){
            postcard.withString("locType" , locType);
        }
        if(!TextUtils.isEmpty(actionName)){
            postcard.withString("actionName" , actionName);
        }
        // Coordinates go in only as a pair, and only when both are nonzero: latitude 0 with
        // longitude 116.4 adds neither key.
        if(latitude != 0 && longitude != 0){
            postcard.withDouble("latitude" , latitude);
            postcard.withDouble("longitude" , longitude);
        }
        if( extraPoi != null){
            postcard.withParcelable("extraPoi" , extraPoi);
        }
        // With no callback the page starts for a result under requestCode; otherwise RxResult gets
        // the postcard and callback, and requestCode is not used.
        if(callback == null){
            postcard.navigation(context ,requestCode);
        }else{
            RxResult.in(context).start(postcard , callback);
        }
    }

    public static void navigateMapView(double latitude,double longitude, String address, String action_from, String entId){
        navigateMapView(null, latitude, longitude, address, action_from, entId);
    }

    public static void navigateMapView(Context context, double latitude,double longitude, String address, String action_from, String entId){
        Postcard postcard = ARouter.getInstance()
                .build(MapRouterTable.PATH_PAGE_MAP_VIEW)
                .withDouble("latitude" , latitude)
                .withDouble("longitude" , longitude)
                .withString("address", address)
                .withString("jumpSource", action_from)
                .withString("entId", entId);
        // A null or non-FragmentActivity context, as passed by the overload without one, falls
        // back to navigation() with no context and no callback.
        if (context instanceof FragmentActivity){
            RxResult.in((FragmentActivity) context).start(postcard , null);
        }else {
            postcard.navigation();
        }
    }



}
