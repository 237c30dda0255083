/*
 * Callback carrying a boolean pass flag and an untyped Object payload.
 */
package com.galveza.component.login.api;

public interface BiometricListener {

    void biometric(boolean isPass, Object obj);
}
