// Stand-in for com.github.iielse:imageviewer (JitPack, not served): a full-screen image viewer, a renderer;
// the viewer's action model; dismiss() asks the viewer screen to close.
package com.github.iielse.imageviewer;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class ImageViewerActionViewModel extends ViewModel {
    public boolean dismissed;
    final MutableLiveData<Boolean> dismissals = new MutableLiveData<>();

    public void dismiss() {
        dismissed = true;
        dismissals.setValue(true);
    }
}
