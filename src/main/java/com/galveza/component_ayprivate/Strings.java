/*
 * Holds the string ids for the headers, titles and success message of the switch account and
 * switch enterprise screens.
 */
package com.galveza.component_ayprivate;

/**
 * String resource ids of the switch account and switch enterprise screens.
 */
public final class Strings {

    public static final int accountListHeader = R.string.qy_ayprivate_account_list_header;

    public static final int entListHeader = R.string.qy_ayprivate_ent_list_header;

    public static final int switchAccountTitle = R.string.qy_ayprivate_switch_account_title;

    /**
     * The message shown after the enterprise is switched.
     */
    public static final int switchEntSuccess = R.string.qy_ayprivate_switch_ent_success;

    public static final int switchEntTitle = R.string.qy_ayprivate_switch_ent_title;

}
