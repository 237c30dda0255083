/*
 * Carries the open flag and the two end angles chosen in BindFragment.rotateArrow, and returns
 * them with the finished animation to the fragment's onArrowAnimationEnd.
 */
package com.galveza.component_login.fragment;

import android.view.animation.Animation;

import com.galveza.component_login.utils.AnimationImpl;

/**
 * Applies the final arrow rotation once the rotate animation has ended.
 */
public final class ArrowAnimationListener implements AnimationImpl {
    public final BindFragment fragment;
    public final boolean open;
    public final int rotationWhenOpen;
    public final int rotationWhenClosed;

    public ArrowAnimationListener(BindFragment fragment, boolean open, int rotationWhenOpen, int rotationWhenClosed) {
        this.fragment = fragment;
        this.open = open;
        this.rotationWhenOpen = rotationWhenOpen;
        this.rotationWhenClosed = rotationWhenClosed;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Only the end callback is overridden here; the other Animation.AnimationListener
        // callbacks are left to AnimationImpl, which must supply them because this class is passed
        // to setAnimationListener.
        this.fragment.onArrowAnimationEnd(this.open, this.rotationWhenOpen, this.rotationWhenClosed, animation);
    }
}
