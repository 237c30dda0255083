/*
 * Checks a status-200 response and parses its result array into HistoryBean objects. Any failure
 * becomes a bare ApiException.
 */
package com.altano.coreflow.proce;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.http.AyResponse;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.entity.HistoryBean;

import java.util.List;

import io.reactivex.functions.Function;

public class HistoryListParser implements Function<String, List<HistoryBean>>{
    @Override
    public List<HistoryBean> apply(String profileBeanString) throws ApiException {
        try{

            AyResponse ayResponse = JSON.parseObject(profileBeanString, AyResponse.class);
            if (ayResponse.status != 200) {
                throw new ApiException();
            }

            // The body is parsed a second time as a plain JSONObject to take result as text for
            // the typed parse.
            JSONObject jsonObject = JSON.parseObject(profileBeanString);
            String result = jsonObject.getString("result");

            // There is no empty-list fallback here, so a missing result gives null.
            List<HistoryBean> list = JSON.parseArray(result, HistoryBean.class);
            return list;

        } catch (Exception e) {
            // All exceptions, including the status check above, end up as an ApiException with no
            // message.
            throw  new ApiException();
        }
    }
}
