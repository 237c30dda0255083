/*
 * A Material bottom sheet whose height is fixed at construction. When sheetHeight is positive,
 * onCreate uses it both as the peek height and as the window height at the bottom of the screen;
 * otherwise the dialog keeps the library defaults.
 */
package com.galveza.messagecenter.sheet;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.google.android.material.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class MessageCenterBottomSheetDialog extends BottomSheetDialog {
    /**
     * Read only in onCreate, so changing it after the dialog is created has no effect.
     */
    public int sheetHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // For example, 800 peeks the sheet at 800 px; 0 or a negative value skips both blocks.
        if (sheetHeight > 0) {
            findBottomSheetBehavior().setPeekHeight(sheetHeight);
        }

        if (sheetHeight > 0) {
            // Runs after super.onCreate, so the window exists; the height is in pixels.
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, sheetHeight);
            getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    public MessageCenterBottomSheetDialog(@NonNull Context context, @StyleRes int theme, int sheetHeight) {
        super(context, theme);
        this.sheetHeight = sheetHeight;
    }


    /**
     * Finds Material's design_bottom_sheet container; BottomSheetBehavior.from throws
     * IllegalArgumentException if the view carries no BottomSheetBehavior.
     */
    public final BottomSheetBehavior<View> findBottomSheetBehavior() {
        View view = getWindow().findViewById(R.id.design_bottom_sheet);
        return BottomSheetBehavior.from(view);
    }
}
