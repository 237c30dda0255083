/*
 * Opens an app-center entry for jumpToAppList, passing the page's "link" as the app id along with
 * its "title".
 */
package com.galveza.component.lego.jsImpl;

import com.galveza.component.lego.core.JsTemplateAbsImpl;
import com.galveza.export.router.RouterServiceUtil;

public class JumpToAppListJSImpl extends JsTemplateAbsImpl {
    @Override
    public String getJSName() {
        return "jumpToAppList";
    }

    @Override
    public void jsToNative() {
        try {
            String title = data.getString("title");
            String FaasAppId = data.getString("link");

            RouterServiceUtil.getAppCenterJumpService().activityJump(context, FaasAppId, title);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
