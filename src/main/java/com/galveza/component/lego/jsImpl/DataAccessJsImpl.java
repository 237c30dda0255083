/*
 * Opens the data-access page for one record when the page calls showDataAccess. It reads three ids
 * from the bridge data and builds an ARouter postcard for "/coreflow/info/access". The postcard is
 * started through RxResult when the context is a FragmentActivity, and by plain navigation
 * otherwise.
 */
package com.galveza.component.lego.jsImpl;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.galveza.component.lego.core.JsTemplateAbsImpl;
import com.wkjack.rxresultx.RxResult;

public class DataAccessJsImpl extends JsTemplateAbsImpl {
    @Override
    public String getJSName() {
        return "showDataAccess";
    }

    @Override
    public void jsToNative() {
        String tableId = data.optString("tableId");
        String recordId = data.optString("recordId");
        String spaceId = data.optString("spaceId");
        // If any of the three ids is empty, the call returns silently; optString yields "" for a
        // missing key, so a missing id and an empty id are treated the same.
        if (TextUtils.isEmpty(tableId) || TextUtils.isEmpty(recordId) || TextUtils.isEmpty(spaceId)) {
            return;
        }
        // The page's spaceId is passed to the target page under the extra name "entId".
        Postcard cardDetail = ARouter.getInstance().build("/coreflow/info/access")
                .withString("tableId", tableId)
                .withString("recordId", recordId)
                .withString("entId", spaceId);
        if (context instanceof FragmentActivity) {
            RxResult.in((FragmentActivity) jsEntity.getContext())
                    .start(cardDetail, null);
        } else {
            cardDetail.navigation();
        }
    }
}
