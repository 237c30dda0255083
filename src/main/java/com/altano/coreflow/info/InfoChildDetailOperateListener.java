/*
 * Routes operate-bar events for InfoChildDetailDialogActivity. Save submits the form, a field
 * refresh redraws the operate buttons, and a successful delete closes the activity; edit clicks do
 * nothing.
 */
package com.altano.coreflow.info;

import android.app.Activity;
import android.content.Intent;

import com.altano.coreflow.inter.operate.impl.InfoOperateHandler;

public class InfoChildDetailOperateListener extends InfoOperateHandler {
    public final InfoChildDetailDialogActivity dialogActivity;

    public InfoChildDetailOperateListener(InfoChildDetailDialogActivity activity) {
        dialogActivity = activity;
    }


    @Override
    public void onEditClick() {

    }

    @Override
    public void onSaveClick() {

        {
            int index = InfoChildDetailDialogActivity.placeholderIndex;
            dialogActivity.submitForm();
        }
    }

    @Override
    public void onFieldsRefreshed() {

        int index = InfoChildDetailDialogActivity.placeholderIndex;
        dialogActivity.refreshOperateButtons();
    }


    @Override
    public void onDeleteSuccess() {

        // InfoChildSubmitCallback finishes with RESULT_OK and no data, so the caller tells a
        // delete apart by this "operate" extra.
        Intent data = new Intent();
        data.putExtra("operate", "delete");
        dialogActivity.setResult(Activity.RESULT_OK, data);
        dialogActivity.finish();
    }
}
