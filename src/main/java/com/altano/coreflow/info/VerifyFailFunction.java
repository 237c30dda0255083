/*
 * Shows the toast for a failed local verification and maps it to false, so the submit chain stops;
 * the constructor argument is not kept.
 */
package com.altano.coreflow.info;

import com.altano.coreflow.entity.NodeVerifyFail;
import com.altano.coreflow.info.view.InfoViewHelper;

import io.reactivex.functions.Function;

/**
 * 验证不通过处理
 */
public class VerifyFailFunction implements Function<NodeVerifyFail, Boolean> {

    public VerifyFailFunction(Object callback) {
    }

    @Override
    public Boolean apply(NodeVerifyFail verifyFail) {
        InfoViewHelper.showFailToast(verifyFail);
        return false;
    }
}
