/*
 * Callback that hands back one selected string value.
 */
package com.altano.coreflow.workflow.datasource.inter;

public interface SelectCallback {

    void onResult(String value);
}
