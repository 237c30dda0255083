/*
 * Callback for the identifier duplicate check. Once the check succeeds it starts the background
 * save on the owner function's own owner; the list of values plays no part.
 */
package com.altano.coreflow.info;

import com.altano.coreflow.util.IdentifierCheckUtil;

import java.util.List;

public class IdentifierCheckCallbackAdapter implements IdentifierCheckUtil.CheckIdentifierCallback {
    public final FieldIdentifierCheckFunction owner;

    public IdentifierCheckCallbackAdapter(FieldIdentifierCheckFunction owner) {
        this.owner = owner;
    }

    @Override
    public void checkSuccess(List<String> value) {
        // 去重校验没问题后，保存
        owner.owner.saveInBackground();
    }
}
