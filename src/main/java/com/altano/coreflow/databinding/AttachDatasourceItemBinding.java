/*
 * Looks up the views of one data-source row by id and keeps typed references to them. bind()
 * checks the required views in a fixed order and stops at the first one that is absent, then
 * throws with that id's resource name. When every view is found, it hands them to the private
 * constructor, which casts them by position.
 */
package com.altano.coreflow.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.altano.coreflow.R;
import com.altano.coreflow.view.NoScrollListView;

/**
 * Binds one data-source record row (attach_datasource_item): its check mark, three name/value
 * field rows and the list of its attachments, all required, under a LinearLayout root.
 */
public final class AttachDatasourceItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;
  @NonNull
  public final ImageView checkIcon;
  @NonNull
  public final LinearLayout field1Layout;
  @NonNull
  public final TextView field1Name;
  @NonNull
  public final TextView field1Value;
  @NonNull
  public final LinearLayout field2Layout;
  @NonNull
  public final TextView field2Name;
  @NonNull
  public final TextView field2Value;
  @NonNull
  public final LinearLayout field3Layout;
  @NonNull
  public final TextView field3Name;
  @NonNull
  public final TextView field3Value;
  @NonNull
  public final NoScrollListView attachList;

  /**
   * The casts rely on fields following the order of the ids array in bind(). Indexes 0, 3 and 6
   * must be the LinearLayout rows, and the two slots after each are its name and value TextViews.
   * A view of another type throws ClassCastException.
   */
  private AttachDatasourceItemBinding(LinearLayout rootView, ImageView checkIcon, View[] fields,
      NoScrollListView attachList) {
    this.rootView = rootView;
    this.checkIcon = checkIcon;
    this.field1Layout = (LinearLayout) fields[0];
    this.field1Name = (TextView) fields[1];
    this.field1Value = (TextView) fields[2];
    this.field2Layout = (LinearLayout) fields[3];
    this.field2Name = (TextView) fields[4];
    this.field2Value = (TextView) fields[5];
    this.field3Layout = (LinearLayout) fields[6];
    this.field3Name = (TextView) fields[7];
    this.field3Value = (TextView) fields[8];
    this.attachList = attachList;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Returns the same object as getRoot(), typed as LinearLayout so callers need no cast.
   */
  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static AttachDatasourceItemBinding bind(@NonNull View root) {
    // The order here fixes the positions the constructor reads. Reordering these ids without
    // changing the constructor would cast the wrong views.
    int[] ids = {
        R.id.attach_datasource_field1, R.id.attach_datasource_field1_name, R.id.attach_datasource_field1_value,
        R.id.attach_datasource_field2, R.id.attach_datasource_field2_name, R.id.attach_datasource_field2_value,
        R.id.attach_datasource_field3, R.id.attach_datasource_field3_name, R.id.attach_datasource_field3_value,
    };
    View[] fields = new View[ids.length];
    // id always holds the last id looked up. When a lookup fails, the code after the checks uses
    // it to name exactly the view that was absent.
    int id = R.id.attach_datasource_check;
    ImageView checkIcon = root.findViewById(id);
    if (checkIcon != null) {
      int i = 0;
      // i is declared outside the loop so the check below can tell a full pass from an early
      // break.
      for (; i < ids.length; i++) {
        id = ids[i];
        fields[i] = root.findViewById(id);
        if (fields[i] == null) {
          break;
        }
      }
      // Only a full pass leaves i equal to ids.length. For example, if field2_name is absent, the
      // loop breaks at i = 4 with id holding attach_datasource_field2_name.
      if (i == ids.length) {
        id = R.id.attach_datasource_values;
        NoScrollListView attachList = root.findViewById(id);
        if (attachList != null) {
          // Throws ClassCastException if the layout root is not a LinearLayout.
          return new AttachDatasourceItemBinding((LinearLayout) root, checkIcon, fields, attachList);
        }
      }
    }
    // This line is reached only when a required view was not found. In the example above, the
    // message ends with the resource name of attach_datasource_field2_name.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
