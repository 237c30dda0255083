package com.altano.coreflow.inter.operate.impl;

import com.wkjack.rxresultx.RxResultCallback;
import com.wkjack.rxresultx.RxResultInfo;

public class ActivityResultCallback2 implements RxResultCallback {

    public final OperateHandler2 operate;

    public ActivityResultCallback2(OperateHandler2 operate) {
        this.operate = operate;
    }

    @Override
    public void onResult(RxResultInfo info) {
        // Reloads only when the result code is -1 (RESULT_OK).
        if (info.getResultCode() == -1) {
            operate.reloadPage();
        }
    }
}
