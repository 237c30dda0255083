/*
 * Gives no-op defaults for reselect and long-click, so an implementer can handle selection alone.
 */
package com.galveza.component_login.utils;

import com.flyco.tablayout.listener.OnTabSelectListener;

public interface TabSelectImpl extends OnTabSelectListener {
    @Override
    default void onTabReselect(int position) {
    }

    default void onTabLongClick(int position) {
    }
}
