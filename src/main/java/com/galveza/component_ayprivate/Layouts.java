/*
 * Holds two layout ids, the list header and the trade purse page, for the list screens.
 */
package com.galveza.component_ayprivate;

/**
 * Layout resource ids shared by the list screens.
 */
public final class Layouts {

    public static final int listHeader = R.layout.qy_ayprivate_list_header;

    public static final int tradePurse = R.layout.qy_ayprivate_trade_purse;

}
