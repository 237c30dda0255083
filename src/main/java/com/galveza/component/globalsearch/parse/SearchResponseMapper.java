/*
 * Parses a search response JSON string into a list of result rows. Each history keyword becomes
 * one SearchItem with an empty second field and type "document".
 */
package com.galveza.component.globalsearch.parse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.http.AyResponse;
import com.galveza.component.globalsearch.model.SearchItem;
import com.galveza.component.globalsearch.model.SearchModels;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class SearchResponseMapper implements Function<String, Object> {
    @Override
    public Object apply(String s) {
        List<Object> result = new ArrayList<>();
        AyResponse<JSONObject> ayResponse = JSON.parseObject(s, AyResponse.class);
        // Any status other than 200 leaves the list empty, so callers receive an empty list rather
        // than null.
        if (ayResponse.status == 200) { // 成功
            // The result payload is serialised and parsed again to get a typed SearchModels.
            SearchModels models  = JSON.parseObject(ayResponse.result.toJSONString(),SearchModels.class);
            result = new ArrayList<>();
            // each matching history keyword becomes a row showing its text
            if (models.history != null) {
                for (String keyword : models.history) {
                    result.add(new SearchItem(keyword, "", "document"));
                }
            }
        }
        return result;
    }
}
