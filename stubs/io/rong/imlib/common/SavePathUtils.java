// Stand-in for the RongCloud IMLib SDK (io.rong.imlib, not served): where the SDK keeps its files.
package io.rong.imlib.common;

public class SavePathUtils {

    public static String getSavePath(String defaultPath) {
        return defaultPath;
    }
}
