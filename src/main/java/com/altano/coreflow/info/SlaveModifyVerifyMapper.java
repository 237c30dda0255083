/*
 * Map step for a failed slave-record verification: it shows the failure message and turns the
 * failure into false.
 */
package com.altano.coreflow.info;

import com.altano.coreflow.entity.NodeVerifyFail;
import com.altano.coreflow.info.view.InfoViewHelper;

import io.reactivex.functions.Function;

public class SlaveModifyVerifyMapper implements Function {

    public SlaveModifyVerifyMapper(InfoSlaveModifyDialogActivity.SlaveModifyDialogHolder callback) {
    }

    @Override
    public Object apply(Object t) {
        InfoViewHelper.showFailToast((NodeVerifyFail) t);
        // Returning false lets the chain treat the failure like an ordinary negative verification
        // result.
        return false;
    }
}
