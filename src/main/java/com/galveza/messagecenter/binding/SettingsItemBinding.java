/*
 * Holds a settings row's views: a root LinearLayout, a switch, a dynamic icon view, a name label
 * and an icon text. All are passed in by the caller and stored as final fields.
 */
package com.galveza.messagecenter.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.kyleduo.switchbutton.SwitchButton;
import com.galveza.fontlib.DynamicIconTextView;
import com.galveza.fontlib.IconTextView;

public final class SettingsItemBinding implements ViewBinding {

    @NonNull
    public final LinearLayout root;

    @NonNull
    public final SwitchButton switchButton;

    @NonNull
    public final DynamicIconTextView iconView;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final IconTextView iconText;

    public SettingsItemBinding(@NonNull LinearLayout root, @NonNull SwitchButton switchButton,
                                @NonNull DynamicIconTextView iconView, @NonNull TextView nameText, @NonNull IconTextView iconText) {
        this.root = root;
        this.switchButton = switchButton;
        this.iconView = iconView;
        this.nameText = nameText;
        this.iconText = iconText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    /**
     * Returns the same root as getRoot, but typed as LinearLayout, for callers that need the
     * concrete class.
     */
    @NonNull
    public LinearLayout getRootLayout() {
        return root;
    }
}
