// Stand-in for the Tencent VasSonic SDK (com.tencent.sonic, not served): the single engine, holding the
// app's runtime and config.
package com.tencent.sonic.sdk;

public class SonicEngine {

    private static SonicEngine instance;

    private final SonicRuntime runtime;
    private final SonicConfig config;

    private SonicEngine(SonicRuntime runtime, SonicConfig config) {
        this.runtime = runtime;
        this.config = config;
    }

    public static synchronized boolean isGetInstanceAllowed() {
        return instance != null;
    }

    public static synchronized SonicEngine createInstance(SonicRuntime runtime, SonicConfig config) {
        if (instance == null) {
            instance = new SonicEngine(runtime, config);
        }
        return instance;
    }

    public static synchronized SonicEngine getInstance() {
        if (instance == null) {
            throw new IllegalStateException("SonicEngine::createInstance() needs to be called before SonicEngine::getInstance()!");
        }
        return instance;
    }

    public SonicRuntime getRuntime() {
        return runtime;
    }

    public SonicConfig getConfig() {
        return config;
    }

    /** Warms a session for the URL; this stand-in has nothing to warm (no page cache), so false. */
    public boolean preCreateSession(String url, SonicSessionConfig sessionConfig) {
        return false;
    }

    /** A new session for the URL, or null for an empty URL. */
    public SonicSession createSession(String url, SonicSessionConfig sessionConfig) {
        return url == null || url.isEmpty() ? null : new SonicSession(url, sessionConfig);
    }

    /** Deletes everything under the runtime's cache folder (pages and resources); false if some file stays. */
    public boolean cleanCache() {
        return deleteContents(runtime.getSonicCacheDir());
    }

    private static boolean deleteContents(java.io.File dir) {
        boolean all = true;
        java.io.File[] files = dir.listFiles();
        if (files != null) {
            for (java.io.File f : files) {
                if (f.isDirectory()) {
                    all &= deleteContents(f);
                }
                all &= f.delete();
            }
        }
        return all;
    }
}
