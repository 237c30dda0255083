// Stand-in for RxResultX (com.wkjack.rxresultx, not served): the callback that receives an activity result.
package com.wkjack.rxresultx;

public interface RxResultCallback {
    void onResult(RxResultInfo resultInfo);
}
