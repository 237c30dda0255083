/*
 * Callback for sending a comment; the constructor passes a progress-dialog callback to the base
 * class. Both outcomes re-enable the input box's send button. Only on success does it also call
 * startLoadFirst on the recycler view and empty the input text.
 */
package com.galveza.messagecenter.callback;

import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.messagecenter.MessageCenterAltDetailActivity;

public class AltDetailSendCallback extends AyResponseCallback<String> {

    private final MessageCenterAltDetailActivity activity;

    public AltDetailSendCallback(MessageCenterAltDetailActivity activity, ProgressDialogCallBack progressDialogCallBack) {
        super(progressDialogCallBack);
        this.activity = activity;
    }

    @Override
    public void onFail(ApiException exception) {
        super.onFail(exception);
        activity.binding.inputBox.setButtonClickState(true);
    }

    @Override
    public void onSuccess(String res) {
        // The button is re-enabled here as well as in onFail, so it never stays disabled after a
        // reply.
        activity.binding.inputBox.setButtonClickState(true);
        activity.binding.recyclerView.startLoadFirst();
        activity.inputEdit.setText("");
    }
}
