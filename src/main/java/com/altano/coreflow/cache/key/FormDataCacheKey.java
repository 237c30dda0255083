/*
 * Requires implementers to supply their form data cache key as a string.
 */
package com.altano.coreflow.cache.key;

public interface FormDataCacheKey {

    String getFormDataCacheKey();
}
