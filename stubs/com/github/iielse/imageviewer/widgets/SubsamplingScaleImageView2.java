// Stand-in for com.github.iielse:imageviewer (JitPack, not served): a full-screen image viewer, a renderer;
// the viewer's large-image view, here the plain subsampling view; the loaders call fitLoadedImage() once the full
// picture is in, before showing it over the thumbnail.
package com.github.iielse.imageviewer.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

public class SubsamplingScaleImageView2 extends SubsamplingScaleImageView {
    public SubsamplingScaleImageView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Puts the newly loaded picture at its starting fit: whole in view, centred. */
    public void fitLoadedImage() {
        resetScaleAndCenter();
    }
}
