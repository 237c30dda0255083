package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for ShareSDK's platform registry: one Platform per name. */
public final class ShareSDK {
    private static final Map<String, Platform> PLATFORMS = new HashMap<>();

    private ShareSDK() {
    }

    public static synchronized Platform getPlatform(String name) {
        if (name == null) {
            return null;
        }
        return PLATFORMS.computeIfAbsent(name, Platform::new);
    }
}
