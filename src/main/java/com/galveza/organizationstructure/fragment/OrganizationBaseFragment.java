/*
 * Requires organization fragments to implement refresh and a filter that takes a self id and a
 * name.
 */
package com.galveza.organizationstructure.fragment;

import com.altano.appresource.BaseFragment;

public abstract class OrganizationBaseFragment extends BaseFragment {
    public abstract void refresh();
    public abstract void filter(String selfId, String selfName);
}
