/*
 * Forwards a tap on a row's close icon to the adapter's listener as onItemClose, with the position
 * captured at bind time. It reads the listener on every tap and does nothing while it is null.
 */
package com.galveza.component.globalsearch.adapter;

import android.view.View;

public class AutoTextCloseClickListener implements View.OnClickListener {
    public final AutoTextAdapter adapter;
    public final int position;

    public AutoTextCloseClickListener(AutoTextAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        AutoTextAdapter.AutoTextListener listener = adapter.listener;
        if (listener != null) {
            listener.onItemClose(v, position);
        }
    }
}
