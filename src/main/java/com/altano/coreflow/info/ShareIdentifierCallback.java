/*
 * When the identifier check reports success, refreshes the info detail activity's recycler view,
 * reached through the owning check function's owner chain.
 */
package com.altano.coreflow.info;

import com.altano.coreflow.util.IdentifierCheckUtil;

import java.util.List;

public class ShareIdentifierCallback implements IdentifierCheckUtil.CheckIdentifierCallback {

    public final SlaveFieldCheckFunction owner;

    public ShareIdentifierCallback(SlaveFieldCheckFunction function) {
        this.owner = function;
    }

    @Override
    public void checkSuccess(List<String> list) {
        InfoDetailActivity.refreshData(owner.owner.activity.recyclerView);
    }
}
