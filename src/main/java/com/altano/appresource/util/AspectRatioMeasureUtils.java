/*
 * Computes the open side of a view from a width/height ratio during measuring. A caller passes its
 * two measure specs in a mutable Spec, and updateMeasureSpec rewrites one of them in place as an
 * EXACTLY spec. Height is checked first, so when both layout dimensions are open, only the height
 * follows the ratio.
 */
package com.altano.appresource.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * Turns a width/height ratio into measure specs: when one side is fixed by its parent and the
 * other is left open (0 or wrap_content), the open side is set from the ratio.
 */
public class AspectRatioMeasureUtils {

    /**
     * Mutable holder so one call can rewrite either spec. Both values are packed View.MeasureSpec
     * ints, not pixel sizes.
     */
    public static class Spec {
        public int width;
        public int height;
    }

    public static void updateMeasureSpec(Spec spec, float aspectRatio, ViewGroup.LayoutParams layoutParams,
                                         int widthPadding, int heightPadding) {
        // A ratio of zero or less, or no layout params, leaves both specs untouched.
        if (aspectRatio <= 0 || layoutParams == null) {
            return;
        }
        if (shouldAdjust(layoutParams.height)) {
            int widthSpecSize = View.MeasureSpec.getSize(spec.width);
            // Padding is taken off the width before dividing and added back to the height.
            // Example: width spec size 1000, widthPadding 40, ratio 2, heightPadding 20 gives
            // (1000 - 40) / 2 + 20 = 500.
            int desiredHeight = (int) ((widthSpecSize - widthPadding) / aspectRatio + heightPadding);
            // resolveSize lets the parent's height spec win: EXACTLY keeps the parent size,
            // AT_MOST caps 500 at its limit, UNSPECIFIED keeps 500.
            int resolvedHeight = View.resolveSize(desiredHeight, spec.height);
            spec.height = View.MeasureSpec.makeMeasureSpec(resolvedHeight, View.MeasureSpec.EXACTLY);
        } else if (shouldAdjust(layoutParams.width)) {
            int heightSpecSize = View.MeasureSpec.getSize(spec.height);
            int desiredWidth = (int) ((heightSpecSize - heightPadding) * aspectRatio + widthPadding);
            int resolvedWidth = View.resolveSize(desiredWidth, spec.width);
            spec.width = View.MeasureSpec.makeMeasureSpec(resolvedWidth, View.MeasureSpec.EXACTLY);
        }
    }

    private static boolean shouldAdjust(int layoutDimension) {
        // 0 is the usual weighted "match constraints" size, so it counts as open just like
        // wrap_content.
        return layoutDimension == 0 || layoutDimension == ViewGroup.LayoutParams.WRAP_CONTENT;
    }
}
