/*
 * Gives the seal screens' view ids shorter names; each constant is the generated R.id value.
 */
package com.galveza.sealmanager;

/**
 * View ids of the seal screens.
 */
public final class IdRes {
    public static final int fragment_container = R.id.seal_fragment_container;
    /**
     * This id belongs to the Material bottom sheet, not to this module's seal ids.
     */
    public static final int bottomSheet = R.id.design_bottom_sheet;
    public static final int sealListView = R.id.seal_list_view;
    public static final int itemNameText = R.id.seal_item_name;
    public static final int sealNameText = R.id.seal_name_text;
    public static final int selectSealButton = R.id.seal_select_button;
    public static final int connectButton = R.id.seal_connect_button;
    /**
     * outStretchButton and out_stretch name the same id, as do openLidButton and open_lid, and
     * submitButton and submit.
     */
    public static final int outStretchButton = R.id.seal_out_stretch;
    public static final int openLidButton = R.id.seal_open_lid;
    public static final int submitButton = R.id.seal_submit;
    public static final int seal_name = R.id.seal_name;
    public static final int scan = R.id.seal_scan;
    public static final int confirm = R.id.seal_confirm;
    public static final int device_layout = R.id.seal_device_layout;
    public static final int device_mac = R.id.seal_device_mac;
    public static final int out_stretch = R.id.seal_out_stretch;
    public static final int open_lid = R.id.seal_open_lid;
    public static final int common_stamp = R.id.seal_common_stamp;
    public static final int bind_seal = R.id.seal_bind;
    public static final int submit = R.id.seal_submit;
}
