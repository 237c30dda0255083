/*
 * Gives typed access to the detail scroll layout: nine menu rows and a summary text under a
 * ScrollView root. Both inflate overloads build the view from the layout and hand it to bind,
 * which looks up each child by id and builds the binding only when all ten are found. The first
 * child missing in lookup order ends the search with a NullPointerException naming its id, so a
 * half-filled binding is never returned.
 */
package com.galveza.component_ayprivate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galveza.component_ayprivate.LayoutResourceIds;
import com.galveza.component_ayprivate.ViewResourceIds;
import com.galveza.view.MenuView;

public final class DetailScrollBinding implements ViewBinding {

    @NonNull
    public final ScrollView rootView;

    @NonNull
    public final MenuView menuEight;

    @NonNull
    public final MenuView menuFive;

    @NonNull
    public final MenuView menuFour;

    @NonNull
    public final MenuView menuNine;

    @NonNull
    public final MenuView menuOne;

    @NonNull
    public final MenuView menuSeven;

    @NonNull
    public final MenuView menuSix;

    @NonNull
    public final MenuView menuThree;

    @NonNull
    public final MenuView menuTwo;

    @NonNull
    public final TextView summaryText;

    /**
     * summaryText sits between menuSeven and menuEight in this parameter list, matching the lookup
     * order in bind rather than the field order; callers passing views directly must follow it.
     */
    public DetailScrollBinding(@NonNull ScrollView rootView,
                               @NonNull MenuView menuOne,
                               @NonNull MenuView menuTwo,
                               @NonNull MenuView menuThree,
                               @NonNull MenuView menuFour,
                               @NonNull MenuView menuFive,
                               @NonNull MenuView menuSix,
                               @NonNull MenuView menuSeven,
                               @NonNull TextView summaryText,
                               @NonNull MenuView menuEight,
                               @NonNull MenuView menuNine) {
        this.rootView = rootView;
        this.menuOne = menuOne;
        this.menuTwo = menuTwo;
        this.menuThree = menuThree;
        this.menuFour = menuFour;
        this.menuFive = menuFive;
        this.menuSix = menuSix;
        this.menuSeven = menuSeven;
        this.summaryText = summaryText;
        this.menuEight = menuEight;
        this.menuNine = menuNine;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static DetailScrollBinding inflate(@NonNull LayoutInflater inflater) {
        // Builds the view without a parent, so layout parameters set on the layout's root are not
        // applied and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DetailScrollBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false so parent only supplies layout parameters; attaching is
        // done below by addView. Passing true with a null parent fails there with a
        // NullPointerException.
        View view = inflater.inflate(LayoutResourceIds.detailScroll, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static DetailScrollBinding bind(@NonNull View rootView) {

        // Kept outside the block so that after a break it still holds the id whose lookup came
        // back null.
        int id;
        // Each break skips the return and falls to the exception; for example, if menuThree is
        // absent, lookups stop there with id set to detailMenuThree, and menuFour onward are never
        // searched.
        missingId:
        {
            id = ViewResourceIds.detailMenuOne;
            MenuView menuOne = rootView.findViewById(id);
            if (menuOne == null) break missingId;
            id = ViewResourceIds.detailMenuTwo;
            MenuView menuTwo = rootView.findViewById(id);
            if (menuTwo == null) break missingId;
            id = ViewResourceIds.detailMenuThree;
            MenuView menuThree = rootView.findViewById(id);
            if (menuThree == null) break missingId;
            id = ViewResourceIds.detailMenuFour;
            MenuView menuFour = rootView.findViewById(id);
            if (menuFour == null) break missingId;
            id = ViewResourceIds.detailMenuFive;
            MenuView menuFive = rootView.findViewById(id);
            if (menuFive == null) break missingId;
            id = ViewResourceIds.detailMenuSix;
            MenuView menuSix = rootView.findViewById(id);
            if (menuSix == null) break missingId;
            id = ViewResourceIds.detailMenuSeven;
            MenuView menuSeven = rootView.findViewById(id);
            if (menuSeven == null) break missingId;
            id = ViewResourceIds.detailSummaryText;
            TextView summaryText = rootView.findViewById(id);
            if (summaryText == null) break missingId;
            id = ViewResourceIds.detailMenuEight;
            MenuView menuEight = rootView.findViewById(id);
            if (menuEight == null) break missingId;
            id = ViewResourceIds.detailMenuNine;
            MenuView menuNine = rootView.findViewById(id);
            if (menuNine == null) break missingId;
            // The cast requires the root passed in to be a ScrollView; any other view type throws
            // ClassCastException.
            return new DetailScrollBinding((ScrollView) rootView, menuOne, menuTwo, menuThree, menuFour, menuFive, menuSix, menuSeven, summaryText, menuEight, menuNine);
        }
        // getResourceName turns the numeric id into its full package:type/entry name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
