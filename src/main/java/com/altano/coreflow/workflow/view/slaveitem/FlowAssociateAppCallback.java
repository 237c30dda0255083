/*
 * Finishes the removal request started by FlowAssociateAppItemView.onDeleteConfirmed. Both
 * outcomes hide the view's activity progress, and only success reports the item as deleted.
 */
package com.altano.coreflow.workflow.view.slaveitem;

import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;

public class FlowAssociateAppCallback extends AyResponseCallback<String> {
    public final FlowAssociateAppItemView associateView;
    
    public FlowAssociateAppCallback(FlowAssociateAppItemView associateView) {
        this.associateView = associateView;
    }
    
    @Override
    public void onSuccess(String result) {
        associateView.activity.hideProgress();
        // The bound slaveItem reaches onItemDeleted only after the server accepts the removal.
        associateView.slaveItemChangeListener.onItemDeleted(associateView.slaveItem);
    }
    
    @Override
    public void onFail(ApiException e) {
        associateView.activity.hideProgress();
    }
}
