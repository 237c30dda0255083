/*
 * Receives the result of a filter as one untyped object.
 */
package com.altano.coreflow.inter.filter;

public interface FilterResultCallback {
    void onFilterResult(Object appEntityPage);
}
