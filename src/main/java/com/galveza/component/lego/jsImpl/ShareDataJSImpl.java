/*
 * Opens the share page for one or more records of an app and tells the page when sharing finished
 * with RESULT_OK. jsToNative checks the ids, and handleShareResult receives the share page's
 * result through RxResult.
 */
package com.galveza.component.lego.jsImpl;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.utils.CollectionUtil;
import com.galveza.component.lego.core.JsTemplateAbsImpl;
import com.galveza.flowbase.util.JsonUtil;
import com.wkjack.rxresultx.RxResult;
import com.wkjack.rxresultx.RxResultInfo;

import java.util.ArrayList;

public class ShareDataJSImpl extends JsTemplateAbsImpl {
    private void handleShareResult(RxResultInfo info) {
        // Only RESULT_OK replies, with {"success":1} sent as a string and holding a number rather
        // than the "1" used by the other share handlers. Cancelling gives no callback.
        if(info.getResultCode()== Activity.RESULT_OK){
            JSONObject object=new JSONObject();
            object.put("success",1);
            callBack.onCallback(object.toJSONString());
        }
    }

    @Override
    public String getJSName() {
        return "shareData";
    }

    @Override
    public void jsToNative() {
        String spaceId = data.optString("spaceId");
        String appId= data.optString("appId");
        ArrayList<String> recordIds = new ArrayList<>();
        String recordId= data.optString("recordId");
        // recordId carries a JSON list of ids. It is parsed by JsonUtil.jsonToList and copied into
        // an ArrayList because withStringArrayList takes that type.
        recordIds.addAll(JsonUtil.jsonToList(recordId));
        // A missing spaceId or appId, or an empty id list, returns without opening anything or
        // calling back.
        if(TextUtils.isEmpty(spaceId) || TextUtils.isEmpty(appId)
                || CollectionUtil.isEmpty(recordIds))
        {
            return;
        }
        Postcard postcard = ARouter.getInstance().build("/coreflow/info/share")
                .withString("entId", spaceId)
                .withString("appId", appId)
                .withStringArrayList("recordIds", recordIds);
        RxResult.in((FragmentActivity) context).start(postcard, info -> handleShareResult(info));
    }

}
