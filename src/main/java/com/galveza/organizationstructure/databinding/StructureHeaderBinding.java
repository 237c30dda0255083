/*
 * Wraps a header row's linear container and its title text view, so callers can set the title
 * through a field instead of finding the view. The container is the root that both getContainer
 * and getRoot hand back.
 */
package com.galveza.organizationstructure.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galveza.fontlib.IconTextView;

public final class StructureHeaderBinding implements ViewBinding {
    @NonNull
    public final LinearLayout container;

    @NonNull
    public final TextView titleText;

    // leftImage and leftIcon are accepted but not kept
    public StructureHeaderBinding(@NonNull LinearLayout container, @NonNull ImageView leftImage, @NonNull IconTextView leftIcon, @NonNull TextView titleText) {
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
        // This is the same object as container, so attaching the root attaches the whole header,
        // title included.
        return container;
    }
}
