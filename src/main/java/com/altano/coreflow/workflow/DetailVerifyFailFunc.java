/*
 * Rx step for a failed detail check: it shows the failure as a toast and maps it to FALSE so later
 * steps see that the check did not pass.
 */
package com.altano.coreflow.workflow;

import com.altano.coreflow.entity.NodeVerifyFail;
import com.altano.coreflow.info.view.InfoViewHelper;

import io.reactivex.functions.Function;

public class DetailVerifyFailFunc implements Function<NodeVerifyFail, Boolean> {

    public DetailVerifyFailFunc(SuperEditVerifyMapper mapper) {
    }

    @Override
    public Boolean apply(NodeVerifyFail verifyFail) {
        InfoViewHelper.showFailToast(verifyFail);
        return Boolean.FALSE;
    }
}
