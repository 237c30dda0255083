/*
 * Abstracts any source that returns one string value when asked.
 */
package com.altano.coreflow.detail.listener;

public interface DetailValueSupplier {
    String getValue();
}
