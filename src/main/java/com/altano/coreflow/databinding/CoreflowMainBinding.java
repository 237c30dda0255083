/*
 * Inflates the coreflow_main layout and gathers its confirm and save buttons, its RecyclerView and
 * an embedded operate row into one holder. inflate looks up the required views in a fixed order.
 * For the children of the included start_operate_info row it uses a second labelled block and
 * builds an OperateRowBinding from them before creating the outer binding. The first lookup that
 * returns null ends the walk and throws a NullPointerException naming that id's resource, so a
 * returned binding holds every required view.
 */
package com.altano.coreflow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.altano.coreflow.R;
import com.altano.coreflow.view.OperateView;
import com.galveza.fontlib.IconTextView;

public final class CoreflowMainBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * This is a binding over the included start_operate_info view, so that row's children are read
   * as operateRow.labelView and so on, not through this class.
   */
  @NonNull
  public final OperateRowBinding operateRow;

  @NonNull
  public final Button saveButton;

  public CoreflowMainBinding(@NonNull LinearLayout rootView, @NonNull Button confirmButton,
      @NonNull RecyclerView recyclerView, @NonNull OperateRowBinding operateRow,
      @NonNull Button saveButton) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.recyclerView = recyclerView;
    this.operateRow = operateRow;
    this.saveButton = saveButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreflowMainBinding inflate(@NonNull LayoutInflater inflater) {
    // The layout is inflated with no parent and is not attached, so the caller must add the
    // returned root to a hierarchy itself.
    View rootView = inflater.inflate(R.layout.coreflow_main, null, false);
    // Each lookup records its id first so that a missing view can be reported by name.
    int id;
    // A break out of this block skips every later step and goes to the report below, with id still
    // set to the failed lookup. For example, if rv is missing, id equals R.id.rv at the break, and
    // the message names that resource.
    missingId: {
      id = R.id.confirm_btn;
      Button confirmButton = (Button) rootView.findViewById(id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.start_operate_info;
      // This is read as a plain View because it is used as the search root for its children and is
      // only cast to LinearLayout when the row binding is built.
      View startOperateInfo = rootView.findViewById(id);
      if (startOperateInfo == null) {
        break missingId;
      }

      // childId records lookups inside the included row apart from id, so a missing child is
      // reported by the inner handler through the row's resources.
      int childId;
      missingChildId: {
        childId = R.id.avatar_iv;
        ImageView avatarView = (ImageView) startOperateInfo.findViewById(childId);
        if (avatarView == null) {
          break missingChildId;
        }

        childId = R.id.header_layout;
        LinearLayout headerLayout = (LinearLayout) startOperateInfo.findViewById(childId);
        if (headerLayout == null) {
          break missingChildId;
        }

        childId = R.id.content_layout;
        LinearLayout contentLayout = (LinearLayout) startOperateInfo.findViewById(childId);
        if (contentLayout == null) {
          break missingChildId;
        }

        childId = R.id.operate_icon;
        IconTextView iconView = (IconTextView) startOperateInfo.findViewById(childId);
        if (iconView == null) {
          break missingChildId;
        }

        childId = R.id.operate_layout;
        LinearLayout operateLayout = (LinearLayout) startOperateInfo.findViewById(childId);
        if (operateLayout == null) {
          break missingChildId;
        }

        childId = R.id.operate_view;
        OperateView operateView = (OperateView) startOperateInfo.findViewById(childId);
        if (operateView == null) {
          break missingChildId;
        }

        childId = R.id.label_tv;
        TextView labelView = (TextView) startOperateInfo.findViewById(childId);
        if (labelView == null) {
          break missingChildId;
        }

        // The cast requires start_operate_info to be a LinearLayout, and the child views are
        // passed in the order they were found.
        OperateRowBinding binding_startOperateInfo = new OperateRowBinding(
            (LinearLayout) startOperateInfo, avatarView, headerLayout, contentLayout, iconView,
            operateLayout, operateView, labelView);

        // save_btn is searched on the outer root even though this code sits in the inner block.
        // Its break targets missingId, so a missing save button is reported through id by the
        // outer handler, not by the child handler.
        id = R.id.save_btn;
        Button saveButton = (Button) rootView.findViewById(id);
        if (saveButton == null) {
          break missingId;
        }

        return new CoreflowMainBinding((LinearLayout) rootView, confirmButton, recyclerView,
            binding_startOperateInfo, saveButton);
      }
      // This runs only when one of the seven children of start_operate_info is null, and childId
      // still holds that child's id.
      String missingChildName = startOperateInfo.getResources().getResourceName(childId);
      throw new NullPointerException("Missing required view with ID: ".concat(missingChildName));
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
