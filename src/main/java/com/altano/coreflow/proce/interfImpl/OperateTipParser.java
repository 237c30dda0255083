/*
 * Turns an operation response into a pair [Boolean, String message] for display. The size of the
 * list given at construction picks single-item or batch wording. It never throws an ApiException,
 * and the "code" affects the result only when exactly one item was sent.
 */
package com.altano.coreflow.proce.interfImpl;

import io.reactivex.functions.Function;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.coreflow.CoreFlowStringResourceIds;

import java.util.List;

public class OperateTipParser implements Function {

    /**
     * Items the operation was sent for; only the list's size is read.
     */
    private final List items;

    public OperateTipParser(List items) {
        this.items = items;
    }

    @Override
    public Object apply(Object t) {
        JSONObject jsonObject = JSON.parseObject((String) t);
        int code = jsonObject.getIntValue("code");

        {
            // With one item, code 6141000 gives true and the single-item result message. Codes
            // 6141001, 6141002 or 6145000 give true with the fail message, and any other code
            // gives false with that same fail message. Zero items or two or more always get true
            // and the batch message.
            if (items.size() == 1) {
                if (code == 6141000) {
                    return new Object[]{true, AppResourceUtils.getResourceString(CoreFlowStringResourceIds.singleItemResultMsg)};
                } else if (code == 6141001 || code == 6141002 || code == 6145000) {
                    return new Object[]{true, AppResourceUtils.getResourceString(CoreFlowStringResourceIds.singleItemFailMsg)};
                } else {
                    return new Object[]{false, AppResourceUtils.getResourceString(CoreFlowStringResourceIds.singleItemFailMsg)};
                }
            } else {
                return new Object[]{true, AppResourceUtils.getResourceString(CoreFlowStringResourceIds.batchItemResultMsg)};
            }
        }
    }

}
