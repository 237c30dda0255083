/*
 * Handles the JS call "openColleagueDetail": it takes login_id and name from the call data and
 * opens that colleague's detail page.
 */
package com.galveza.component.lego.jsImpl;

import com.galveza.component.lego.core.JsTemplateAbsImpl;
import com.galveza.export.ayprivate.AyPrivateServiceUtil;

/**
 * name : OpenColleagueDetailJSImpl <br>
 * description : 打开同事详情 <br>
 */

public class OpenColleagueDetailJSImpl extends JsTemplateAbsImpl{
    @Override
    public String getJSName() {
        return "openColleagueDetail";
    }

    @Override
    public void jsToNative() {
        String loginId = data.optString("login_id");
        String title = data.optString("name");
        // The login id is trimmed of surrounding whitespace before the lookup; the name is passed
        // through unchanged.
        AyPrivateServiceUtil.navigateColleagueDetailPage(context, loginId.trim(), title, false, true, "");
    }
}
