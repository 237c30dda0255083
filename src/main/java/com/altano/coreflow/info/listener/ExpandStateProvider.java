/*
 * Reports whether something is currently expanded.
 */
package com.altano.coreflow.info.listener;

public interface ExpandStateProvider {

    boolean isExpanded();
}
