/*
 * Routes InfoOperateHandler events from the child detail screen back to InfoChildDetailActivity,
 * which does the real work in static helpers or its own methods.
 */
package com.altano.coreflow.info;

import android.app.Activity;
import android.content.Intent;

import com.altano.coreflow.inter.operate.impl.InfoOperateHandler;

public class InfoChildOperateListener extends InfoOperateHandler {
    public final InfoChildDetailActivity activity;

    public InfoChildOperateListener(InfoChildDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDeleteSuccess() {
        // The "operate"="delete" extra together with RESULT_OK lets the calling screen tell a
        // deletion apart from other results before this screen closes.
        Intent intent = new Intent();
        intent.putExtra("operate", "delete");
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public void onEditClick() {
        InfoChildDetailActivity.switchToEdit(activity);
    }

    @Override
    public void onCommentClick() {
        InfoChildDetailActivity.openMessageCenter(activity);
    }

    @Override
    public void onSaveClick() {
        InfoChildDetailActivity.reloadDetail(activity);
    }

    @Override
    public void onFieldsRefreshed() {
        InfoChildDetailActivity activity = this.activity;
        // Rebuilds the operate buttons after the fields refresh, because the available actions can
        // depend on the field values.
        activity.refreshOperateButtons();
    }
}
