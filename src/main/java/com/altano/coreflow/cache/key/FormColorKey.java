/*
 * Requires implementers to supply their form color key as a string.
 */
package com.altano.coreflow.cache.key;

public interface FormColorKey {

    String getFormColorKey();
}
