/*
 * Mutable holder for two strings in public fields, set by the constructor and freely reassignable.
 */
package com.galveza.component_chat.model;

public class StringPair {
    public String first;
    public String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
