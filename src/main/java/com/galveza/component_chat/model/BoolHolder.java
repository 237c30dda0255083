/*
 * Mutable wrapper around one boolean whose enabled field callers read and overwrite directly.
 */
package com.galveza.component_chat.model;

public class BoolHolder {
    public boolean enabled = false;
    public BoolHolder(boolean enabled){
        this.enabled = enabled;
    }
}
