/*
 * Drops the response body and returns an empty string, without checking any status.
 */
package com.altano.coreflow.proce;

import io.reactivex.functions.Function;

public class EmptyStringParser implements Function<String, String> {
    @Override
    public String apply(String string) {
        return "";
    }
}
