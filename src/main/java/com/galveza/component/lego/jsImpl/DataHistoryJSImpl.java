/*
 * Opens a record's history page when the page calls showDataHistory. The appType value picks the
 * route. "information" goes to "/coreflow/info/history" with the table and record ids. "workflow"
 * goes to "/coreflow/history" with the node id, the record id sent as instanceId, and the real
 * handler. Any other appType does nothing. Both routes start the postcard through RxResult on a
 * FragmentActivity and fall back to plain ARouter navigation otherwise.
 */
package com.galveza.component.lego.jsImpl;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.altano.base.cache.Cache;
import com.galveza.component.lego.core.JsTemplateAbsImpl;
import com.wkjack.rxresultx.RxResult;

public class DataHistoryJSImpl extends JsTemplateAbsImpl {
    @Override
    public String getJSName() {
        return "showDataHistory";
    }

    @Override
    public void jsToNative() {
        String appId = data.optString("appId");
        String appType = data.optString("appType");
        String tableId = data.optString("tableId");
        String recordId = data.optString("recordId");
        String nodeId = data.optString("nodeId");
        String entId = data.optString("spaceId");
        // When the page omits spaceId, the enterprise id stored in Cache under
        // "CacheKey_USER_ENT_ID" is used instead.
        if (TextUtils.isEmpty(entId)) {
            entId = (String) Cache.get("CacheKey_USER_ENT_ID");
        }
        String realHandler = data.optString("realHandler");
        Postcard cardDetail = null;
        if ("information".equals(appType)) {
            cardDetail = ARouter.getInstance().build("/coreflow/info/history")
                    .withString("appId", appId)
                    .withString("tableId", tableId)
                    .withString("recordId", recordId)
                    .withString("entId", entId);
            if (context instanceof FragmentActivity) {
                RxResult.in((FragmentActivity) context).start(cardDetail, null);
            } else {
                cardDetail.navigation();
            }

        } else if ("workflow".equals(appType)) {
            // The workflow route fixes appType to "workflow" and sends realHandler under the key
            // real_handler. Its record id travels as instanceId, not recordId.
            cardDetail = ARouter.getInstance().build("/coreflow/history")
                    .withString("appId", appId)
                    .withString("nodeId", nodeId)
                    .withString("instanceId", recordId)
                    .withString("entId", entId)
                    .withString("appType", "workflow")
                    .withString("real_handler", realHandler);
            if (context instanceof FragmentActivity) {
                RxResult.in((FragmentActivity) context).start(cardDetail, null);
            } else {
                cardDetail.navigation();
            }

        }
    }
}
