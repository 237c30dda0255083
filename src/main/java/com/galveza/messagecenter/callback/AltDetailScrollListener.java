/*
 * When the user starts dragging the detail list, this listener clears focus from the activity's
 * input field and closes the soft keyboard.
 */
package com.galveza.messagecenter.callback;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galveza.messagecenter.MessageCenterAltDetailActivity;

public class AltDetailScrollListener extends RecyclerView.OnScrollListener {
    private final MessageCenterAltDetailActivity activity;

    public AltDetailScrollListener(MessageCenterAltDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Only the dragging state triggers this. The idle and settling states leave the focus and
        // the keyboard alone.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            activity.inputEdit.clearFocus();
            activity.closeSoftKeyboard();
        }
    }
}
