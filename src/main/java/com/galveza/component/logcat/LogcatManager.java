/*
 * Keeps a static registry of Glog instances keyed by name, all rooted in the same glog folder, and
 * remembers which name was started last. with must run before start, because start reads the
 * stored application to find the folder. All access to the registry and the current name is
 * synchronized on the class.
 */
package com.galveza.component.logcat;

import android.app.Application;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import glog.android.Glog;

/**
 * Keeps the app's log files (Glog), one per name, in the "glog" folder of the app's external files
 * (internal files when there is no external storage). The last one started is the current one, which
 * LogcatService writes to.
 */
public class LogcatManager {

    private static Application application;
    private static final Map<String, Glog> glogs = new HashMap<>();
    private static String currentName;

    public static void with(Application app) {
        application = app;
    }

    /** Opens the log of that name (once) and makes it the current one. */
    public static synchronized void start(String protoName) {
        if (!glogs.containsKey(protoName)) {
            // getExternalFilesDir returns null when shared storage is unavailable, hence the
            // fallback to internal files.
            File base = application.getExternalFilesDir(null);
            File root = new File(base != null ? base : application.getFilesDir(), "glog");
            // Creates the folder and any missing parents; an existing folder is left as it is.
            root.mkdirs();
            glogs.put(protoName, new Glog(root.getAbsolutePath()));
        }
        // Set even when the log already existed, so starting a known name again switches back to
        // it.
        currentName = protoName;
    }

    /** The current log, or null before any start. */
    public static synchronized Glog getLogcatGlog() {
        return currentName == null ? null : glogs.get(currentName);
    }

    /** The log of that name, or null when it was never started. */
    public static synchronized Glog getLogcatGlog(String protoName) {
        return glogs.get(protoName);
    }

    /**
     * Package-private so LogcatService can build its file name from the current name.
     */
    static synchronized String getCurrentName() {
        return currentName;
    }
}
