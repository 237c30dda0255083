/*
 * Holds the view ids that the list screens look up in their inflated layouts.
 */
package com.galveza.component_ayprivate;

/**
 * View ids shared by the list screens.
 */
public final class ViewIds {

    public static final int headerText = R.id.headerText;

    public static final int shimmerLayout = R.id.shimmer_layout;

    /**
     * Taken from the misc_ ids, unlike the others.
     */
    public static final int complaint_image = R.id.misc_complaint_image;

    /**
     * The trade purse web view, which belongs to the tradePurse layout in Layouts.
     */
    public static final int webView = R.id.qy_ayprivate_trade_purse_web;
}
