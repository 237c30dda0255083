// Stand-in for com.github.iielse:imageviewer (JitPack, not served): a full-screen image viewer, a renderer;
// the viewer's settings.
package com.github.iielse.imageviewer.utils;

public final class Config {
    public static final Config INSTANCE = new Config();
    private long durationTransition = 250L;

    public long getDURATION_TRANSITION() {
        return durationTransition;
    }
}
