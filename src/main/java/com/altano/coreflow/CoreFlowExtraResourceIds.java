package com.altano.coreflow;

// Further resource ids of the core flow module.
public final class CoreFlowExtraResourceIds {

    /**
     * These ids are held apart from CoreFlowStringResourceIds, and their values lie above every value
     * there. As in that class, they are inlined at compile time, so callers must be recompiled
     * after any change.
     */
    public static final int resIdAltA = 2131886341;
    public static final int resIdAltB = 2131886344;
    /**
     * resIdAltC is much larger than resIdAltA and resIdAltB. The three values are not consecutive.
     */
    public static final int resIdAltC = 2131886742;

    public static final int dialogStyle = R.style.CoreflowDialog;
    public static final int codeDialogTheme = R.style.CoreflowDialog;
}
