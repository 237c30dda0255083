/*
 * Keeps the RoleActivity it is built with in a public final field, so RoleSelectAdapter's role
 * click callbacks can act on that activity.
 */
package com.galveza.organizationstructure;

import com.galveza.organizationstructure.adapter.RoleSelectAdapter;

/**
 * The role list's click handler of {@link RoleActivity}; the adapter works on the activity's selection through it.
 */
public class RoleActivityClickListener implements RoleSelectAdapter.OnRoleClickListener {

    public final RoleActivity activity;

    public RoleActivityClickListener(RoleActivity activity) {
        this.activity = activity;
    }
}
