/*
 * Closes the soft keyboard through the fragment's base activity as soon as the user starts
 * dragging a RecyclerView, so the keyboard does not cover the list while it scrolls.
 */
package com.galveza.organizationstructure.fragment;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class KeyboardHideScrollListener extends RecyclerView.OnScrollListener {

	public final DiscussAtOverviewFragment activity;

	public KeyboardHideScrollListener(DiscussAtOverviewFragment activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
		super.onScrollStateChanged(recyclerView, newState);
		// Only the start of a drag counts; settling and idle states leave the keyboard as it is.
		if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
			activity.getBaseActivity().closeSoftKeyboard();
		}
	}
}
