/*
 * Immutable job item; the one-argument constructor makes a plain text item by passing type 0.
 */
package com.galveza.component.print.api.model;

/**
 * One item of a print job: text (type 0) or a QR code of the content (type 1).
 */
public class PrintText {

    public final int type;
    public final String content;

    public PrintText(String content) {
        this(0, content);
    }

    public PrintText(int type, String content) {
        this.type = type;
        this.content = content;
    }
}
