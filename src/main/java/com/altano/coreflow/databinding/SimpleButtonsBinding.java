/*
 * Inflates the simple_buttons layout and finds a content layout plus confirm and cancel buttons.
 * The first missing view ends the lookup with a NullPointerException naming its id. Otherwise the
 * holder is returned with all three views.
 */
package com.altano.coreflow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.altano.coreflow.R;

public final class SimpleButtonsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final Button cancelButton;

  public SimpleButtonsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout contentLayout,
      @NonNull Button confirmButton, @NonNull Button cancelButton) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.confirmButton = confirmButton;
    this.cancelButton = cancelButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SimpleButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    // The layout is inflated without a parent and is not attached, so the caller adds the returned
    // root to a hierarchy.
    View rootView = inflater.inflate(R.layout.simple_buttons, null, false);
    // Each lookup records its id first so that a missing view can be reported by name.
    int id;
    missingId: {
      // The content layout is found under R.id.rv and cast to LinearLayout, while
      // CoreflowMainBinding casts the view under the same id to RecyclerView. Each layout must
      // give rv the type its binding expects.
      id = R.id.rv;
      LinearLayout contentLayout = (LinearLayout) rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      // The confirmButton field is filled from save_btn, so the id and field names differ; a
      // rename on either side must keep this mapping.
      id = R.id.save_btn;
      Button confirmButton = (Button) rootView.findViewById(id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.cancel_btn;
      Button cancelButton = (Button) rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      return new SimpleButtonsBinding((LinearLayout) rootView, contentLayout, confirmButton,
          cancelButton);
    }
    // Example: if cancel_btn is missing, id still holds R.id.cancel_btn, and the message names
    // that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
