/*
 * Pairs a title row's linear container with its text view, so callers set the title through a
 * field. The container is also the root returned by getRoot and getContainer, and no inflation
 * happens here.
 */
package com.galveza.organizationstructure.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class StructureTitleBinding implements ViewBinding {
    @NonNull
    public final LinearLayout container;

    @NonNull
    public final TextView titleText;

    public StructureTitleBinding(@NonNull LinearLayout container, @NonNull TextView titleText) {
        this.container = container;
        this.titleText = titleText;
    }

    @NonNull
    public LinearLayout getContainer() {
        return this.container;
    }

    @NonNull
    @Override
    public View getRoot() {
        return container;
    }
}
