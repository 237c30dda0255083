/*
 * Opens the message-center discussion page for one record when the page calls commentData. The
 * checks run in order: space and app ids must be present; appType must be "information" or
 * "workflow"; instanceId must be present; information records also need a tableId. Any failed
 * check returns without a reply.
 */
package com.galveza.component.lego.jsImpl;

import android.content.Context;
import android.text.TextUtils;

import com.altano.appresource.entity.MessageCenterDataItemEntity;
import com.altano.base.utils.CollectionUtil;
import com.galveza.component.lego.core.JsTemplateAbsImpl;
import com.galveza.export.messagecenter.MessageCenterAltServiceUtil;

public class DiscussJSImpl extends JsTemplateAbsImpl {

    private static final String TYPE_INFO = "information";
    private static final String TYPE_WF = "workflow";

    @Override
    public String getJSName() {
        return "commentData";
    }

    @Override
    public void jsToNative() {
        String entId = data.optString("spaceId");
        String appType = data.optString("appType");
        String appId = data.optString("appId");
        String tableId = data.optString("tableId");
        String recordId = data.optString("instanceId");
        if (TextUtils.isEmpty(entId) || TextUtils.isEmpty(appId)) {
            return;
        }
        if (!CollectionUtil.in(new String[]{TYPE_WF, TYPE_INFO}, appType)) {
            return;
        }
        if (TextUtils.isEmpty(recordId)) {
            return;
        }
        if (TYPE_INFO.equals(appType) && TextUtils.isEmpty(tableId)) {
            return;
        }

        // Both branches use this.context. For workflow, tableId is set to "" before navigation, so
        // a tableId sent by the page is not passed on.
        Context context;
        if (TYPE_INFO.equals(appType)) {
            context = this.context;
        } else if (TYPE_WF.equals(appType)) {
            context = this.context;
            tableId = "";
            MessageCenterDataItemEntity entity = new MessageCenterDataItemEntity();
            entity.setApp_key(appType + "_" + appId + "_instance_" + recordId);
            entity.setApp_type(appType);
        } else {
            return;
        }
        // The page's instanceId is passed as the record id, and spaceId as the enterprise id.
        MessageCenterAltServiceUtil.navigateMsgCenterAltDetailPage(context, appId, tableId, recordId, appType, entId);
    }

}
