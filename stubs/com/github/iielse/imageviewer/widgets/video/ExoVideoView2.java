// Stand-in for com.github.iielse:imageviewer (JitPack, not served): a full-screen image viewer, a renderer;
// the viewer's video view. There is no video decoder here, so it has no player (getPlayer() is null) and
// pause/resume do nothing.
package com.github.iielse.imageviewer.widgets.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ExoVideoView2 extends FrameLayout {

    /** The playing video's state, as the viewer's controls read it. */
    public interface VideoPlayer {
        boolean isPlaying();

        long getCurrentPosition();

        long getDuration();
    }

    public ExoVideoView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoPlayer getPlayer() {
        return null;
    }

    public void pause() {
    }

    public void resume() {
    }
}
