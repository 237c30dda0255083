/*
 * Returns the final string given at construction from every getValue call, exactly as the constant
 * supplier does.
 */
package com.altano.coreflow.detail.listener.impl;

import androidx.annotation.NonNull;

import com.altano.coreflow.detail.listener.DetailValueSupplier;

public class DefaultDetailValue implements DetailValueSupplier {
    public final String value;

    public DefaultDetailValue(@NonNull String value) {
        this.value = value;
    }

    @Override
    public String getValue() {
        return value;
    }

}
