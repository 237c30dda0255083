// Stand-in for com.github.iielse:imageviewer (JitPack, not served): a full-screen image viewer, a renderer;
// the viewer's large-image view, here the plain subsampling view.
package com.github.iielse.imageviewer.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

public class SubsamplingScaleImageView2 extends SubsamplingScaleImageView {
    public SubsamplingScaleImageView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
