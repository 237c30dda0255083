/*
 * Wraps a list of strings into a one-item Observable of {key, value}. The value is the list's
 * non-empty strings, or its first string in single-value mode, and null when nothing non-empty
 * remains.
 */
package com.altano.coreflow.info;

import android.text.TextUtils;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class OptionalListMapper implements Function<List<String>, Observable<Object[]>> {

    public final boolean singleValue;
    public final String key;

    public OptionalListMapper(FormDataSourceResolver formDataSourceResolver, boolean singleValue, String key) {
        this.singleValue = singleValue;
        this.key = key;
    }

    @Override
    public Observable<Object[]> apply(List<String> arrayList) throws Exception {

        Object[] resultItems;

        // Multi-value mode: ["a", "", "b"] yields {key, [a, b]}, and a list holding only empty
        // strings yields {key, null}.
        if (!singleValue) {
            ArrayList<String> result = new ArrayList<>();
            for (String item : arrayList) {
                if (!TextUtils.isEmpty(item)) {
                    result.add(item);
                }
            }

            if (!result.isEmpty()) {
                resultItems = new Object[]{key, result};
            } else {
                resultItems = new Object[]{key, null};
            }
        } else {
            // Single-value mode reads index 0 only, so later items are ignored, and an empty list
            // makes get(0) throw IndexOutOfBoundsException.
            String str = arrayList.get(0);
            if (!TextUtils.isEmpty(str)) {
                resultItems = new Object[]{key, arrayList.get(0)};
            } else {
                resultItems = new Object[]{key, null};
            }
        }

        return Observable.just(resultItems);
    }

}
