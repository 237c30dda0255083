/*
 * Turns a tap on a group row into an Intent for RoleActivity that carries the group, the
 * fragment's entId and its current selection. It starts the screen through the fragment, so the
 * result comes back to that fragment's onActivityResult.
 */
package com.galveza.organizationstructure.fragment;

import android.content.Intent;

import com.altano.appresource.entity.RGBaseItem;
import com.galveza.organizationstructure.RoleActivity;
import com.galveza.organizationstructure.adapter.GroupTreeAdapter;

/**
 * A tap on a role group row of {@link RoleSelectFragment}: opens the group's roles in {@link RoleActivity}.
 */
public class FragmentItemClickListener implements GroupTreeAdapter.ItemClickListener {

    public final RoleSelectFragment fragment;

    public FragmentItemClickListener(RoleSelectFragment fragment) {
        this.fragment = fragment;
    }

    public void onItemClick(RGBaseItem item) {
        Intent intent = new Intent(fragment.getActivity(), RoleActivity.class);

        // These key strings are the contract with RoleActivity; a key renamed here reaches it as a
        // missing extra.
        intent.putExtra("roleGroup", item);
        intent.putExtra("entId", fragment.entId);
        // Request code 10 is the only one onActivityResult handles. The current selection
        // is passed along so the child screen can show and edit it.
        intent.putExtra("displayScrollData", fragment.selectedItems);

        fragment.startActivityForResult(intent, 10);
    }
}
