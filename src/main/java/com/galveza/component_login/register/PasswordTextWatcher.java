/*
 * Bridges edits in the registration password field to RegisterStepSetInfoFragment, passing each
 * afterTextChanged call to onPasswordTextChanged, which updates the next button and the visibility
 * of the password clear button.
 */
package com.galveza.component_login.register;

import android.text.Editable;

import com.galveza.component_login.utils.TextWatcherImpl;

public final /* synthetic */ class PasswordTextWatcher implements TextWatcherImpl {
    public final RegisterStepSetInfoFragment setInfoFragment;

    public PasswordTextWatcher(RegisterStepSetInfoFragment registerStepSetInfoFragment) {
        this.setInfoFragment = registerStepSetInfoFragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        setInfoFragment.onPasswordTextChanged(editable);
    }
}
