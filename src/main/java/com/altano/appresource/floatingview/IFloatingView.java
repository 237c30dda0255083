/*
 * Describes a floating view that can be shown, hidden, checked for visibility and given a click
 * callback.
 */
package com.altano.appresource.floatingview;

import android.view.View;

public interface IFloatingView {

    View getView();

    void show();

    void hide();

    boolean isShow();

    void setOnClickListener(DkFloatingView.ViewClickListener listener);
}
