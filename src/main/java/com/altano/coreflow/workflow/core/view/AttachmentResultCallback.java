/*
 * Handles the result of a picker activity for an attachment field. On RESULT_OK it reads the
 * "chooseList" string list from the returned intent and stores it as a JSON array string in the
 * field value of the AttachmentProvider set as the view's listener. It then redraws that
 * provider's attachment view and reports the field change.
 */
package com.altano.coreflow.workflow.core.view;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.altano.coreflow.workflow.core.provider.AttachmentProvider;
import com.wkjack.rxresultx.RxResultCallback;
import com.wkjack.rxresultx.RxResultInfo;

import java.util.ArrayList;

public class AttachmentResultCallback implements RxResultCallback {
    public final AttachmentView attachmentView;

    public AttachmentResultCallback(AttachmentView attachmentView) {
        this.attachmentView = attachmentView;
    }

    @Override
    public void onResult(RxResultInfo rxResultInfo) {
        if (rxResultInfo.getResultCode() == Activity.RESULT_OK) {
            Intent data = rxResultInfo.getData();
            ArrayList<String> chooseList = data.getStringArrayListExtra("chooseList");
            // With no listener the chosen list is dropped. The value is written before refresh and
            // notify, so both see the new list.
            if (attachmentView.listener != null) {
                ((AttachmentProvider)attachmentView.listener).field.getValue().setValue(JSON.toJSONString(chooseList));
                ((AttachmentProvider)attachmentView.listener).attachmentView.refresh();
                ((AttachmentProvider)attachmentView.listener).notifyFieldChanged();
            }
        }
    }
}
