/*
 * Maps this component's colour names to the generated colour resource ids, so screens can refer to
 * colours without using R directly.
 */
package com.galveza.component_ayprivate;

/**
 * Colour resource ids of this part's screens and dialogs.
 */
public final class ColorRes {

    /**
     * The only entry whose resource name lacks the qy_ayprivate_ prefix.
     */
    public static final int navigationBarColor = R.color.navigationBarColor;

    public static final int messageText = R.color.qy_ayprivate_t8;

    public static final int messageExtraText = R.color.qy_ayprivate_t9;

    /**
     * The negative dialog button uses the component's primary colour resource.
     */
    public static final int negativeButtonText = R.color.qy_ayprivate_primary;

    public static final int navBar = R.color.qy_ayprivate_nav_bar;

    public static final int clear_all_cache_text_color = R.color.qy_ayprivate_clear_all_cache_text_color;

    /**
     * The code button has two colours: one used while it is counting and one for its normal state.
     */
    public static final int codeButtonCounting = R.color.qy_ayprivate_code_button_counting;

    public static final int codeButtonNormal = R.color.qy_ayprivate_code_button_normal;

    public static final int dialog_item_text = R.color.qy_ayprivate_dialog_item_text;

    public static final int selectedIconColor = R.color.qy_ayprivate_selected_icon_color;

    public static final int twoStepVerifyDisabledColor = R.color.qy_ayprivate_two_step_verify_disabled_color;

    public static final int twoStepVerifyEnabledColor = R.color.qy_ayprivate_two_step_verify_enabled_color;

    public static final int unregisterButton = R.color.qy_ayprivate_unregister_button;

    public static final int unregister_text = R.color.qy_ayprivate_unregister_text;

    public static final int unselectedIconColor = R.color.qy_ayprivate_unselected_icon_color;

    /**
     * These two point to the same resources as the shimmer fields in Colors.
     */
    public static final int shimmerBase = R.color.qy_ayprivate_shimmer_base;

    public static final int shimmerHighlight = R.color.qy_ayprivate_shimmer_highlight;

    /**
     * The status bar shares the page background colour resource, so the bar blends with the page.
     */
    public static final int statusBarColor = R.color.qy_ayprivate_page_bg;
    /**
     * This one comes from the misc_ resources rather than the qy_ayprivate_ set.
     */
    public static final int submit_button = R.color.misc_submit_button;

    /** The clear-chat-records row of a colleague's more-information page. */
    public static final int warningText = R.color.qy_ayprivate_warning_text;

    /** The text button on the right of a screen's title bar. */
    public static final int head_right_text_color = R.color.qy_ayprivate_head_right_text;
}
