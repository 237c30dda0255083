/*
 * Stateless class with only a no-argument constructor; its instances carry no data.
 */
package com.galveza.component_chat.model;

/**
 * 占位
 */
public class EmptyMarker {
    public EmptyMarker() {
    }
}
