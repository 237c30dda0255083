package com.galveza.hybrid.offline;

import com.galveza.hybrid.offline.info.OfflineResourceInfo;
import com.galveza.hybrid.offline.resource.FetchPackageFlow;
import com.galveza.hybrid.offline.resource.InstallPackageFlow;
import com.galveza.hybrid.offline.resource.ResourceFlow;
import com.galveza.hybrid.offline.utils.OfflineConstant;
import com.galveza.hybrid.offline.utils.OfflineFileUtils;
import com.galveza.hybrid.offline.utils.OfflinePackageUtil;

import java.io.File;

/**
 * Starts the package flows of OfflineWebManager on its executor.
 */
class OfflineTaskManager {

    private OfflineTaskManager() {
    }

    /**
     * Brings the given package version in. While a flow for the same package and version runs, the
     * new one does not start and its listener is told an error.
     */
    static void checkPackage(OfflineResourceInfo info, ResourceFlow.FlowListener flowListener) {
        ResourceFlow flow = new ResourceFlow(info, flowListener);
        flow.addFlow(new InstallPackageFlow(flow));
        start(flow);
    }

    /**
     * At start-up: drops what an interrupted update left behind and, when a request is set, asks
     * it for a newer version of each stored package.
     */
    static void startInitTask() {
        OfflineWebManager manager = OfflineWebManager.getInstance();
        manager.getExecutor().execute(() -> {
            File[] bisDirs = new File(OfflinePackageUtil.getResDir()).listFiles(File::isDirectory);
            if (bisDirs == null) {
                return;
            }
            for (File bisDir : bisDirs) {
                OfflineFileUtils.delete(new File(bisDir, OfflineConstant.TEMP_DIR_NAME));
                OfflineFileUtils.delete(new File(bisDir, OfflineConstant.NEW_DIR_NAME));
                if (manager.getRequest() != null) {
                    String bisName = bisDir.getName();
                    ResourceFlow flow = new ResourceFlow(
                            new OfflineResourceInfo(bisName, OfflinePackageUtil.getPackageVersion(bisName)), null);
                    flow.addFlow(new FetchPackageFlow(flow)).addFlow(new InstallPackageFlow(flow));
                    start(flow);
                }
            }
        });
    }

    /** Removes every stored package and the cached rules. */
    static void clean() {
        OfflineResourceRuleManager.getInstance().clean();
        OfflineFileUtils.delete(new File(OfflinePackageUtil.getResDir()));
    }

    private static void start(ResourceFlow flow) {
        OfflineWebManager manager = OfflineWebManager.getInstance();
        synchronized (manager.getResourceFlows()) {
            for (ResourceFlow running : manager.getResourceFlows()) {
                if (running.getPackageInfo().equals(flow.getPackageInfo())) {
                    flow.error(new IllegalStateException("already running: " + flow.getPackageInfo()));
                    return;
                }
            }
            manager.getResourceFlows().add(flow);
        }
        manager.getExecutor().execute(flow::process);
    }
}
