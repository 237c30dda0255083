/*
 * Sizes and places the window in onCreate, after the theme is applied, so the fixed height given
 * to the constructor overrides the theme's layout.
 */
package com.galveza.organizationstructure.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A dialog along the bottom of the screen, full width and of a fixed height (pixels), holding the
 * list of the members picked so far.
 */
public class SelectDialog extends Dialog {

    private final int height;

    public SelectDialog(Context context, int themeResId, int height) {
        super(context, themeResId);
        this.height = height;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // getWindow can return null, in which case the dialog keeps the size and position its
        // theme gives it.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
    }
}
