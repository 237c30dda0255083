/*
 * RxJava mapping function from a search key string; apply always returns null.
 */
package com.galveza.component.globalsearch.parse;

import io.reactivex.functions.Function;

public class SearchKeyMapper implements Function<String, String> {

    @Override
    public String apply(String s) {
        return null;
    }
}
