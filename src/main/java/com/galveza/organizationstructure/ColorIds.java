/*
 * Gathers the colour resource ids of the organisation screens as constants, so callers name
 * colours by purpose.
 */
package com.galveza.organizationstructure;

/**
 * Colour ids of the organisation structure screens.
 */
public final class ColorIds {

    /** A department that opens its colleague list. */
    public static final int nameJumpable = R.color.qy_org_name_jumpable;
    public static final int nameDefault = R.color.qy_org_name_default;
    public static final int stateSelected = R.color.qy_org_state_selected;
    public static final int stateUnselected = R.color.qy_org_state_unselected;
    /**
     * Unlike the rest, this points at a misc_ colour, not a qy_org_ one.
     */
    public static final int status_bar_color = R.color.misc_status_bar;
    /** The enterprise name after a chat group's name. */
    public static final int secondaryText = R.color.qy_org_secondary_text;
}
