/*
 * Leaves only afterTextChanged abstract, so a lambda can implement it; the other callbacks are
 * no-ops.
 */
package com.galveza.component_login.utils;

import android.text.TextWatcher;

public interface TextWatcherImpl extends TextWatcher {
    @Override
    default void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    default void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
