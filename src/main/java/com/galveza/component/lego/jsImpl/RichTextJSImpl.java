/*
 * Opens the native rich-text editor for a field and hands the edited HTML back to the page.
 * jsToNative builds an ARouter postcard for /coreflow/richtextEdit from the call's data. It starts
 * the postcard through RxResult, which delivers the editor's result to handleRichTextResult.
 */
package com.galveza.component.lego.jsImpl;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.altano.base.cache.Cache;
import com.galveza.component.lego.core.JsTemplateAbsImpl;
import com.wkjack.rxresultx.RxResult;
import com.wkjack.rxresultx.RxResultInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class RichTextJSImpl extends JsTemplateAbsImpl {
    private void handleRichTextResult(RxResultInfo info) {
        // Only RESULT_OK answers the page, as {"text": content extra}; a cancelled editor leaves
        // the callback uncalled.
        if (info.getResultCode() == Activity.RESULT_OK) {
            try {
                String htmlText = info.getData().getStringExtra("content");
                JSONObject object = new JSONObject();
                object.put("text", htmlText);
                callBack.onCallback(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public String getJSName() {
        return "showRichTextEditor";
    }

    @Override
    public void jsToNative() {
        String content = data.optString("content");
        String name = data.optString("name");
        boolean editable = data.optBoolean("editable");
        String spaceId = data.optString("spaceId");
        if (TextUtils.isEmpty(spaceId)) {
            // Without a spaceId in the call, the enterprise id cached under CacheKey_USER_ENT_ID
            // is used; the cast expects a String there.
            spaceId = (String) Cache.get("CacheKey_USER_ENT_ID");
        }
        String tableId  = data.optString("tableId");
        // The page's fieldId is passed to the editor as its id extra.
        String recordId  = data.optString("fieldId");

        Postcard postcard = ARouter.getInstance().build("/coreflow/richtextEdit")
                .withString("content", content)
                .withString("title", name)
                .withBoolean("isEdit", editable)
                .withString("entId", spaceId)
                .withString("table_id", tableId)
                .withString("id", recordId)
                ;
        // RxResult needs the inherited context to be a FragmentActivity; any other context throws
        // ClassCastException here.
        RxResult.in((FragmentActivity) context).start(postcard, info -> handleRichTextResult(info));
    }

}
