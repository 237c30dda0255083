/*
 * Parses the result array of a status-200 response into InfoHistory objects. It never returns
 * null.
 */
package com.altano.coreflow.proce;

import com.alibaba.fastjson.JSON;
import com.altano.appresource.http.AyResponse;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.info.model.InfoHistory;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Function;

/**
 * 数据流版本历史数据处理类
 */

public class InfoHistoryListParser implements Function<String, List<InfoHistory>> {
    @Override
    public List<InfoHistory> apply(String s) throws ApiException {

        AyResponse ayResponse = JSON.parseObject(s, AyResponse.class);
        if (ayResponse.status != 200) {
            throw new ApiException();
        }

        // result was read into a generic object, so it is written back to JSON text before the
        // typed parse into InfoHistory.
        String result = JSON.toJSONString(ayResponse.result);

        List<InfoHistory> list = JSON.parseArray(result, InfoHistory.class);
        // A missing result gives null from parseArray, so an empty list is returned instead.
        if (list == null)
            list = new ArrayList<>();

        return list;
    }
}
