/*
 * Requires implementers to supply their form cache key as a string.
 */
package com.altano.coreflow.cache.key;

public interface FormCacheKey {

    String getFormCacheKey();
}
