/*
 * Each click asks the host held by the bound AppointmentSelectCallback to show the appointment
 * dialog, passing the clicked view's context and the value given at construction.
 */
package com.altano.coreflow.workflow.core.provider;

import android.view.View;

public class AttachmentClickListener implements View.OnClickListener {
    public final AppointmentSelectCallback binder;
    public final String value;

    public AttachmentClickListener(AppointmentSelectCallback binder, String value) {
        this.binder = binder;
        this.value = value;
    }

    @Override
    public void onClick(View view) {
        this.binder.host.showAppointDialog(view.getContext(), this.value);
    }
}
