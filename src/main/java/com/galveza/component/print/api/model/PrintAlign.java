/*
 * Immutable job item that carries one alignment code for the items that follow it.
 */
package com.galveza.component.print.api.model;

/**
 * Alignment of the items that follow in a print job: 0 left, 1 centre.
 */
public class PrintAlign {

    public final int align;

    public PrintAlign(int align) {
        this.align = align;
    }
}
