// Stand-in for RxResultX (com.wkjack.rxresultx, not served): one activity result.
package com.wkjack.rxresultx;

import android.content.Intent;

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
