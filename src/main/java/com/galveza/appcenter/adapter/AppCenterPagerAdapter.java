/*
 * Supplies a fixed set of prebuilt child fragments to a ViewPager2, one page per fragment. The
 * list is copied into the adapter's own ArrayList, so later changes to the caller's list do not
 * change the page count.
 */
package com.galveza.appcenter.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.galveza.appcenter.navigate.AppCenterChildFragment;

import java.util.ArrayList;

public class AppCenterPagerAdapter extends FragmentStateAdapter {
    public ArrayList<AppCenterChildFragment> fragments;

    public AppCenterPagerAdapter(@NonNull FragmentActivity fragmentActivity,
                                 ArrayList<AppCenterChildFragment> fragments) {
        super(fragmentActivity);
        this.fragments = new ArrayList<>();
        this.fragments.addAll(fragments);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Returns the same prebuilt instance for a position each time it is asked, rather than
        // creating a new fragment.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
