// Stand-in for com.github.iielse:imageviewer (JitPack, not served): a full-screen image viewer, a renderer;
// the transformer that starts the viewer's open animation from the tapped view.
package com.github.iielse.imageviewer;

import android.view.View;
import android.widget.ImageView;

import com.github.iielse.imageviewer.core.Transformer;

public class SimpleStartViewTransformer implements Transformer {
    private final View startView;

    public SimpleStartViewTransformer(View startView) {
        this.startView = startView;
    }

    @Override
    public ImageView getView(long key) {
        return startView instanceof ImageView ? (ImageView) startView : null;
    }
}
