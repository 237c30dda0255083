/*
 * Rx mapper that casts each incoming value to a List, lets InfoDataUtils.setFieldFormTitle apply
 * titles from the detail activity's cached form blocks, and returns the same list.
 */
package com.altano.coreflow.info;

import com.altano.coreflow.util.InfoDataUtils;

import io.reactivex.functions.Function;

import java.util.List;

public class InfoFieldTitleMapper implements Function {
    public final InfoDetailActivity activity;

    public InfoFieldTitleMapper(InfoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object apply(Object o) {
        List data = (List) o;
        InfoDataUtils.setFieldFormTitle(data, activity.formCache.getBlockList());
        return data;
    }
}
