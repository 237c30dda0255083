/*
 * Gives the seal screens' layout resources shorter names. Each constant is the generated R.layout
 * value, so it follows any change to those layouts.
 */
package com.galveza.sealmanager;

/**
 * Layout ids of the seal screens.
 */
public final class LayoutIds {
    public static final int sealSelectFragment = R.layout.seal_fragment_select;
    public static final int sealSheet = R.layout.seal_select_sheet;
    public static final int sealItem = R.layout.seal_item;
    public static final int sealOperateFragment = R.layout.seal_fragment_operate;
    public static final int fragment_seal_bind = R.layout.seal_fragment_bind;
    public static final int fragment_seal_connect = R.layout.seal_fragment_connect;
    public static final int fragment_seal_operation = R.layout.seal_fragment_operation;
    public static final int fragment_seal_record = R.layout.seal_fragment_record;
}
