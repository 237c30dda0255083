/*
 * Forwards edit events from a text field to LoginFragment. Only afterTextChanged does any work,
 * handing the edited text to onCodeTextChanged; the other two callbacks fall through to the
 * TextWatcherImpl defaults.
 */
package com.galveza.component_login.fragment;

import android.text.Editable;

import com.galveza.component_login.utils.TextWatcherImpl;

public final class LoginFragmentWatcher implements TextWatcherImpl {
    public final LoginFragment fragment;

    public LoginFragmentWatcher(LoginFragment loginFragment) {
        this.fragment = loginFragment;
    }

    @Override // com.galveza.component_login.utils.TextWatcherImpl
    public final void afterTextChanged(Editable editable) {
        // Runs after every edit, so the fragment sees the whole current text rather than just the
        // range that changed.
        this.fragment.onCodeTextChanged(editable);
    }

    @Override // com.galveza.component_login.utils.TextWatcherImpl
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        TextWatcherImpl.super.onTextChanged(charSequence, start, before, count);
    }

    @Override // com.galveza.component_login.utils.TextWatcherImpl
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        TextWatcherImpl.super.beforeTextChanged(charSequence, start, count, after);
    }
}
