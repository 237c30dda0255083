/*
 * A mapping function that parses the "result" field of a response into a ColleagueBean. Unless
 * skipCache is set, it also saves the full response text under "cache_dpt_user" after a successful
 * parse.
 */
package com.galveza.component_chat.api2;

import com.alibaba.fastjson.JSON;
import com.altano.base.utils.FileUtil;
import com.galveza.component_chat.models.ColleagueBean;
import io.reactivex.functions.Function;

public class ColleagueBeanMapper implements Function<String, ColleagueBean> {

    public final boolean skipCache;

    public ColleagueBeanMapper(boolean skipCache) {
        this.skipCache = skipCache;
    }

    @Override
    public ColleagueBean apply(String result) {
        ColleagueBean colleagueBean = JSON.parseObject(JSON.parseObject(result).getString("result"), ColleagueBean.class);
        // A null parse throws before the cache write, so a response without a result is never
        // saved.
        if (colleagueBean == null) {
            throw new IllegalStateException("Response has no result");
        }
        if (!skipCache) {
            FileUtil.save(result, "cache_dpt_user");
        }
        return colleagueBean;
    }
}
