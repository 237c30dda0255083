/*
 * Hands every afterTextChanged event to the held LoginFragment's onAccountTextChanged, so that
 * fragment reacts to edits in whichever field this watcher is attached to.
 */
package com.galveza.component_login.fragment;

import android.text.Editable;

import com.galveza.component_login.utils.TextWatcherImpl;

public final class AccountInputWatcher implements TextWatcherImpl {
    public final LoginFragment fragment;

    public AccountInputWatcher(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        this.fragment.onAccountTextChanged(editable);
    }
}
