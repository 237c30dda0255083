package com.altano.coreflow.info;

import android.content.Intent;

import com.altano.coreflow.inter.operate.impl.InfoOperateHandler;

public class InfoChildDetailOperateListener extends InfoOperateHandler {
    public final InfoChildDetailDialogActivity activity4;

    public InfoChildDetailOperateListener(InfoChildDetailDialogActivity activity) {
        activity4 = activity;
    }


    @Override
    public void onEditClick() {

    }

    @Override
    public void onSaveClick() {

        {
            InfoChildDetailDialogActivity dialog = activity4;
            // index is read and never used.
            int index = InfoChildDetailDialogActivity.placeholderIndex;
            dialog.submitForm();
        }
    }

    @Override
    public void onFieldsRefreshed() {

        int index = InfoChildDetailDialogActivity.placeholderIndex;
        activity4.refreshOperateButtons();
    }


    @Override
    public void onDeleteSuccess() {

        Intent data = new Intent();
        data.putExtra("operate", "delete");
        activity4.setResult(-1, data);
        activity4.finish();
    }
}
