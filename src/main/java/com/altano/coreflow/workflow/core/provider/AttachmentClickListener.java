package com.altano.coreflow.workflow.core.provider;

import android.view.View;

/**
 * Forwards a click on one attachment item to the binder owner together with that item's value.
 */
public class AttachmentClickListener implements View.OnClickListener {
    public final AttachmentItemBinder binder;
    public final String value;

    public AttachmentClickListener(AttachmentItemBinder binder, String value) {
        this.binder = binder;
        this.value = value;
    }

    @Override
    public void onClick(View view) {
        this.binder.owner.onItemClick(view.getContext(), this.value);
    }
}
