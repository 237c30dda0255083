/*
 * Supplies a list of string values on demand.
 */
package com.altano.coreflow.workflow.datasource.inter;

import java.util.List;

public interface ValueProvider {
    List<String> getValues();
}
