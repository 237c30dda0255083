/*
 * Response callback for a string result that adds nothing to the base behaviour; success goes
 * straight to the parent handler.
 */
package com.altano.coreflow.workflow;

import com.altano.base.httplib.callback.AyResponseCallback;

public class FlowDetailTextCallback extends AyResponseCallback<String> {

    public FlowDetailTextCallback(FlowDetailActivity activity) {
        super();
    }

    @Override
    public void onSuccess(String response) {
        super.onSuccess(response);
    }
}
