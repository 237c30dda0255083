/*
 * Lets a web page pick a place on the native map picker and returns the chosen place as JSON.
 * jsToNative reads the coordinate type and an optional preset point from the request, then opens
 * the picker with a confirm label. The picker's result intent is mapped back to the page's keys
 * inside the result lambda. Results other than RESULT_OK (-1) are dropped, and so the callback is
 * not invoked for them.
 */
package com.galveza.component.lego.jsImpl;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.altano.appresource.util.AppResourceUtils;
import com.galveza.component.lego.R;
import com.galveza.component.lego.core.JsTemplateAbsImpl;
import com.galveza.export.component_map.MapServiceUtil;
import com.wkjack.rxresultx.RxResultInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择地点
 */
public class LocationJSImpl extends JsTemplateAbsImpl {

    @Override
    public String getJSName() {
        return "getLocation";
    }

    @Override
    public void jsToNative() {
        String type = data.optString("type");
        // The type is whitelisted. Any other value, including a missing one, falls back to
        // "bd09ll". For example, "wgs84" becomes "bd09ll".
        if (!"gcj02".equals(type) && !"bd09".equals(type) && !"bd09ll".equals(type)) {
            type = "bd09ll";
        }
        // A default of 0 doubles as "not provided" for both coordinates.
        double y = data.optDouble("y", 0);
        double x = data.optDouble("x", 0);
        String address = data.optString("address");
        Bundle bundle = null;
        String name = data.optString("mark");
        String city = data.optString("city");
        // A preset point is sent only when both coordinates are nonzero. For y=30, x=0 the bundle
        // stays null and the picker opens without a preset point.
        if (y != 0 && x != 0) {
            bundle = new Bundle();
            bundle.putString("address", address);
            bundle.putDouble("y", y);
            bundle.putDouble("x", x);
            bundle.putString("name", name);
            bundle.putString("city", city);
            bundle.putBoolean("isPano", true); //全景图参数固定为可用
        }

        // This effectively-final copy is needed because type is reassigned above, and the lambda
        // cannot capture a reassigned local.
        String finalType = type;
        MapServiceUtil.navigateMapLocation((FragmentActivity) context,
            true, finalType,
            AppResourceUtils.getResourceString(context, R.string.qy_resource_sure),
            0, 0, bundle, 0, response -> {
                // 返回结果
                if (-1 == response.getResultCode()) {
                    // 解析数据
                    Intent intent = response.getData();
                    // This code is reached only for RESULT_OK. A cancelled pick never answers the
                    // page.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // Latitude is written to "y" and longitude to "x", matching the request's
                        // keys. A missing extra becomes 0.
                        jsonObject.put("y", intent.getDoubleExtra("latitude", 0D));
                        jsonObject.put("x", intent.getDoubleExtra("longitude", 0D));
                        String nameStr = intent.getStringExtra("name");
                        // A null name becomes "" so that the contains checks below cannot throw.
                        if (nameStr == null) {
                            nameStr = "";
                        }
                        // When the picked name contains either of the generic "current" or "fixed"
                        // location labels, "mark" takes the address instead. Otherwise "mark"
                        // takes the raw name extra.
                        jsonObject.put("mark", (nameStr.contains(AppResourceUtils.getResourceString(R.string.qy_resource_current_location)) || nameStr.contains(AppResourceUtils.getResourceString(R.string.qy_resource_fixed_location))) ? intent.getStringExtra("address") : intent.getStringExtra("name"));
                        jsonObject.put("city", intent.getStringExtra("city"));
                        jsonObject.put("district", intent.getStringExtra("district"));
                        jsonObject.put("province", intent.getStringExtra("province"));
                        jsonObject.put("street", intent.getStringExtra("street"));
                        jsonObject.put("streetNumber", intent.getStringExtra("streetNumber"));
                        jsonObject.put("address", intent.getStringExtra("address"));
                        // 回调
                        callBack.onCallback(jsonObject);
                    } catch (JSONException e) {
                        // A JSON failure is only logged, and the page receives no callback.
                        e.printStackTrace();
                    }
                }
            }
        );
    }
}
