/*
 * Builds typed access to a subscribe bottom dialog: its root, an empty-state view, a RecyclerView
 * and a save button. inflate checks each required view before constructing the binding. A missing
 * view throws NullPointerException naming its resource. The empty-state view is wrapped in its own
 * EmptyViewBinding.
 */
package com.galveza.messagecenter.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.galveza.messagecenter.R;

public final class SubscribeAppBinding implements ViewBinding {

  @NonNull public final LinearLayout root;

  @NonNull public final EmptyViewBinding emptyView;

  @NonNull public final RecyclerView recyclerView;

  @NonNull public final TextView saveButton;

  public SubscribeAppBinding(
      @NonNull LinearLayout root,
      @NonNull EmptyViewBinding emptyView,
      @NonNull RecyclerView recyclerView,
      @NonNull TextView saveButton) {
    this.root = root;
    this.emptyView = emptyView;
    this.recyclerView = recyclerView;
    this.saveButton = saveButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static SubscribeAppBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with no parent, so the root is returned detached and the caller attaches it.
    View root = inflater.inflate(R.layout.qy_messagecenter_bottomdialog_subscribe_app, null, false);

    int id;
    // Each break out of this labeled block jumps to the shared error below, with id set to the
    // view that was not found.
    missingId: {
      View emptyView = root.findViewById(R.id.empty_view);
      if (emptyView == null) {
        id = R.id.empty_view;
        break missingId;
      }
      // The image is searched only inside the empty view, and a missing image throws immediately
      // with its own message.
      ImageView emptyImage = emptyView.findViewById(R.id.empty_image);
      if (emptyImage == null) {
        String missingImageId = emptyView.getResources().getResourceName(R.id.empty_image);
        throw new NullPointerException("Missing required view with ID: ".concat(missingImageId));
      }
      // The empty view must be a RelativeLayout for this cast to succeed.
      EmptyViewBinding binding_emptyView = new EmptyViewBinding((RelativeLayout) emptyView, emptyImage);

      RecyclerView recyclerView = root.findViewById(R.id.rv_remind_type);
      if (recyclerView == null) {
        id = R.id.rv_remind_type;
        break missingId;
      }

      TextView saveButton = root.findViewById(R.id.tv_save);
      if (saveButton == null) {
        id = R.id.tv_save;
        break missingId;
      }

      // Reached only when every lookup succeeded; the root must be a LinearLayout.
      return new SubscribeAppBinding((LinearLayout) root, binding_emptyView, recyclerView,
          saveButton);
    }
    // Only runs after a break, so id always holds the ID of a view that was not found.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
