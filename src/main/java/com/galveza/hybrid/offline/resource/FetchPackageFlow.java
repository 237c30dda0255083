/*
 * Asks the manager's registered request for the latest package info under the flow's bisName and
 * version, then steers the shared ResourceFlow by the answer. A differing version replaces the
 * flow's package info and runs the flow again; the same version or an unusable reply ends it with
 * setDone; missing setup or a failed request goes to error.
 */
package com.galveza.hybrid.offline.resource;

import android.text.TextUtils;

import com.galveza.hybrid.offline.OfflineWebManager;
import com.galveza.hybrid.offline.info.OfflineResourceInfo;
import com.galveza.hybrid.offline.log.OfflineWebLog;
import com.galveza.hybrid.offline.net.RequestCallback;

public class FetchPackageFlow implements ResourceFlow.IFlow {
    private static final String TAG = "FetchPackageFlow";
    private final ResourceFlow mResourceFlow;

    public FetchPackageFlow(ResourceFlow resourceFlow) {
        mResourceFlow = resourceFlow;
    }

    @Override
    public void process() {
        // Both checks report through error and return before any request is sent.
        if (OfflineWebManager.getInstance().getRequest() == null) {
            mResourceFlow.error(new IllegalStateException("FetchPackageFlow  request == null "));
            return;
        }
        if (TextUtils.isEmpty(mResourceFlow.getPackageInfo().getBisName())) {
            mResourceFlow.error(new IllegalStateException("FetchPackageFlow  bisName == null "));
            return;
        }
        OfflineWebManager.getInstance().getRequest().requestPackageInfo(mResourceFlow.getPackageInfo().getBisName(), mResourceFlow.getPackageInfo().getVersion(), new RequestCallback<OfflineResourceInfo>() {
            @Override
            public void onSuccess(OfflineResourceInfo resource) {
                // A null reply, or one for another bisName, ends the flow quietly rather than as
                // an error.
                if (resource == null || !mResourceFlow.getPackageInfo().getBisName().equals(resource.getBisName())) {
                    mResourceFlow.setDone();
                    return;
                }
                if (!mResourceFlow.getPackageInfo().getVersion().equals(resource.getVersion())) {
                    // Any differing version counts as an update, e.g. local 1.2 and reply 1.1
                    // still replaces the info and reprocesses.
                    mResourceFlow.setPackageInfo(resource);
                    mResourceFlow.process();
                } else {
                    OfflineWebLog.i(TAG, "same version");
                    mResourceFlow.setDone();
                }
            }

            @Override
            public void onFail(Throwable error) {
                OfflineWebLog.e(TAG, error);
                mResourceFlow.error(error);
            }
        });
    }
}
