/*
 * RxJava mapping function from search text to a string; apply always returns null.
 */
package com.galveza.component.globalsearch.parse;

import io.reactivex.functions.Function;

public class SearchTextMapper implements Function<String, String> {
    @Override
    public String apply(String s) {
        return null;
    }
}
