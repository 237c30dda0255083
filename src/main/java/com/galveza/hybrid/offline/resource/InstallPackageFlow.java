/*
 * Runs as one ResourceFlow step but finishes asynchronously: process checks the version and starts
 * the download, the downloader's callback moves the unpack and folder swap onto the manager's
 * executor, and install then calls the flow's process or error to continue.
 */
package com.galveza.hybrid.offline.resource;

import android.text.TextUtils;

import com.galveza.hybrid.offline.OfflineResourceRuleManager;
import com.galveza.hybrid.offline.OfflineWebManager;
import com.galveza.hybrid.offline.download.IDownLoader;
import com.galveza.hybrid.offline.info.OfflineResourceInfo;
import com.galveza.hybrid.offline.utils.OfflineConstant;
import com.galveza.hybrid.offline.utils.OfflineFileUtils;
import com.galveza.hybrid.offline.utils.OfflinePackageUtil;

import java.io.File;

/**
 * Flow step that brings the package's version in: unless the stored "cur" package already has
 * it, the zip at dist is downloaded to "temp", unpacked into "new", checked for its assets.json,
 * and then "cur" moves to "old" and "new" becomes "cur".
 */
public class InstallPackageFlow implements ResourceFlow.IFlow {
    private final ResourceFlow mResourceFlow;

    public InstallPackageFlow(ResourceFlow resourceFlow) {
        mResourceFlow = resourceFlow;
    }

    @Override
    public void process() {
        OfflineResourceInfo info = mResourceFlow.getPackageInfo();
        String bisName = info.getBisName();
        // TextUtils.equals also treats two nulls as equal, so a null version that matches a null
        // stored version ends as done too.
        if (TextUtils.equals(info.getVersion(), OfflinePackageUtil.getPackageVersion(bisName))) {
            mResourceFlow.setDone();
            return;
        }
        if (TextUtils.isEmpty(info.getDist())) {
            mResourceFlow.error(new IllegalStateException("InstallPackageFlow dist == null"));
            return;
        }
        String bisDir = OfflinePackageUtil.getBisDir(bisName);
        String tempDir = bisDir + File.separator + OfflineConstant.TEMP_DIR_NAME;
        OfflineWebManager.getInstance().getDownLoader().download(info.getDist(), tempDir,
                bisName + OfflineConstant.ZIP_SUFFIX, new IDownLoader.DownloadCallback() {
                    @Override
                    public void success(File file, boolean doUnZip) {
                        // The unzip and renames run on the manager's executor, not on whatever
                        // thread the downloader calls back on.
                        OfflineWebManager.getInstance().getExecutor().execute(() -> install(bisName, file, doUnZip));
                    }

                    @Override
                    public void fail(Throwable e) {
                        mResourceFlow.error(e);
                    }
                });
    }

    private void install(String bisName, File file, boolean doUnZip) {
        File bisDir = new File(OfflinePackageUtil.getBisDir(bisName));
        File newDir = new File(bisDir, OfflineConstant.NEW_DIR_NAME);
        File curDir = new File(bisDir, OfflineConstant.CUR_DIR_NAME);
        File oldDir = new File(bisDir, OfflineConstant.OLD_DIR_NAME);
        try {
            if (!doUnZip && !file.getName().endsWith(OfflineConstant.ZIP_SUFFIX)) {
                throw new IllegalStateException("not a package: " + file);
            }
            // Clears a "new" folder left by an earlier attempt so that files from two packages
            // never mix.
            OfflineFileUtils.delete(newDir);
            OfflineFileUtils.unzip(file, newDir);
            if (!new File(newDir, OfflineConstant.CONFIG_FILE_NAME).isFile()) {
                throw new IllegalStateException(OfflineConstant.CONFIG_FILE_NAME + " missing in " + file);
            }
            // On a first install there is no "cur", so only "new" is moved; otherwise the previous
            // "cur" becomes "old" and stays there after success.
            OfflineFileUtils.delete(oldDir);
            if (curDir.exists() && !curDir.renameTo(oldDir)) {
                throw new IllegalStateException("can't move " + curDir);
            }
            if (!newDir.renameTo(curDir)) {
                // Puts the previous package back as "cur" before reporting the failure.
                oldDir.renameTo(curDir);
                throw new IllegalStateException("can't move " + newDir);
            }
            OfflineResourceRuleManager.getInstance().clear(bisName);
        } catch (Exception e) {
            // Only the unpacked copy is removed here; "cur" is left as it stands.
            OfflineFileUtils.delete(newDir);
            mResourceFlow.error(e);
            return;
        } finally {
            // The downloaded zip is deleted whether the install worked or not.
            OfflineFileUtils.delete(file);
        }
        // Reached only on success, because the catch returns; it runs the next step or ends the
        // flow as done.
        mResourceFlow.process();
    }
}
