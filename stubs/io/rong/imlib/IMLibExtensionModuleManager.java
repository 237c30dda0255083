// Stand-in for the RongCloud IMLib SDK (io.rong.imlib, not served): asks modules (calls) whether they hold a
// device; there are no call modules here, so none is held.
package io.rong.imlib;

import io.rong.imlib.model.HardwareResource;

public class IMLibExtensionModuleManager {

    private static final IMLibExtensionModuleManager INSTANCE = new IMLibExtensionModuleManager();

    public static IMLibExtensionModuleManager getInstance() {
        return INSTANCE;
    }

    public boolean onRequestHardwareResource(HardwareResource.ResourceType type) {
        return false;
    }
}
