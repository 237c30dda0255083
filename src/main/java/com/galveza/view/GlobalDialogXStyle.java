/*
 * A MaterialStyle subclass with no changes of its own; style() returns a fresh instance on each
 * call.
 */
package com.galveza.view;

import com.kongzue.dialogx.style.MaterialStyle;

/**
 * The app-wide DialogX style (DialogX.globalStyle); screens extend it for their own dialogs.
 */
public class GlobalDialogXStyle extends MaterialStyle {

    public static GlobalDialogXStyle style() {
        return new GlobalDialogXStyle();
    }
}
