package com.galveza.component.globalsearch.parse;

import h.a.e0.n_2;

public class SearchKeyMapper implements n_2<String, String> {

    @Override
    public String apply(String s) {
        return null;
    }
}
