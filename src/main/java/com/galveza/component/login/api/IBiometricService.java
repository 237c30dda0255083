/*
 * ARouter provider contract taking a Context, an action string and a BiometricListener for the
 * result.
 */
package com.galveza.component.login.api;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IBiometricService extends IProvider {

    void biometric(Context context, String action, BiometricListener listener);
}
