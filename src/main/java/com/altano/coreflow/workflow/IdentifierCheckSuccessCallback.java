/*
 * Runs when the uniqueness check passes: it forwards the value held by the dialog function's
 * holder to its owner's onIdentifierCheckPassed. The data-source field list passed in is not used.
 */
package com.altano.coreflow.workflow;

import com.altano.coreflow.util.IdentifierCheckUtil;

import java.util.List;

/**
 * 唯一校验成功回调
 */

public class IdentifierCheckSuccessCallback implements IdentifierCheckUtil.CheckIdentifierCallback {
    final private IdentifierFailDialogFunc  holder;

    public IdentifierCheckSuccessCallback(IdentifierFailDialogFunc  holder) {
        this.holder = holder;
    }

    @Override
    public void checkSuccess(List<String> datasourceField) {
        holder.holder.owner.onIdentifierCheckPassed(holder.holder.value);
    }
}
