/*
 * Map step that takes a String result, applies it as form-index data to a list fixed at
 * construction, and emits that same list object.
 */
package com.altano.coreflow.info;

import io.reactivex.functions.Function;

import java.util.List;

public final class InfoShareListMapper implements Function {
    public final InfoShareActivity activity;
    public final List list;

    public InfoShareListMapper(InfoShareActivity activity, List list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public final Object apply(Object result) {
        InfoShareActivity activity = this.activity;
        List list = this.list;
        // The list is updated in place, so anyone holding a reference to it also sees the new form
        // indexes.
        InfoShareActivity.applyFormIndexTo(activity, list, (String) result);
        return list;
    }
}
