/*
 * Reports whether selection is currently allowed.
 */
package com.altano.coreflow.info.listener;

public interface SelectableChecker {

    boolean isSelectable();
}
