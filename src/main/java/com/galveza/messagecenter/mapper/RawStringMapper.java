package com.galveza.messagecenter.mapper;

import h.a.e0.n_2;

/**
 * Identity mapper: passes the response through unchecked, null included.
 */
public class RawStringMapper implements n_2<String, String> {
    @Override
    public String apply(String s) {
        return s;
    }
}
