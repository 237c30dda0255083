/*
 * Maps each add-menu entry to its string resource id, so menu code can build its entries from
 * these constants instead of naming the resource class.
 */
package app.fold.ids;

import com.altano.appresource.R;

/**
 * Names of the add-menu entries.
 */
public final class StringIds {
    /**
     * Each constant is a resource id, not the text; resolve it through a Context to get the label
     * in the current language.
     */
    public static final int appMarket = R.string.qy_resource_menu_app_market;
    public static final int appCenter = R.string.qy_resource_menu_app_center;
    public static final int mySetting = R.string.qy_resource_menu_my_setting;
    public static final int globalSearch = R.string.qy_resource_menu_global_search;
    public static final int scan = R.string.qy_resource_menu_scan;
    public static final int search = R.string.qy_resource_menu_search;
    public static final int shiftPortal = R.string.qy_resource_menu_shift_portal;
    public static final int chatContact = R.string.qy_resource_menu_chat_contact;
    public static final int chatGroup = R.string.qy_resource_menu_chat_group;
    public static final int share = R.string.qy_resource_menu_share;
}
