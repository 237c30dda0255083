/*
 * Holds the layout ids used to inflate the detail, profile header and settings views, plus the
 * call notice view.
 */
package com.galveza.component_ayprivate;

/**
 * Layout resource ids of the settings, detail and profile screens.
 */
public final class LayoutResourceIds {

    public static final int detailScroll = R.layout.qy_ayprivate_detail_scroll;

    public static final int profileHeader = R.layout.qy_ayprivate_profile_header;

    public static final int settingsScroll = R.layout.qy_ayprivate_settings_scroll;
    /**
     * The only layout here taken from the misc_ resources.
     */
    public static final int callNoticeLayout = R.layout.misc_ayprivate_call_notice;
}
