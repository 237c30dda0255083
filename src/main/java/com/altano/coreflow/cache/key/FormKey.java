/*
 * Requires implementers to supply their form key as a string.
 */
package com.altano.coreflow.cache.key;

public interface FormKey {
    String getFormKey();
}
