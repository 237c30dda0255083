/*
 * Hands each afterTextChanged event to the held LoginFragment's onPasswordTextChanged; the other
 * TextWatcher callbacks are left to TextWatcherImpl.
 */
package com.galveza.component_login.fragment;

import android.text.Editable;

import com.galveza.component_login.utils.TextWatcherImpl;

public final class PasswordTextWatcher implements TextWatcherImpl {
    public final LoginFragment fragment;

    public PasswordTextWatcher(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        this.fragment.onPasswordTextChanged(editable);
    }
}
