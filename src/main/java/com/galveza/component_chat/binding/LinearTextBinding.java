/*
 * Binds a LinearLayout row to its text view, exposing the root as View through getRoot and as
 * LinearLayout through getLayout, which LinearTextHolder passes to BaseHolder as the item view.
 */
package com.galveza.component_chat.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galveza.fontlib.IconTextView;

public final class LinearTextBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final TextView textView;

    /**
     * Arguments are positional; the fourth one, titleText, is the view the textView field refers
     * to.
     */
    public LinearTextBinding(@NonNull LinearLayout rootView, @NonNull ImageView frame, @NonNull IconTextView frame1, @NonNull TextView titleText) {
        this.rootLayout = rootView;
        this.textView = titleText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }

    @NonNull
    public LinearLayout getLayout() {
        return rootLayout;
    }
}
