/*
 * Item-click listener for the operation popup that closes the owning OperatePopupWindow first,
 * then forwards the index and item to the owner's listener when one is set.
 */
package com.altano.coreflow.info.view;

import com.altano.coreflow.info.adapter.OperateIconTitleAdapter;

public class DismissingItemForwarder implements OperateIconTitleAdapter.OnOperateClickListener {
    public final OperatePopupWindow owner;

    @Override
    public void onOperate(int index, Object object) {
        this.owner.dismiss();
        if (owner.listener != null) {
            owner.listener.onOperate(index, object);
        }
    }

    public DismissingItemForwarder(final OperatePopupWindow owner) {
        super();
        this.owner = owner;
    }
}
