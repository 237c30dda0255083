package com.galveza.component_login.fragment;

import com.galveza.component_login.utils.TabSelectImpl;

public final class TabSelectListener implements TabSelectImpl {
    public final LoginFragment fragment;

    public TabSelectListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onTabSelect(int position) {
        this.fragment.onTabSelected(position);
    }
}
