/*
 * Gives typed access to the settings scroll layout: nine menu rows under a ScrollView root.
 * inflate creates the view from the layout and passes it to bind, which resolves every row by id
 * or throws, so a returned binding never holds a null row.
 */
package com.galveza.component_ayprivate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galveza.component_ayprivate.LayoutResourceIds;
import com.galveza.component_ayprivate.ViewResourceIds;
import com.galveza.view.MenuView;

public final class SettingsScrollBinding implements ViewBinding {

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

    /**
     * Rows are passed one through nine, the same order bind looks them up, while fields are
     * declared alphabetically; the order here is what matters to callers.
     */
    public SettingsScrollBinding(@NonNull ScrollView rootView,
                                 @NonNull MenuView menuOne,
                                 @NonNull MenuView menuTwo,
                                 @NonNull MenuView menuThree,
                                 @NonNull MenuView menuFour,
                                 @NonNull MenuView menuFive,
                                 @NonNull MenuView menuSix,
                                 @NonNull MenuView menuSeven,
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
        this.menuEight = menuEight;
        this.menuNine = menuNine;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static SettingsScrollBinding inflate(@NonNull LayoutInflater inflater) {
        // Creates a detached view: no parent, so root layout parameters from the layout are not
        // applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SettingsScrollBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false and then calling addView keeps one path for both cases;
        // attachToParent true with a null parent throws NullPointerException at addView.
        View view = inflater.inflate(LayoutResourceIds.settingsScroll, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static SettingsScrollBinding bind(@NonNull View rootView) {

        // Holds the id of the current lookup so that, after a break, it names the row that was not
        // found.
        int id;
        // Rows are checked one through nine and the first null ends the block; if rows two and six
        // are both missing, the message names settingsMenuTwo, since six is never reached.
        missingId:
        {
            id = ViewResourceIds.settingsMenuOne;
            // A view of another class under this id makes the generic findViewById assignment
            // throw ClassCastException rather than break out.
            MenuView menuOne = rootView.findViewById(id);
            if (menuOne == null) break missingId;

            id = ViewResourceIds.settingsMenuTwo;
            MenuView menuTwo = rootView.findViewById(id);
            if (menuTwo == null) break missingId;

            id = ViewResourceIds.settingsMenuThree;
            MenuView menuThree = rootView.findViewById(id);
            if (menuThree == null) break missingId;

            id = ViewResourceIds.settingsMenuFour;
            MenuView menuFour = rootView.findViewById(id);
            if (menuFour == null) break missingId;

            id = ViewResourceIds.settingsMenuFive;
            MenuView menuFive = rootView.findViewById(id);
            if (menuFive == null) break missingId;

            id = ViewResourceIds.settingsMenuSix;
            MenuView menuSix = rootView.findViewById(id);
            if (menuSix == null) break missingId;

            id = ViewResourceIds.settingsMenuSeven;
            MenuView menuSeven = rootView.findViewById(id);
            if (menuSeven == null) break missingId;

            id = ViewResourceIds.settingsMenuEight;
            MenuView menuEight = rootView.findViewById(id);
            if (menuEight == null) break missingId;

            id = ViewResourceIds.settingsMenuNine;
            MenuView menuNine = rootView.findViewById(id);
            if (menuNine == null) break missingId;

            // The root must be the ScrollView itself; a different root type throws
            // ClassCastException at this cast.
            return new SettingsScrollBinding((ScrollView) rootView, menuOne, menuTwo, menuThree, menuFour, menuFive, menuSix, menuSeven, menuEight, menuNine);
        }
        // getResourceName renders the id as package:type/entry text; an id unknown to these
        // resources throws Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
