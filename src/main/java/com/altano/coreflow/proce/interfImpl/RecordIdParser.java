/*
 * Validates a record save response and returns the raw response string unchanged when it passes,
 * leaving further parsing to the caller. Verification failures throw with code 1006 first, and
 * after that only status 1200 is accepted.
 */
package com.altano.coreflow.proce.interfImpl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.util.FormUtil;

import io.reactivex.functions.Function;

public class RecordIdParser implements Function {
    @Override
    public Object apply(Object t) throws ApiException {

        String str = (String) t;
        JSONObject json = JSON.parseObject(str);

        /**
         * 校验--失败
         */
        if (FormUtil.isVerifyFailData(json)) {
            throw new ApiException(1006, json.getString("msg"));
        }

        int status = json.getIntValue("status");
        switch (status) {
            case 1200 : {
                Object recordIdObj = json.get("recordId");

                // recordId may be a plain value or an object, and only an object whose inner
                // status is 500 fails; e.g. {"recordId":{"status":500,"ideError":"x"}} throws with
                // message x.
                if (recordIdObj instanceof JSONObject) {
                    JSONObject recordObj = (JSONObject) recordIdObj;
                    if (recordObj.containsKey("status")) {
                        int recordStatus = recordObj.getIntValue("status");
                        if (recordStatus == 500) {
                            throw new ApiException(recordObj.getString("ideError"));
                        }
                    }
                }

                break;
            }
            case 1000 : {
                //报错
                String error = json.getString("error");
                // A missing error field becomes an empty message, thrown with status 1000.
                if (error == null) error = "";
                throw new ApiException(status, error);

            }
            default:
                // Any status other than 1200 or 1000 throws with an empty message.
                throw new ApiException("");
        }


        return str;
    }
}
