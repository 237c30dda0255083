/*
 * Classifies the failures listed under "result.failed" of an add response. Each failure is counted
 * into a SlaveAddErrorEntity as verify, repeat, slave-single or unknown, and the first verify and
 * slave-single messages are kept. It returns [true] when no "failed" key exists or no error is
 * found. A slave-single error raises ApiException with its message; other errors reported by
 * FormUtil.hasSlaveError give [false, entity].
 */
package com.altano.coreflow.proce.interfImpl;

import io.reactivex.functions.Function;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.entity.SlaveAddErrorEntity;
import com.altano.coreflow.util.FormUtil;

public class SlaveAddErrorMapper implements Function {
    
    //验证失败，多多次，唯一，失败
    @Override
    public Object apply(Object stringObject) throws ApiException {
        // No status is checked; only the presence of "failed" in the result decides the early
        // success.
        JSONObject json = JSON.parseObject((String) stringObject);
        JSONObject resultJson = json.getJSONObject("result");
        if (!resultJson.containsKey("failed")) {
            return new Object[]{true};
        }
        
        SlaveAddErrorEntity errorEntity = new SlaveAddErrorEntity();
        JSONArray errorsArray = resultJson.getJSONArray("failed");
        
        JSONObject error;
        // The tests run in a fixed order, so a failure matching several is counted once, under the
        // first test that matches.
        for (int i = 0, j = errorsArray.size(); i < j; i++) {
            error = errorsArray.getJSONObject(i);
            if (FormUtil.isVerifyFailData(error)) {
                errorEntity.setVerifyFailCount(errorEntity.getVerifyFailCount() + 1);
                // Only the first verify message is stored; later verify failures only raise the
                // count.
                if (TextUtils.isEmpty(errorEntity.getVerifyMsg()))
                    errorEntity.setVerifyMsg(FormUtil.getConfigVerifyFailMsg(error));
            }else if (FormUtil.isRepeatFailData(error)) {
                errorEntity.setRepeatFailCount(errorEntity.getRepeatFailCount() + 1);
            }else if (FormUtil.isSlaveSingleFailData(error)) {
                errorEntity.setSlaveSingleFailCount(errorEntity.getSlaveSingleFailCount() + 1);
                if (TextUtils.isEmpty(errorEntity.getSlaveSingleMsg()))
                    errorEntity.setSlaveSingleMsg(FormUtil.getConfigSlaveSingleFailMsg(error));
            }else {
                errorEntity.setUnknownFailCount(errorEntity.getUnknownFailCount() + 1);
            }
        }

        if (FormUtil.hasSlaveSingleError(errorEntity))
            throw new ApiException(errorEntity.getSlaveSingleMsg());
        else if (FormUtil.hasSlaveError(errorEntity)) {
            return new Object[]{false, errorEntity};
        }
        return new Object[]{true};
    }
    
}
