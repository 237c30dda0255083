package com.altano.coreflow.workflow;

import h.a.e0.c_2;

import java.util.List;

/**
 * Ignores the list and keeps only the string from the second source.
 */
public class ChildDetailCombiner implements c_2<List, String, String> {

    public ChildDetailCombiner(FlowChildDetailActivity activity) {

    }

    @Override
    public String a(List t1, String t2) throws Exception {
        return t2;
    }
}
