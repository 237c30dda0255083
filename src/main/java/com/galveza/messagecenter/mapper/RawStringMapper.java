/*
 * Identity function: passes the response body through unchanged, with no status checks.
 */
package com.galveza.messagecenter.mapper;

import io.reactivex.functions.Function;

public class RawStringMapper implements Function<String, String> {
    @Override
    public String apply(String s) {
        return s;
    }
}
