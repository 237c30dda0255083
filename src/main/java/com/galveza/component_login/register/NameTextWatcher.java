/*
 * Bridges edits in the registration name field to RegisterStepSetInfoFragment: each
 * afterTextChanged call goes straight to the fragment's onNameTextChanged, which re-evaluates
 * whether the next button is enabled.
 */
package com.galveza.component_login.register;

import android.text.Editable;

import com.galveza.component_login.utils.TextWatcherImpl;

public final /* synthetic */ class NameTextWatcher implements TextWatcherImpl {
    public final RegisterStepSetInfoFragment setInfoFragment;

    public NameTextWatcher(RegisterStepSetInfoFragment registerStepSetInfoFragment) {
        this.setInfoFragment = registerStepSetInfoFragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        setInfoFragment.onNameTextChanged(editable);
    }
}
