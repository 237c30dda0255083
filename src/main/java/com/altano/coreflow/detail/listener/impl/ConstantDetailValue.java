/*
 * Returns the final string given at construction from every getValue call, so the value never
 * changes.
 */
package com.altano.coreflow.detail.listener.impl;

import androidx.annotation.NonNull;

import com.altano.coreflow.detail.listener.DetailValueSupplier;

public class ConstantDetailValue implements DetailValueSupplier {
    public final String value;

    public ConstantDetailValue(@NonNull String value) {
        this.value = value;
    }

    @Override
    public String getValue() {
        return value;
    }
}
