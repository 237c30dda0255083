/*
 * Opens the text editor page through ARouter, passing the content, editability, space id and
 * optional title from the JS call, and waits for its result through RxResult. When the editor
 * returns RESULT_OK, the edited text goes back to JS as {"text": ...}.
 */
package com.galveza.component.lego.jsImpl;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.Postcard;
import com.altano.base.cache.Cache;
import com.galveza.component.lego.core.JsTemplateAbsImpl;
import com.wkjack.rxresultx.RxResult;
import com.wkjack.rxresultx.RxResultInfo;

import com.alibaba.android.arouter.launcher.ARouter;

import org.json.JSONException;
import org.json.JSONObject;

public class TextJSImpl extends JsTemplateAbsImpl {

    @Override
    public String getJSName() {
        return "showTextEditor";
    }

    /**
     * Any result other than RESULT_OK produces no callback, so the JS side hears nothing for a
     * cancelled edit.
     */
    private void onTextEditResult(RxResultInfo rxResultInfo) {
        if (rxResultInfo.getResultCode() == Activity.RESULT_OK) {
            try {
                String content = rxResultInfo.getData().getStringExtra("content");
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("text", content);
                callBack.onCallback(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void jsToNative() {

        String content = data.optString("content");
        boolean isEdit = data.optBoolean("editable");
        String entId = data.optString("spaceId");
        String title = data.optString("name");

        // A missing or empty spaceId falls back to the enterprise id cached for the current user.
        if (TextUtils.isEmpty(entId)) {
            entId = (String) Cache.get("CacheKey_USER_ENT_ID");
        }

        Postcard postcard = ARouter.getInstance().build("/coreflow/textEdit")
                .withString("content", content)
                .withBoolean("isEdit", isEdit)
                .withString("entId", entId);

        // An empty name leaves the title extra unset instead of passing an empty string.
        if(!TextUtils.isEmpty(title)){
            postcard.withString("title", title);
        }
        // The cast requires the bridge context to be a FragmentActivity; any other context throws
        // ClassCastException here.
        RxResult.in(((FragmentActivity) context)).start(postcard, this::onTextEditResult);
    }
}
