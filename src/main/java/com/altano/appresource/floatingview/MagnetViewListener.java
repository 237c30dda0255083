package com.altano.appresource.floatingview;

import android.view.MotionEvent;

/**
 * Callbacks from a FloatingMagnetView for a click and for its removal.
 */
public interface MagnetViewListener {
    /**
     * Called when the view is clicked.
     *
     * @param event touch event
     */
    void onClick(MotionEvent event);

    /**
     * Called when the view is removed.
     *
     * @param magnetView this view
     */
    void onRemove(FloatingMagnetView magnetView);
}
