/*
 * Holds a label presenter and the bottom sheet dialog it belongs to, as an OperateDialogAdapter
 * callback; it declares no methods of its own.
 */
package com.altano.coreflow.info.view;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.altano.coreflow.info.adapter.OperateDialogAdapter;

public class LabelOperateClickListener implements OperateDialogAdapter.OperateDialogCallback  {

    public final LabelOperatePresenter presenter;
    public final BottomSheetDialog dialog;

    public LabelOperateClickListener(LabelOperatePresenter presenter, BottomSheetDialog dialog) {
        this.presenter = presenter;
        this.dialog = dialog;
    }
}
