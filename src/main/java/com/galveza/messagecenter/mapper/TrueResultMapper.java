/*
 * Ignores the body and always emits "true", so any response that reaches it counts as success.
 */
package com.galveza.messagecenter.mapper;

import io.reactivex.functions.Function;

public class TrueResultMapper implements Function<String, String> {
    @Override
    public String apply(String s) {
        return "true";
    }
}
