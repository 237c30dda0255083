/*
 * Handles a tap on one row of the label operation sheet: it reads the model at the stored
 * position, dispatches by its type to the presenter, then dismisses the sheet. It depends on the
 * adapter's listener being a LabelOperateClickListener, which supplies both presenter and dialog.
 */
package com.altano.coreflow.info.adapter;

import android.view.View;

import com.altano.coreflow.info.model.InfoLabelOperateModel;
import com.altano.coreflow.info.view.LabelOperateClickListener;
import com.altano.coreflow.info.view.LabelOperatePresenter;

public class OperateDialogItemClickListener implements View.OnClickListener {

    public final OperateDialogAdapter adapter;
    public final int position;

    public OperateDialogItemClickListener(OperateDialogAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        OperateDialogAdapter.OperateDialogCallback callback = adapter.listener;
        InfoLabelOperateModel model = adapter.items.get(position);
        // The cast holds when the listener was set up as in InfoLabelAdapter.showDialog.
        LabelOperateClickListener clickListener = (LabelOperateClickListener) callback;
        LabelOperatePresenter presenter = clickListener.presenter;
        int type = model.getType();
        // type 1 sends "1", type 2 sends "0", types 3 and 4 pass the model on
        if (type == 1) {
            presenter.setDefaultLabel("1");
        } else if (type == 2) {
            presenter.setDefaultLabel("0");
        } else if (type == 3 || type == 4) {
            presenter.showOperateDialog(model);
        }
        // Dismissal runs for every type, including types not matched above.
        clickListener.dialog.dismiss();
    }

}
