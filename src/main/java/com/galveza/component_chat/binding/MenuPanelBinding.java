/*
 * Holds ten MenuView rows inside a NestedScrollView root. The constructor takes them by position,
 * with a LinearLayout between the fifth and sixth, and getRoot returns the scroll container.
 */
package com.galveza.component_chat.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.galveza.view.MenuView;

public final class MenuPanelBinding implements ViewBinding {
    @NonNull
    public final NestedScrollView rootView;

    @NonNull
    public final MenuView menuOne;

    @NonNull
    public final MenuView menuTwo;

    @NonNull
    public final MenuView menuThree;

    @NonNull
    public final MenuView menuFour;

    @NonNull
    public final MenuView menuFive;

    @NonNull
    public final MenuView menuSix;

    @NonNull
    public final MenuView menuSeven;

    @NonNull
    public final MenuView menuEight;

    @NonNull
    public final MenuView menuNine;

    @NonNull
    public final MenuView menuTen;

    /**
     * Parameter and field names differ for the second and tenth rows (menuTwo1, menuTen2), but
     * they are still stored in menuTwo and menuTen. Order, not naming, decides which view each
     * field gets.
     */
    public MenuPanelBinding(@NonNull NestedScrollView rootView, @NonNull MenuView menuOne, @NonNull MenuView menuTwo1, @NonNull MenuView menuThree, @NonNull MenuView menuFour, @NonNull MenuView menuFive, @NonNull LinearLayout layout, @NonNull MenuView menuSix, @NonNull MenuView menuSeven, @NonNull MenuView menuEight, @NonNull MenuView menuNine, @NonNull MenuView menuTen2) {
        this.rootView = rootView;
        this.menuOne = menuOne;
        this.menuTwo = menuTwo1;
        this.menuThree = menuThree;
        this.menuFour = menuFour;
        this.menuFive = menuFive;
        this.menuSix = menuSix;
        this.menuSeven = menuSeven;
        this.menuEight = menuEight;
        this.menuNine = menuNine;
        this.menuTen = menuTen2;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the NestedScrollView stored at construction.
        return rootView;
    }

}
