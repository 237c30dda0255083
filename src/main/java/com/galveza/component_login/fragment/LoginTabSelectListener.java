/*
 * Adapts TabSelectImpl to LoginFragment: each tab selection is passed unchanged to the fragment's
 * onTabSelected with the position as given.
 */
package com.galveza.component_login.fragment;

import com.galveza.component_login.utils.TabSelectImpl;

public final class LoginTabSelectListener implements TabSelectImpl {
    public final LoginFragment fragment;

    public LoginTabSelectListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onTabSelect(int position) {
        this.fragment.onTabSelected(position);
    }
}
