/*
 * Rx mapping step that ends a failed verification with false.
 */
package com.altano.coreflow.info.view;

import com.altano.coreflow.entity.NodeVerifyFail;

import io.reactivex.functions.Function;

/**
 * Shows the failure (InfoViewHelper.showFailToast) and always emits false.
 */
public class VerifyFailMapper implements Function {
    @Override
    public Object apply(Object e) {
        // The input must be a NodeVerifyFail, or the cast throws ClassCastException and the stream
        // ends with an error instead.
        NodeVerifyFail fail = (NodeVerifyFail) e;
        InfoViewHelper.showFailToast(fail);
        return false;
    }

    public VerifyFailMapper(Object validator) {
        super();
    }
}
