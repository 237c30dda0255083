/*
 * Fetches OfflineResourceInfo for a bisName and module version, delivering it through a callback.
 */
package com.galveza.hybrid.offline.net;

import com.galveza.hybrid.offline.info.OfflineResourceInfo;

public interface IOfflineRequest {
    void requestPackageInfo(String bisName, String moduleVersion, RequestCallback<OfflineResourceInfo> callback);
}
