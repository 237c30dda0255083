/*
 * Single callback with no arguments that a caller invokes to signal an action.
 */
package com.galveza.component_chat.listener;

public interface ActionListener {
    void onAction();
}
