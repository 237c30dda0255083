// Stand-in for com.github.iielse:imageviewer (JitPack, not served): a full-screen image viewer, a renderer;
// the viewer's video view (no player here).
package com.github.iielse.imageviewer.widgets.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ExoVideoView2 extends FrameLayout {
    public ExoVideoView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
