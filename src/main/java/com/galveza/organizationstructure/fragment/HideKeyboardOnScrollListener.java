/*
 * Closes the soft keyboard through the fragment's base activity as soon as the user starts
 * dragging the list.
 */
package com.galveza.organizationstructure.fragment;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class HideKeyboardOnScrollListener extends RecyclerView.OnScrollListener {

    public final DiscussAtPagedFragment fragment;

    public HideKeyboardOnScrollListener(DiscussAtPagedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Only a user drag triggers it; settling and idle states leave the keyboard alone.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            fragment.getBaseActivity().closeSoftKeyboard();
        }
    }

}
