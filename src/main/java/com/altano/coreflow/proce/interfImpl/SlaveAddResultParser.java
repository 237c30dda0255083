/*
 * Classifies the failures in a detail-row creation response. It returns [true] when the tallies
 * count as no error, or [false, SlaveAddErrorEntity] with a count for each kind. Each entry of
 * "data.failed" is tested with FormUtil, first as a verification failure, then as a uniqueness
 * failure, and anything else counts as unknown. FormUtil.hasSlaveError then decides whether the
 * tallies mean failure.
 */
package com.altano.coreflow.proce.interfImpl;

import io.reactivex.functions.Function;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altano.coreflow.entity.SlaveAddErrorEntity;
import com.altano.coreflow.util.FormUtil;

/**
 * 明细行新建的数据返回时的错误解析
 * 可以拿到验证失败的条数、唯一性失败的条数
 */
public class SlaveAddResultParser implements Function {

    @Override
    public Object apply(Object s) {
        JSONObject jsonObject = JSON.parseObject((String) s);

        // With no "failed" key under "data", the result is [true] and no entity is built.
        JSONObject dataJson = jsonObject.getJSONObject("data");

        /**error message*/
        if (dataJson.containsKey("failed")) {
            SlaveAddErrorEntity errorEntity = new SlaveAddErrorEntity();
            JSONArray failedJson = dataJson.getJSONArray("failed");
            int size = failedJson.size();

            // 失败值
            JSONObject errJson;
            for (int i = 0; i < size; i++) {
                errJson = failedJson.getJSONObject(i);

                // The checks run in this order, so an entry that matches both the verify and
                // repeat tests counts only as a verification failure. The stored verify message
                // comes from the first entry whose message is non-empty.
                if (FormUtil.isVerifyFailData(errJson)) {
                    errorEntity.setVerifyFailCount(errorEntity.getVerifyFailCount() + 1);
                    if (TextUtils.isEmpty(errorEntity.getVerifyMsg())) {
                        errorEntity.setVerifyMsg(FormUtil.getConfigVerifyFailMsg(errJson));
                    }
                } else if (FormUtil.isRepeatFailData(errJson)) {
                    errorEntity.setRepeatFailCount(errorEntity.getRepeatFailCount() + 1);
                } else {
                    errorEntity.setUnknownFailCount(errorEntity.getUnknownFailCount() + 1);
                }
            }

            // An empty "failed" array leaves every count at zero. Whether that is an error rests
            // on hasSlaveError; if it is not, control falls through to [true].
            if (FormUtil.hasSlaveError(errorEntity)) {
                return new Object[]{false, errorEntity};
            }

        }
        return new Object[]{true};

    }

}
