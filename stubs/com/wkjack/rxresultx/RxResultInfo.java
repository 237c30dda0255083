// Stand-in for RxResultX (com.wkjack.rxresultx, not served): starting an activity for its result.
package com.wkjack.rxresultx;

import android.content.Intent;

/** The result code and data an activity finished with. */
public class RxResultInfo {
    private final int resultCode;
    private final Intent data;

    public RxResultInfo(int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.data = data;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Intent getData() {
        return data;
    }
}
