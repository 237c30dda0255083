/*
 * Serves as an RxJava map step that turns the raw JSON reply into the list of history keywords.
 */
package com.galveza.component.globalsearch.parse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.exception.ApiException;

import io.reactivex.functions.Function;

import java.util.List;

/**
 * The search history: the keywords of a {status: 200, result: [...]} answer; other answers fail with their msg.
 */
public class TagsResponseParser implements Function<String, List<String>> {
    @Override
    public List<String> apply(String s) throws ApiException {
        JSONObject response = JSON.parseObject(s);
        // getIntValue yields 0 when status is absent, so such replies take the error path.
        if (response.getIntValue("status") == 200) {
            return JSON.parseArray(response.getString("result"), String.class);
        }
        // Any status other than 200 throws an ApiException carrying msg, which ends the stream
        // with an error.
        throw new ApiException(response.getString("msg"));
    }
}
