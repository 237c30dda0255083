package com.galveza.component_ayprivate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galveza.component_ayprivate.LayoutRes2;
import com.galveza.component_ayprivate.ViewResourceIds;
import com.galveza.view.MenuView;

/**
 * Binds the settings menu layout, whose root is a ScrollView holding seven MenuView rows. All
 * seven are required, and bind fails on the first one absent.
 */
public final class SettingsMenuBinding implements ViewBinding {
    @NonNull
    public final ScrollView rootView;

    @NonNull
    public final MenuView menuAccountManager;

    @NonNull
    public final MenuView menuDeviceManager;

    @NonNull
    public final MenuView menuAccountHelp;

    @NonNull
    public final MenuView menuServiceAgreement;

    @NonNull
    public final MenuView menuPrivacy;

    @NonNull
    public final MenuView menuNotification;

    @NonNull
    public final MenuView menuSecurity;

    public SettingsMenuBinding(@NonNull ScrollView rootView, @NonNull MenuView menuAccountManager,
            @NonNull MenuView menuDeviceManager, @NonNull MenuView menuAccountHelp,
            @NonNull MenuView menuServiceAgreement, @NonNull MenuView menuPrivacy,
            @NonNull MenuView menuNotification, @NonNull MenuView menuSecurity) {
        this.rootView = rootView;
        this.menuAccountManager = menuAccountManager;
        this.menuDeviceManager = menuDeviceManager;
        this.menuAccountHelp = menuAccountHelp;
        this.menuServiceAgreement = menuServiceAgreement;
        this.menuPrivacy = menuPrivacy;
        this.menuNotification = menuNotification;
        this.menuSecurity = menuSecurity;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static SettingsMenuBinding bind(@NonNull View rootView) {
        int id = ViewResourceIds.menuAccountManager;
        MenuView menuAccountManager = (MenuView) rootView.findViewById(id);
        if (menuAccountManager != null) {
            id = ViewResourceIds.menuDeviceManager;
            MenuView menuDeviceManager = (MenuView) rootView.findViewById(id);
            if (menuDeviceManager != null) {
                id = ViewResourceIds.menuAccountHelp;
                MenuView menuAccountHelp = (MenuView) rootView.findViewById(id);
                if (menuAccountHelp != null) {
                    id = ViewResourceIds.menuServiceAgreement;
                    MenuView menuServiceAgreement = (MenuView) rootView.findViewById(id);
                    if (menuServiceAgreement != null) {
                        id = ViewResourceIds.menuPrivacy;
                        MenuView menuPrivacy = (MenuView) rootView.findViewById(id);
                        if (menuPrivacy != null) {
                            id = ViewResourceIds.menuNotification;
                            MenuView menuNotification = (MenuView) rootView.findViewById(id);
                            if (menuNotification != null) {
                                id = ViewResourceIds.menuSecurity;
                                MenuView menuSecurity = (MenuView) rootView.findViewById(id);
                                if (menuSecurity != null) {
                                    // Every argument is a MenuView apart from the root, so
                                    // swapping two rows would compile cleanly and silently bind
                                    // the wrong views. Argument order must follow the constructor.
                                    return new SettingsMenuBinding((ScrollView) rootView, menuAccountManager,
                                            menuDeviceManager, menuAccountHelp, menuServiceAgreement, menuPrivacy,
                                            menuNotification, menuSecurity);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only reached after a failed lookup. The NullPointerException carries the resource name,
        // not the raw integer id.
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
        // Inflated detached and then added by hand when requested. A null parent combined with
        // attachToParent true throws in addView.
        View root = inflater.inflate(LayoutRes2.settingsMenu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}
