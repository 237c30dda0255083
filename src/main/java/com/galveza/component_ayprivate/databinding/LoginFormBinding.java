/*
 * Gives typed access to the login form's Button, two EditText fields and one TextView. inflate
 * creates the tree from the login layout and passes its root to bind. bind looks up each view by
 * id in a fixed order and builds the binding only when all four are present. Otherwise it throws a
 * NullPointerException naming the first id it could not find.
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

public final class LoginFormBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final Button loginButton;

    @NonNull
    public final EditText loginId;

    @NonNull
    public final TextView loginText;

    @NonNull
    public final EditText loginPw;

    public LoginFormBinding(@NonNull LinearLayout rootView, @NonNull Button loginButton,
            @NonNull EditText loginId, @NonNull TextView loginText, @NonNull EditText loginPw) {
        this.rootView = rootView;
        this.loginButton = loginButton;
        this.loginId = loginId;
        this.loginText = loginText;
        this.loginPw = loginPw;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LoginFormBinding bind(@NonNull View rootView) {
        // id always holds the id of the latest lookup, so when one returns null, control falls out
        // of the nested ifs with id naming that view. Example: if loginButton is found but loginId
        // is not, the message names loginId, and loginText and loginPw are never searched.
        int id = ViewResourceIds.loginButton;
        Button loginButton = (Button) rootView.findViewById(id);
        if (loginButton != null) {
            id = ViewResourceIds.loginId;
            EditText loginId = (EditText) rootView.findViewById(id);
            if (loginId != null) {
                id = ViewResourceIds.loginText;
                TextView loginText = (TextView) rootView.findViewById(id);
                if (loginText != null) {
                    id = ViewResourceIds.loginPw;
                    EditText loginPw = (EditText) rootView.findViewById(id);
                    if (loginPw != null) {
                        return new LoginFormBinding((LinearLayout) rootView, loginButton, loginId, loginText, loginPw);
                    }
                }
            }
        }
        String name = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

    @NonNull
    public static LoginFormBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LoginFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent without attaching lets the inflater build layout params for the root from
        // that parent. The root is then added separately. attachToParent true with a null parent
        // fails at addView.
        View root = inflater.inflate(AyPrivateLayouts.loginForm, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}
