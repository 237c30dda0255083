/*
 * Checks a vote response and turns its "result" array into a list of VoteMemberBean items once the
 * text is non-empty, parses to an object, and has status and code both 200.
 */
package com.galveza.component_chat.api2;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.component_chat.models.VoteMemberBean;
import io.reactivex.functions.Function;

public class VoteMemberListParser implements Function {

    @Override
    public Object apply(Object t) throws ApiException {
        // Empty text, or text that parses to null, is rejected with an ApiException that has no
        // message.
        if (TextUtils.isEmpty((String) t) || JSON.parseObject((String) t) == null) {
            throw new ApiException();
        }

        int status = JSON.parseObject((String) t).getIntValue("status");
        int code = JSON.parseObject((String) t).getIntValue("code");
        if (status != 200 || code != 200) {
            throw new ApiException(JSON.parseObject((String) t).getString("msg"));
        }
        // The "result" value is read as a string and then parsed as an array of VoteMemberBean.
        return JSON.parseArray(JSON.parseObject((String) t).getString("result"), VoteMemberBean.class);
    }
}
