/*
 * Defaults the start and repeat callbacks to no-ops, leaving only onAnimationEnd, so a lambda can
 * implement it.
 */
package com.galveza.component_login.utils;

import android.view.animation.Animation;

public interface AnimationImpl extends Animation.AnimationListener {
    @Override
    default void onAnimationRepeat(Animation animation) {
    }

    @Override
    default void onAnimationStart(Animation animation) {
    }
}
