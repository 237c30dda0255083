// Stand-in for SparkButton's SparkEventListener (com.varunest:sparkbutton, not served).
package com.varunest.sparkbutton;

import android.widget.ImageView;

public interface SparkEventListener {
    void onEvent(ImageView button, boolean buttonState);

    /**
     * Never called by this stub's SparkButton.
     */
    void onEventAnimationEnd(ImageView button, boolean buttonState);

    void onEventAnimationStart(ImageView button, boolean buttonState);
}
