/*
 * Binds the settings screen's seven MenuView rows under a ScrollView root. inflate builds the
 * settings layout and passes the root to bind. bind searches each row's id in a fixed order and
 * builds the binding only when all seven are found. The fields are ordinal, menuFirst to
 * menuSeventh, while the ids they come from carry other names, so the mapping between them exists
 * only in bind.
 */
package com.galveza.component_ayprivate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galveza.component_ayprivate.AyPrivateLayouts;
import com.galveza.component_ayprivate.ViewResourceIds;
import com.galveza.view.MenuView;

public final class SettingsMenuBinding implements ViewBinding {
    @NonNull
    public final ScrollView rootView;

    /**
     * Filled from the menuAccountManager id. The six fields below follow the ids
     * menuDeviceManager, menuAccountHelp, menuServiceAgreement, menuPrivacy, menuNotification and
     * menuSecurity, in that order.
     */
    @NonNull
    public final MenuView menuFirst;

    @NonNull
    public final MenuView menuSecond;

    @NonNull
    public final MenuView menuThird;

    @NonNull
    public final MenuView menuFourth;

    @NonNull
    public final MenuView menuFifth;

    @NonNull
    public final MenuView menuSixth;

    @NonNull
    public final MenuView menuSeventh;

    public SettingsMenuBinding(@NonNull ScrollView rootView, @NonNull MenuView menuFirst,
            @NonNull MenuView menuSecond, @NonNull MenuView menuThird,
            @NonNull MenuView menuFourth, @NonNull MenuView menuFifth,
            @NonNull MenuView menuSixth, @NonNull MenuView menuSeventh) {
        this.rootView = rootView;
        this.menuFirst = menuFirst;
        this.menuSecond = menuSecond;
        this.menuThird = menuThird;
        this.menuFourth = menuFourth;
        this.menuFifth = menuFifth;
        this.menuSixth = menuSixth;
        this.menuSeventh = menuSeventh;
    }

    /**
     * Typed as ScrollView, so callers get its scroll methods without casting.
     */
    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static SettingsMenuBinding bind(@NonNull View rootView) {
        // Reordering or renaming ids here changes which view lands in which ordinal field without
        // any compile error, since all seven share the MenuView type.
        int id = ViewResourceIds.menuAccountManager;
        MenuView menuFirst = (MenuView) rootView.findViewById(id);
        if (menuFirst != null) {
            id = ViewResourceIds.menuDeviceManager;
            MenuView menuSecond = (MenuView) rootView.findViewById(id);
            if (menuSecond != null) {
                id = ViewResourceIds.menuAccountHelp;
                MenuView menuThird = (MenuView) rootView.findViewById(id);
                if (menuThird != null) {
                    id = ViewResourceIds.menuServiceAgreement;
                    MenuView menuFourth = (MenuView) rootView.findViewById(id);
                    if (menuFourth != null) {
                        id = ViewResourceIds.menuPrivacy;
                        MenuView menuFifth = (MenuView) rootView.findViewById(id);
                        if (menuFifth != null) {
                            id = ViewResourceIds.menuNotification;
                            MenuView menuSixth = (MenuView) rootView.findViewById(id);
                            if (menuSixth != null) {
                                id = ViewResourceIds.menuSecurity;
                                MenuView menuSeventh = (MenuView) rootView.findViewById(id);
                                if (menuSeventh != null) {
                                    // The cast needs a ScrollView root. Any other root type throws
                                    // ClassCastException here, after all seven lookups have
                                    // passed.
                                    return new SettingsMenuBinding((ScrollView) rootView, menuFirst,
                                            menuSecond, menuThird, menuFourth, menuFifth,
                                            menuSixth, menuSeventh);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if menuPrivacy is missing, id holds that id when control falls through. The
        // message names it, and menuNotification and menuSecurity are never searched.
        String name = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

    @NonNull
    public static SettingsMenuBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SettingsMenuBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is passed only to derive the root's layout params. addView attaches the root when
        // asked, which needs parent to be non-null.
        View root = inflater.inflate(AyPrivateLayouts.settingsMenu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}
