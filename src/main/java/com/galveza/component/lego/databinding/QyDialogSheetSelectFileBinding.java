/*
 * View binding for a sheet layout with a LinearLayout root holding three TextViews and a Button.
 * bind looks each up by id and returns a binding with all four set, or throws an exception naming
 * the first one absent.
 */
package com.galveza.component.lego.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galveza.component.lego.R;

/**
 * ViewBinding for {@code R.layout.qy_dialog_sheet_select_file}
 */
@SuppressWarnings({"ConstantConditions", "deprecation", "SpellCheckingInspection"})
public final class QyDialogSheetSelectFileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView camera;

  @NonNull
  public final Button cancel;

  @NonNull
  public final TextView photo;

  @NonNull
  public final TextView sheetTitle;

  private QyDialogSheetSelectFileBinding(@NonNull LinearLayout rootView, @NonNull TextView camera,
      @NonNull Button cancel, @NonNull TextView photo, @NonNull TextView sheetTitle) {
    this.rootView = rootView;
    this.camera = camera;
    this.cancel = cancel;
    this.photo = photo;
    this.sheetTitle = sheetTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QyDialogSheetSelectFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QyDialogSheetSelectFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the view to parent by hand only when attachToParent is true, so
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.qy_dialog_sheet_select_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QyDialogSheetSelectFileBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception
    int id;
    // A break leaves this labelled block, skipping the return and reaching the throw with id set
    // to the view that was not found.
    missingId: {
      // Order matters for the error: if camera and photo are both missing, only camera's id is
      // named.
      id = R.id.camera;
      TextView camera = rootView.findViewById(id);
      if (camera == null) {
        break missingId;
      }

      id = R.id.cancel;
      Button cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.photo;
      TextView photo = rootView.findViewById(id);
      if (photo == null) {
        break missingId;
      }

      id = R.id.sheet_title;
      TextView sheetTitle = rootView.findViewById(id);
      if (sheetTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout with any other root type fails here with
      // ClassCastException.
      return new QyDialogSheetSelectFileBinding((LinearLayout) rootView, camera, cancel, photo,
          sheetTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
