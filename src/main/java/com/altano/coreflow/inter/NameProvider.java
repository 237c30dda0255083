/*
 * Exposes one string name from whatever object implements it.
 */
package com.altano.coreflow.inter;

public interface NameProvider {
    String getName();
}
