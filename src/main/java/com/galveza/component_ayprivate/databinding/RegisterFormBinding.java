/*
 * Binds the registration form: a Button, a TextView and two EditText fields under a LinearLayout
 * root. inflate builds the tree from the register layout, optionally attaches it and calls bind.
 * bind looks the four views up in order and throws a NullPointerException naming the first one it
 * cannot find.
 */
package com.galveza.component_ayprivate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galveza.component_ayprivate.AyPrivateLayouts;
import com.galveza.component_ayprivate.ViewResourceIds;

public final class RegisterFormBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final Button registerButton;

    @NonNull
    public final TextView getCodeText;

    @NonNull
    public final EditText registerPhone;

    @NonNull
    public final EditText registerCode;

    /**
     * Plain field assignment with no checks. bind is the path that guarantees every argument is a
     * found view.
     */
    public RegisterFormBinding(@NonNull LinearLayout rootView, @NonNull Button registerButton,
            @NonNull TextView getCodeText, @NonNull EditText registerPhone,
            @NonNull EditText registerCode) {
        this.rootView = rootView;
        this.registerButton = registerButton;
        this.getCodeText = getCodeText;
        this.registerPhone = registerPhone;
        this.registerCode = registerCode;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RegisterFormBinding bind(@NonNull View rootView) {
        // Lookup order is registerButton, getCodeText, registerPhone, registerCode, and id tracks
        // the current one. If registerPhone is absent, the message names registerPhone and
        // registerCode is never searched.
        int id = ViewResourceIds.registerButton;
        Button registerButton = (Button) rootView.findViewById(id);
        if (registerButton != null) {
            id = ViewResourceIds.getCodeText;
            TextView getCodeText = (TextView) rootView.findViewById(id);
            if (getCodeText != null) {
                id = ViewResourceIds.registerPhone;
                EditText registerPhone = (EditText) rootView.findViewById(id);
                if (registerPhone != null) {
                    id = ViewResourceIds.registerCode;
                    EditText registerCode = (EditText) rootView.findViewById(id);
                    if (registerCode != null) {
                        // The root is cast, not looked up, so a root of another type throws
                        // ClassCastException here after all four lookups have passed.
                        return new RegisterFormBinding((LinearLayout) rootView, registerButton, getCodeText,
                                registerPhone, registerCode);
                    }
                }
            }
        }
        String name = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

    @NonNull
    public static RegisterFormBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RegisterFormBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent true needs a non-null parent, since addView is called on it. With false,
        // parent only shapes the root's layout params.
        View root = inflater.inflate(AyPrivateLayouts.registerForm, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}
