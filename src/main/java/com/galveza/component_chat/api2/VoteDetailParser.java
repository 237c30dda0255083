/*
 * Checks a vote response and binds its "result" to a VoteDetailBean; the text must be non-empty,
 * parse to an object, and report status and code both 200.
 */
package com.galveza.component_chat.api2;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.component_chat.models.VoteDetailBean;
import io.reactivex.functions.Function;

public class VoteDetailParser implements Function {

    @Override
    public Object apply(Object t) throws ApiException {
        // Empty text, or text that parses to null, fails with an ApiException that has no message.
        if (TextUtils.isEmpty((String) t) || JSON.parseObject((String) t) == null) {
            throw new ApiException();
        }

        int status = JSON.parseObject((String) t).getIntValue("status");
        int code = JSON.parseObject((String) t).getIntValue("code");
        if (status != 200 || code != 200) {
            throw new ApiException(JSON.parseObject((String) t).getString("msg"));
        }
        // The "result" value is taken as a string and parsed again, so both an object and its JSON
        // text form bind to VoteDetailBean.
        return JSON.parseObject(JSON.parseObject((String) t).getString("result"), VoteDetailBean.class);
    }
}
