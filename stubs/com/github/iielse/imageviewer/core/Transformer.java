// Stand-in for com.github.iielse:imageviewer (JitPack, not served): a full-screen image viewer, a renderer;
// the view an item opens from.
package com.github.iielse.imageviewer.core;

import android.widget.ImageView;

public interface Transformer {
    ImageView getView(long key);
}
