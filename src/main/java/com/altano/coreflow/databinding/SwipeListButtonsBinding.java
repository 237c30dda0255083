/*
 * Inflates a list-with-buttons layout and binds its swipe list and its OK and Cancel buttons,
 * failing with the missing view's resource name if any is absent. inflate checks the three
 * children in order before constructing; the constructor only stores references, and getRoot
 * returns the root LinearLayout.
 */
package com.altano.coreflow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.altano.coreflow.CoreFlowResourceIds;
import com.altano.coreflow.ViewIds;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;

/**
 * View binding for SwipeListButtons.
 */
public final class SwipeListButtonsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AYSwipeRecyclerView recyclerView;

  @NonNull
  public final Button okButton;

  @NonNull
  public final Button cancelButton;

  public SwipeListButtonsBinding(@NonNull LinearLayout rootView,
      @NonNull AYSwipeRecyclerView recyclerView, @NonNull Button okButton,
      @NonNull Button cancelButton) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.okButton = okButton;
    this.cancelButton = cancelButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and attachToRoot false, so the returned root is detached; the layout
   * id comes from CoreFlowResourceIds rather than R.
   */
  @NonNull
  public static SwipeListButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    View root = inflater.inflate(CoreFlowResourceIds.swipeListButtonsLayout, null, false);
    int id;
    // A break from any check leaves id at the failing lookup; with recyclerView present but
    // okButton missing, id equals ViewIds.okButton and cancelButton is never searched.
    missingId: {
      id = ViewIds.recyclerView;
      AYSwipeRecyclerView recyclerView = root.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ViewIds.okButton;
      Button okButton = root.findViewById(id);
      if (okButton == null) {
        break missingId;
      }

      id = ViewIds.cancelButton;
      Button cancelButton = root.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout.
      return new SwipeListButtonsBinding((LinearLayout) root, recyclerView, okButton, cancelButton);
    }
    // getResourceName gives a readable name for the exception message instead of a bare integer.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
