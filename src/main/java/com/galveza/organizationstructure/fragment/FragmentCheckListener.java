/*
 * Mirrors check-box changes from the role group tree into the fragment's selectedItems list, then
 * refreshes the fragment's selectedAdapter so the list of picked groups redraws. It holds no state
 * of its own beyond the fragment it writes to.
 */
package com.galveza.organizationstructure.fragment;

import com.altano.appresource.entity.RGBaseItem;
import com.altano.appresource.entity.RoleBean;
import com.galveza.organizationstructure.adapter.GroupTreeAdapter;

import java.util.ArrayList;

/**
 * A ticked or unticked role group row of {@link RoleSelectFragment}: keeps the fragment's selection in step.
 */
public class FragmentCheckListener implements GroupTreeAdapter.CheckChangeListener {

    public final RoleSelectFragment fragment;

    public FragmentCheckListener(RoleSelectFragment fragment) {
        this.fragment = fragment;
    }

    public void onCheckChanged(boolean isChecked, RGBaseItem item) {
        if (isChecked) {
            // The contains check keeps the list free of duplicates when the same row reports
            // checked twice.
            if (!fragment.selectedItems.contains(item))
                fragment.selectedItems.add(item);
        } else {
            // Unchecking also empties the item's black list before removing it, so
            // re-checking it later does not bring back stale exclusions.
            if (fragment.selectedItems.contains(item)) {
                item.setBlackList(new ArrayList<RoleBean>());
                fragment.selectedItems.remove(item);
            }
        }
        // Runs on every call, even when the list did not change.
        fragment.selectedAdapter.notifyDataSetChanged();
    }
}
