// Stand-in for com.github.iielse:imageviewer (JitPack, not served): a full-screen image viewer, a renderer;
// the viewer's events (none are sent by the stand-in).
package com.github.iielse.imageviewer.core;

public interface ViewerCallback {
}
