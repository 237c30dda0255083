/*
 * Holds one remind row's views: root layout, status icon, clickable content area, name text and
 * type header text. SubscribeRemindAdapter creates it after checking each view exists, then
 * toggles the icon and header and fills the texts on every bind.
 */
package com.galveza.messagecenter.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class RemindItemBinding implements ViewBinding {

    @NonNull
    public final LinearLayout root;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final RelativeLayout contentLayout;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView typeText;

    /**
     * All five fields are final, so a binding stays tied to the row it was built from.
     */
    public RemindItemBinding(@NonNull LinearLayout root, @NonNull ImageView icon, @NonNull RelativeLayout contentLayout,
                              @NonNull TextView nameText, @NonNull TextView typeText) {
        this.root = root;
        this.icon = icon;
        this.contentLayout = contentLayout;
        this.nameText = nameText;
        this.typeText = typeText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    /**
     * Returns the same object as getRoot but typed as LinearLayout; RemindHolder passes it to
     * BaseHolder's constructor.
     */
    @NonNull
    public LinearLayout getRootLayout() {
        return root;
    }
}
