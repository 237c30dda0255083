/*
 * Once the identifier check passes, saves the child detail of the activity reached through the
 * mapper's owner; the list of error fields it receives is not read.
 */
package com.altano.coreflow.info;

import com.altano.coreflow.util.IdentifierCheckUtil;

import java.util.List;

/**
 * 检测标识符成功的回调
 */
public class IdentifierCheckSuccessCallback implements IdentifierCheckUtil.CheckIdentifierCallback {
    public final FieldIdentifierCheckMapper owner;

    public IdentifierCheckSuccessCallback(FieldIdentifierCheckMapper owner) {
        this.owner = owner;
    }

    @Override
    public void checkSuccess(List<String> errorFields) {
        InfoChildDetailActivity.saveDetail(owner.owner.activity);
    }
}
