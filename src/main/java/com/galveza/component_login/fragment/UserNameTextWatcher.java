/*
 * Hands each afterTextChanged event to the held LoginFragment's onPhoneTextChanged; the other
 * TextWatcher callbacks are left to TextWatcherImpl.
 */
package com.galveza.component_login.fragment;

import android.text.Editable;

import com.galveza.component_login.utils.TextWatcherImpl;

public final class UserNameTextWatcher implements TextWatcherImpl {
    public final LoginFragment fragment;

    public UserNameTextWatcher(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        this.fragment.onPhoneTextChanged(editable);
    }
}
