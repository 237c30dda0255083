// Stand-in for com.github.iielse:imageviewer (JitPack, not served): a full-screen image viewer, a renderer;
// the callback that ignores every event.
package com.github.iielse.imageviewer.def;

import com.github.iielse.imageviewer.core.ViewerCallback;

public class DefaultViewerCallback implements ViewerCallback {
}
