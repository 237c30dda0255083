/*
 * Serves a caller-supplied list of fragments as pager pages, and reports zero pages while that
 * list is unset.
 */
package com.galveza.organizationstructure.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentListAdapter extends FragmentPagerAdapter {
    public List<Fragment> fragments;

    public FragmentListAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Requires fragments to be set and position to be below its size, since the position goes
        // straight into List.get.
        return fragments.get(position);
    }
}
