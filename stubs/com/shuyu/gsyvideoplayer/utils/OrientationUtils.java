// Stand-in for GSYVideoPlayer's OrientationUtils (com.shuyu:gsyVideoPlayer, not served): the screen-rotation
// helper handed to onConfigurationChanged; nothing rotates here.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class OrientationUtils {
    private boolean enable = true;

    public OrientationUtils() {
    }

    public OrientationUtils(Activity activity, StandardGSYVideoPlayer player) {
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /**
     * Does nothing here; the library's turns the screen to the other orientation.
     */
    public void resolveByClick() {
    }

    public int backToProtVideo() {
        return 0;
    }
}
