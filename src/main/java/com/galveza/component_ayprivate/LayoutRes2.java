package com.galveza.component_ayprivate;

/**
 * Layout resource ids of this part's screens.
 */
public final class LayoutRes2 {

    public static final int accountSettingsLayout = R.layout.qy_ayprivate_activity_account_settings;

}
