/*
 * Stores the ordered item list of a job as the reference it is given, so later changes the caller
 * makes to that list show through.
 */
package com.galveza.component.print.api.model;

import java.util.List;

/**
 * A print job for the receipt printer: its items in order (PrintAlign switches the alignment,
 * PrintText prints text or a QR code).
 */
public class Print {

    public final List<Object> datas;

    public Print(List<Object> datas) {
        this.datas = datas;
    }
}
