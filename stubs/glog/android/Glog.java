package glog.android;

/**
 * Stand-in for the Glog native logger (glog.android). The native library cannot run here; this
 * keeps the level set at start-up and the directory logs would go to, and writes nothing.
 */
public final class Glog {

    public enum InternalLogLevel {
        InternalLogLevelDebug, InternalLogLevelInfo, InternalLogLevelWarning, InternalLogLevelError, InternalLogLevelNone
    }

    private static InternalLogLevel internalLogLevel = InternalLogLevel.InternalLogLevelInfo;
    private final String rootDirectory;

    public Glog(String rootDirectory) {
        this.rootDirectory = rootDirectory;
    }

    /** Sets the level of the logger's own diagnostics. */
    public static void initialize(InternalLogLevel level) {
        internalLogLevel = level;
    }

    public String getRootDirectory() {
        return rootDirectory;
    }
}
