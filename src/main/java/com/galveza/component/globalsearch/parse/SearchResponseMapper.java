package com.galveza.component.globalsearch.parse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.http.AyResponse;
import com.galveza.component.globalsearch.model.SearchModels;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class SearchResponseMapper implements Function<String, Object> {
    @Override
    public Object apply(String s) {
        List<Object> result = null;
        AyResponse<JSONObject> ayResponse = JSON.parseObject(s, AyResponse.class);
        if (ayResponse.status == 200) { // 成功
            SearchModels models  = JSON.parseObject(ayResponse.result.toJSONString(),SearchModels.class);
            result = new ArrayList<>();
            // 成功响应时总会抛出 NullPointerException
            models.getClass();
            throw null;
        }
        return result;
    }
}
