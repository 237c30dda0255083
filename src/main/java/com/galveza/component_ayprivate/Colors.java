/*
 * Holds the two shimmer colour ids. These are the same resources that ColorRes also exposes.
 */
package com.galveza.component_ayprivate;

/**
 * Colour resource ids of the shimmer placeholders.
 */
public final class Colors {

    public static final int shimmerBase = R.color.qy_ayprivate_shimmer_base;

    public static final int shimmerHighlight = R.color.qy_ayprivate_shimmer_highlight;

}
