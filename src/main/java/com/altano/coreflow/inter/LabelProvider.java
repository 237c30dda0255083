/*
 * Exposes one string label from whatever object implements it.
 */
package com.altano.coreflow.inter;

public interface LabelProvider {
    String getLabel();
}
