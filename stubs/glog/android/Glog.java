/*
 * Holds the log directory; resetLogFiles deletes .glog files there, counting a file as today's
 * when its name ends in a dash plus the current yyyyMMdd stamp.
 */
package glog.android;

/**
 * Stand-in for the Glog native logger (glog.android). The native library cannot run here; this
 * keeps the level set at start-up and the directory logs would go to, and writes nothing; the log page's
 * reset (resetLogFiles) deletes the log files found there.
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

    /**
     * Empties the log: the ".glog" files in the log directory are deleted. The two flags of the caller (both
     * true on the log page) ask for today's file and for the older ones.
     */
    public void resetLogFiles(boolean today, boolean older) {
        java.io.File[] files = new java.io.File(rootDirectory).listFiles((dir, name) -> name.endsWith(".glog"));
        String stamp = new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.getDefault()).format(new java.util.Date());
        for (java.io.File file : files == null ? new java.io.File[0] : files) {
            boolean isToday = file.getName().endsWith("-" + stamp + ".glog");
            if (isToday ? today : older) {
                file.delete();
            }
        }
    }
}
