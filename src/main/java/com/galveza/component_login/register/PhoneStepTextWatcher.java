/*
 * Holds a RegisterStepPhoneFragment and forwards each afterTextChanged event unchanged to its
 * onPhoneTextChanged, so the fragment can react to phone-number edits without implementing the
 * watcher itself.
 */
package com.galveza.component_login.register;

import android.text.Editable;

import com.galveza.component_login.utils.TextWatcherImpl;

public final /* synthetic */ class PhoneStepTextWatcher implements TextWatcherImpl {
    public final RegisterStepPhoneFragment phoneFragment;

    public PhoneStepTextWatcher(RegisterStepPhoneFragment registerStepPhoneFragment) {
        this.phoneFragment = registerStepPhoneFragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        phoneFragment.onPhoneTextChanged(editable);
    }
}
