/*
 * Picks display styling for a workflow step from its FlowData type and status. getStepStyles
 * returns a three-element array holding a background colour string, a text colour int, and a label
 * string or null.
 */
package com.galveza.qy_portal.stepstyle;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.ColorParseUtil;
import com.galveza.flowbase.model.FlowData;
import com.galveza.qy_portal.R;

public class StepStyleProvider {
    
    /**
     * Defaults are a transparent background, white text and no label; flowData.getType() must be
     * non-null, since switching on a null String throws NullPointerException.
     */
    public final Object[] getStepStyles(Context context, FlowData flowData, CharSequence nodeName) {
        String bgColorStr = ColorParseUtil.toColorStr(Color.TRANSPARENT);
        int txtColor = Color.WHITE;
        String timeShow = null;
        switch (flowData.getType()) {
            // sendCopy changes only the text colour; the background stays transparent.
            case "sendCopy":
                txtColor = context.getResources().getColor(R.color.text_content_level2);
                break;
            case "monitor":
                // monitor, handled, current and unlisted types get a background only when nodeName
                // is non-empty.
                if (!TextUtils.isEmpty(nodeName)) {
                    bgColorStr = ColorParseUtil.toColorStr(context.getResources().getColor(R.color.qy_flow_current_step_monitor_bg));
                }
                break;
            case "history":
                // history always gets a background; its label is set only for finish, interrupt or
                // invalid status, and any other status leaves it null.
                bgColorStr = ColorParseUtil.toColorStr(context.getResources().getColor(R.color.qy_flow_current_step_history_bg));
                if ("finish".equals(flowData.getStatus())) {
                    timeShow = AppResourceUtils.getResourceString(R.string.qy_resource_finish);
                } else if ("interrupt".equals(flowData.getStatus())) {
                    timeShow = AppResourceUtils.getResourceString(R.string.qy_resource_interrupt);
                } else if ("invalid".equals(flowData.getStatus())) {
                    timeShow = AppResourceUtils.getResourceString(R.string.qy_resource_operate_invalid);
                }
                break;
            case "handled":
                if (!TextUtils.isEmpty(nodeName)) {
                    bgColorStr = ColorParseUtil.toColorStr(context.getResources().getColor(R.color.qy_flow_current_step_handled_bg));
                }
                break;
            case "current":
                if (!TextUtils.isEmpty(nodeName)) {
                    bgColorStr = ColorParseUtil.toColorStr(context.getResources().getColor(R.color.qy_flow_current_step_current_bg));
                }
                break;
            default:
                if (!TextUtils.isEmpty(nodeName)) {
                    bgColorStr = ColorParseUtil.toColorStr(context.getResources().getColor(R.color.qy_flow_current_step_other_bg));
                }
        }
        // Callers read by position: 0 is a String, 1 an autoboxed Integer, 2 a String or null.
        return new Object[]{bgColorStr, txtColor, timeShow};
        
    }
}
