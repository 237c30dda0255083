/*
 * Gives typed access to the profile header layout under a ConstraintLayout root: title and
 * subtitle texts, an icon text, an avatar image and six menu rows. inflate builds the view from
 * the layout, optionally adds it to a parent, and passes it to bind. bind looks up the ten
 * children in a fixed order and throws a NullPointerException naming the first id it cannot find,
 * so every field of a returned binding is set.
 */
package com.galveza.component_ayprivate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galveza.component_ayprivate.LayoutResourceIds;
import com.galveza.component_ayprivate.ViewResourceIds;
import com.galveza.fontlib.IconTextView;
import com.galveza.view.MenuView;

public final class ProfileHeaderBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView avatarImage;

    @NonNull
    public final IconTextView iconText;

    @NonNull
    public final MenuView menuFive;

    @NonNull
    public final MenuView menuFour;

    @NonNull
    public final MenuView menuOne;

    @NonNull
    public final MenuView menuSix;

    @NonNull
    public final MenuView menuThree;

    @NonNull
    public final MenuView menuTwo;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView titleText;

    /**
     * Parameters follow the lookup order in bind, not the field declaration order, so titleText
     * comes before iconText and avatarImage; all fields are final and set only here.
     */
    public ProfileHeaderBinding(@NonNull ConstraintLayout rootView,
                                @NonNull TextView titleText,
                                @NonNull IconTextView iconText,
                                @NonNull ImageView avatarImage,
                                @NonNull TextView subtitleText,
                                @NonNull MenuView menuOne,
                                @NonNull MenuView menuTwo,
                                @NonNull MenuView menuThree,
                                @NonNull MenuView menuFour,
                                @NonNull MenuView menuFive,
                                @NonNull MenuView menuSix) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.iconText = iconText;
        this.avatarImage = avatarImage;
        this.subtitleText = subtitleText;
        this.menuOne = menuOne;
        this.menuTwo = menuTwo;
        this.menuThree = menuThree;
        this.menuFour = menuFour;
        this.menuFive = menuFive;
        this.menuSix = menuSix;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProfileHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attach, leaving the caller to add the returned root to a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProfileHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used only for layout parameters here; the view joins it through addView below,
        // and only when attachToParent is true, which then needs a non-null parent.
        View view = inflater.inflate(LayoutResourceIds.profileHeader, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ProfileHeaderBinding bind(@NonNull View rootView) {

        // Declared outside the labeled block so the exception path can still read the id that
        // failed.
        int id;
        // A break from any null check skips the constructor call; e.g. with the avatar image
        // absent, titleText and iconText are found, id holds profileAvatarImage, and the subtitle
        // and menus are never looked up.
        missingId:
        {
            id = ViewResourceIds.profileTitleText;
            TextView titleText = rootView.findViewById(id);
            if (titleText == null) break missingId;

            id = ViewResourceIds.profileIconText;
            // findViewById is generic, so if a view of another class holds this id the assignment
            // throws ClassCastException instead of breaking out.
            IconTextView iconText = rootView.findViewById(id);
            if (iconText == null) break missingId;

            id = ViewResourceIds.profileAvatarImage;
            ImageView avatarImage = rootView.findViewById(id);
            if (avatarImage == null) break missingId;

            id = ViewResourceIds.profileSubtitleText;
            TextView subtitleText = rootView.findViewById(id);
            if (subtitleText == null) break missingId;

            id = ViewResourceIds.profileMenuOne;
            MenuView menuOne = rootView.findViewById(id);
            if (menuOne == null) break missingId;

            id = ViewResourceIds.profileMenuTwo;
            MenuView menuTwo = rootView.findViewById(id);
            if (menuTwo == null) break missingId;

            id = ViewResourceIds.profileMenuThree;
            MenuView menuThree = rootView.findViewById(id);
            if (menuThree == null) break missingId;

            id = ViewResourceIds.profileMenuFour;
            MenuView menuFour = rootView.findViewById(id);
            if (menuFour == null) break missingId;

            id = ViewResourceIds.profileMenuFive;
            MenuView menuFive = rootView.findViewById(id);
            if (menuFive == null) break missingId;

            id = ViewResourceIds.profileMenuSix;
            MenuView menuSix = rootView.findViewById(id);
            if (menuSix == null) break missingId;

            // Casting assumes the root handed to bind is a ConstraintLayout; other root types
            // throw ClassCastException.
            return new ProfileHeaderBinding((ConstraintLayout) rootView, titleText, iconText, avatarImage, subtitleText, menuOne, menuTwo, menuThree, menuFour, menuFive, menuSix);
        }
        // The resource name, not the raw integer, goes into the message so the missing view is
        // identifiable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
