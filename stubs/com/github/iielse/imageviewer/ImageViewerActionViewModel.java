// Stand-in for com.github.iielse:imageviewer (JitPack, not served): a full-screen image viewer, a renderer;
// the viewer's action model; dismiss() only records the request.
package com.github.iielse.imageviewer;

import androidx.lifecycle.ViewModel;

public class ImageViewerActionViewModel extends ViewModel {
    public boolean dismissed;

    public void dismiss() {
        dismissed = true;
    }
}
