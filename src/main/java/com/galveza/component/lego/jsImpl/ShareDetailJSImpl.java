/*
 * Shares an app card into a chat and returns whether the chat picker finished with RESULT_OK.
 * jsToNative fills an AppUrlCard from the call's data, wraps it in a ShareMsgEntity and gets a
 * Postcard from ChatServiceUtil. It starts the Postcard with RxResult, whose result goes to
 * handleShareResult.
 */
package com.galveza.component.lego.jsImpl;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.entity.AppUrlCard;
import com.altano.appresource.entity.ShareMsgEntity;
import com.galveza.component.lego.core.JsTemplateAbsImpl;
import com.galveza.export.chat.ChatServiceUtil;
import com.wkjack.rxresultx.RxResult;
import com.wkjack.rxresultx.RxResultInfo;

public class ShareDetailJSImpl extends JsTemplateAbsImpl {
    private void handleShareResult(RxResultInfo info) {
        JSONObject json  = new JSONObject();
        // Replies "1" on RESULT_OK and "0" otherwise, in both cases as a JSON string.
        if(info.getResultCode()==Activity.RESULT_OK){
            json.put("success","1");
        }else{
            json.put("success","0");
        }
        callBack.onCallback(json.toJSONString());

    }

    @Override
    public String getJSName() {
        return "shareAppCard";
    }

    @Override
    public void jsToNative() {
        try {
            String entId = data.optString("entId");
            String appType = data.optString("appType");
            String appId = data.optString("appId");
            String formId = data.optString("formId");
            String nodeId = data.optString("nodeId");
            String label = data.optString("label");
            AppUrlCard entity = new AppUrlCard();
            entity.setAppType(appType);
            entity.setAppId(appId);
            entity.setFormId(formId);
            entity.setNode(nodeId);
            entity.setLabel(label);
            // The call's entId is stored as the card's data enterprise id.
            entity.setDataEntId(entId);

            ShareMsgEntity shareMsgEntity = new ShareMsgEntity();
            // 14: app card share type
            shareMsgEntity.setmType(14);
            shareMsgEntity.setShareObject(entity);
            // Among the route arguments only the share entity and the true flag are set; the rest
            // are passed as null.
            Postcard postcard = ChatServiceUtil.navigateChatAddress(shareMsgEntity, null, null, null, null, null, null, true, null, null);
            // Any exception, such as a context that is not a FragmentActivity, is caught with no
            // toast or callback.
            RxResult.in((FragmentActivity) context).start(postcard, info -> handleShareResult(info));
        } catch (Exception e) {
        }
    }

}
