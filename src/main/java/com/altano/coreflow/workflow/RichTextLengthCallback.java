/*
 * Handles the server's length report for rich text by parsing a JSON array and comparing each
 * entry's "length" with maxLength. A length below maxLength shows the exit dialog; otherwise
 * doing() runs. A failed request also runs doing().
 */
package com.altano.coreflow.workflow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;

public class RichTextLengthCallback extends AyResponseCallback<String> {
    public final RichTextEdtActivity richTextActivity;
    public final int maxLength;

    public RichTextLengthCallback(RichTextEdtActivity _activity, int _maxLength){
        richTextActivity=_activity;
        maxLength=_maxLength;
    }

    @Override
    public void onSuccess(String s) {
        super.onSuccess(s);
        JSONArray data = JSON.parseArray(s);
        // Each entry triggers its own call: with maxLength 100, a length of 80 shows the exit
        // dialog, and a length of 100 calls doing().
        for (int i = 0; i < data.size(); i++) {
            JSONObject obj = data.getJSONObject(i);
            // getIntValue yields 0 for a missing key, which counts as below any positive
            // maxLength.
            int result = obj.getIntValue("length");
            if (maxLength > result) {
                richTextActivity.showExitDialog();
            } else {
                richTextActivity.doing();
            }
        }
    }

    @Override
    public void onFail(ApiException e) {
        super.onFail(e);
        richTextActivity.doing();
    }
}
