/*
 * The constructor takes a boolean but stores nothing, so instances carry no state.
 */
package com.galveza.component_chat.model;

public class BoolOptions {
    public BoolOptions(boolean enable) {
    }
}
