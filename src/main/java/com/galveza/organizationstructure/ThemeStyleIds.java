package com.galveza.organizationstructure;

/**
 * Style resource ids.
 * */
public final class ThemeStyleIds {

    /**
     * Fixed compiled style id used to theme SelectDialog; it must match the generated resources.
     */
    public static final int dialogThemeAttr = 2131886326;
}
