package com.galveza.component_chat.binding;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galveza.view.MenuView;

/**
 * Binding for a scrollable menu with a header text and thirteen MenuViews. The ScrollView is the
 * root.
 */
public final class ScrollMenuBinding implements ViewBinding {
    @NonNull
    public final ScrollView scrollView;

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
    public final TextView headerText;

    @NonNull
    public final MenuView menuEight;

    @NonNull
    public final MenuView menuNine;

    @NonNull
    public final MenuView menuTen;

    @NonNull
    public final MenuView menuEleven;

    @NonNull
    public final MenuView menuTwelve;

    @NonNull
    public final MenuView menuThirteen;

    /**
     * headerText sits between menuSeven and menuEight in the argument list. Parameters with
     * numeric suffixes (menuTwo1, menuThree1, menuTen2, menuEleven2) map to the unsuffixed fields.
     */
    public ScrollMenuBinding(@NonNull ScrollView scrollView, @NonNull MenuView menuOne, @NonNull MenuView menuTwo1, @NonNull MenuView menuThree1, @NonNull MenuView menuFour, @NonNull MenuView menuFive, @NonNull MenuView menuSix, @NonNull MenuView menuSeven, @NonNull TextView headerText, @NonNull MenuView menuEight, @NonNull MenuView menuNine, @NonNull MenuView menuTen2, @NonNull MenuView menuEleven2, @NonNull MenuView menuTwelve, @NonNull MenuView menuThirteen) {
        this.scrollView = scrollView;
        this.menuOne = menuOne;
        this.menuTwo = menuTwo1;
        this.menuThree = menuThree1;
        this.menuFour = menuFour;
        this.menuFive = menuFive;
        this.menuSix = menuSix;
        this.menuSeven = menuSeven;
        this.headerText = headerText;
        this.menuEight = menuEight;
        this.menuNine = menuNine;
        this.menuTen = menuTen2;
        this.menuEleven = menuEleven2;
        this.menuTwelve = menuTwelve;
        this.menuThirteen = menuThirteen;
    }

    @Override
    @NonNull
    public View getRoot() {
        return scrollView;
    }

}
