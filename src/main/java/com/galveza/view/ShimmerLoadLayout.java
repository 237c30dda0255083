/*
 * Pairs visibility with the shimmer animation: start shows the view and then animates it, and stop
 * halts the animation and then removes the view from layout.
 */
package com.galveza.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.shimmer.ShimmerFrameLayout;

/**
 * The placeholder list shown while a screen loads: it shimmers until stop() hides it.
 */
public class ShimmerLoadLayout extends ShimmerFrameLayout {

    public ShimmerLoadLayout(Context context) {
        super(context);
    }

    public ShimmerLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShimmerLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void start() {
        setVisibility(View.VISIBLE);
        startShimmer();
    }

    public void stop() {
        stopShimmer();
        // GONE rather than INVISIBLE, so the placeholder no longer takes space.
        setVisibility(View.GONE);
    }
}
