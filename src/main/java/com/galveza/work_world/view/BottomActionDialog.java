/*
 * Shows a bottom sheet holding the post action layout, built once in the constructor; its cancel
 * button only dismisses the sheet.
 */
package com.galveza.work_world.view;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.galveza.work_world.R;

public class BottomActionDialog extends BottomSheetDialog {


    public BottomActionDialog(@NonNull Context context) {
        super(context);
        initView();
    }

    public final void initView() {
        setContentView(R.layout.qy_work_world_post_action_dialog);
        // Needs setContentView to run first, or the cancel view cannot be found.
        findViewById(R.id.action_cancel).setOnClickListener(this::onCancelClick);

    }
    private void onCancelClick(View v) {
        dismiss();
    }
}
