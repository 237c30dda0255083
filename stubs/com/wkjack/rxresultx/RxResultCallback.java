// Stand-in for RxResultX (com.wkjack.rxresultx, not served): starting an activity for its result.
package com.wkjack.rxresultx;

/** Receives the result of an activity started with RxResult. */
public interface RxResultCallback {

    void onResult(RxResultInfo info);
}
