/*
 * Shows one place on the native map view. It passes the request's y and x as coordinates and its
 * "mark" as the place name, and it sends no callback to the page.
 */
package com.galveza.component.lego.jsImpl;

import com.galveza.component.lego.core.JsTemplateAbsImpl;
import com.galveza.export.component_map.MapServiceUtil;

/**
 * 查看地点
 */
public class MapShowJSImpl extends JsTemplateAbsImpl {

    @Override
    public String getJSName() {
        return "openLocation";
    }

    @Override
    public void jsToNative() {
        double y = data.optDouble("y");
        double x = data.optDouble("x");
        String address = data.optString("address");
        String name = data.optString("mark");
        MapServiceUtil.navigateMapView(context, y, x, name, null, null);
    }
}
