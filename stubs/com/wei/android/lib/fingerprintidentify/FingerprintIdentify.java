// Stand-in for FingerprintIdentify (com.wei.android.lib:fingerprintidentify, not served): there is
// no fingerprint hardware on this host, so fingerprint identification is never available.
package com.wei.android.lib.fingerprintidentify;

import android.content.Context;

import com.wei.android.lib.fingerprintidentify.base.BaseFingerprint;

public class FingerprintIdentify {
    private boolean identifying;

    public FingerprintIdentify(Context context) {
    }

    public void setSupportAndroidL(boolean supportAndroidL) {
    }

    public void init() {
    }

    /** Nothing here fails, so the listener is never called. */
    public void setExceptionListener(BaseFingerprint.ExceptionListener exceptionListener) {
    }

    /** No sensor and no enrolled finger here. */
    public boolean isFingerprintEnable() {
        return false;
    }

    /** Without a sensor the identify cannot start; the listener is told it failed. */
    public void startIdentify(int maxAvailableTimes, BaseFingerprint.IdentifyListener listener) {
        identifying = false;
        if (listener != null) {
            listener.onFailed(false);
        }
    }

    public void cancelIdentify() {
        identifying = false;
    }
}
