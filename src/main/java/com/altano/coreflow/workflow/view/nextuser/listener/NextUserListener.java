/*
 * Declares an empty listener interface for next-user views, with no methods.
 */
package com.altano.coreflow.workflow.view.nextuser.listener;

public interface NextUserListener {
}
