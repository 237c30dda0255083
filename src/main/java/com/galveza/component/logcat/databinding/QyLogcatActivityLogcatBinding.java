/*
 * Holds typed references to a LinearLayout root and its three children (one TextView, two Buttons)
 * from the qy_logcat_activity_logcat layout. Callers either inflate the layout through an inflate
 * overload or hand an already inflated view to bind, and both paths end in bind. bind looks up
 * each child by id and throws a NullPointerException naming the first missing one. The private
 * constructor sets every field once, so each instance carries all views non-null.
 */
package com.galveza.component.logcat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galveza.component.logcat.R;

public final class QyLogcatActivityLogcatBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView activityLogcatFileLocation;

  @NonNull
  public final Button activityLogcatOpen;

  @NonNull
  public final Button activityLogcatReset;

  private QyLogcatActivityLogcatBinding(@NonNull LinearLayout rootView,
      @NonNull TextView activityLogcatFileLocation, @NonNull Button activityLogcatOpen,
      @NonNull Button activityLogcatReset) {
    this.rootView = rootView;
    this.activityLogcatFileLocation = activityLogcatFileLocation;
    this.activityLogcatOpen = activityLogcatOpen;
    this.activityLogcatReset = activityLogcatReset;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QyLogcatActivityLogcatBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the returned root belongs to no view hierarchy yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QyLogcatActivityLogcatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and then adds the view by hand, so the view returned is the
    // layout's own root rather than the parent; attachToParent true needs a non-null parent or
    // addView throws.
    View root = inflater.inflate(R.layout.qy_logcat_activity_logcat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QyLogcatActivityLogcatBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that could not be found.
    int id;
    // Each lookup sets id before searching, so a break leaves id naming the view that was not
    // found; success returns from inside the block, so reaching the code after it always means a
    // view was missing.
    missingId: {
      id = R.id.activity_logcat_file_location;
      TextView activityLogcatFileLocation = (TextView) rootView.findViewById(id);
      if (activityLogcatFileLocation == null) {
        break missingId;
      }

      id = R.id.activity_logcat_open;
      Button activityLogcatOpen = (Button) rootView.findViewById(id);
      if (activityLogcatOpen == null) {
        break missingId;
      }

      id = R.id.activity_logcat_reset;
      Button activityLogcatReset = (Button) rootView.findViewById(id);
      if (activityLogcatReset == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout, otherwise
      // ClassCastException.
      return new QyLogcatActivityLogcatBinding((LinearLayout) rootView, activityLogcatFileLocation,
          activityLogcatOpen, activityLogcatReset);
    }
    // Turns the numeric id into its resource name for a readable error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
