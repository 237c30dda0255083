package com.galveza.organizationstructure;

/**
 * Attribute resource ids.
 * */
public final class StyleAttrIds {

    /**
     * Fixed compiled resource id. It must match the generated R values, or the style lookup gets
     * the wrong attribute.
     */
    public static final int toolbarStyleAttr = 2130772084;
    public static final int dialogStyleAttr = 2130772085;
}
