/*
 * Rx step for a failed slave-modify check: the failure is shown as a toast and mapped to FALSE for
 * the stream.
 */
package com.altano.coreflow.workflow;

import com.altano.coreflow.entity.NodeVerifyFail;
import com.altano.coreflow.info.view.InfoViewHelper;

import io.reactivex.functions.Function;

public class SlaveModifyVerifyFailFunc implements Function<NodeVerifyFail, Boolean> {

    public SlaveModifyVerifyFailFunc(SlaveModifyStep holder) {
    }

    @Override
    public Boolean apply(NodeVerifyFail verifyFail) {
        //校验窗口
        InfoViewHelper.showFailToast(verifyFail);
        return Boolean.FALSE;
    }
}
