/*
 * Holds typed references to the qy_iot_workflow_wulian_search_list layout: an EditText with a
 * clear button, an empty-state image, a text view, an AYSwipeRecyclerView list and a LinearLayout
 * called head, all under a LinearLayout root. The inflate overloads inflate the layout and pass
 * its root to bind. bind checks six ids in a fixed order and builds the instance only when all are
 * present; otherwise it throws an exception naming the first missing id.
 */
package com.galveza.iot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galveza.iot.R;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;

public final class QyIotWorkflowWulianSearchListBinding implements ViewBinding {
  /**
   * The root is a LinearLayout, so getRoot() returns that type and bind casts the given view to
   * it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView activityWorkflowSearchlistClearBtn;

  @NonNull
  public final EditText activityWorkflowSearchlistEdittext;

  @NonNull
  public final ImageView activityWorkflowSearchlistEmpty;

  /**
   * Typed as the com.evdetro.recyclebundle AYSwipeRecyclerView, so the view under this id must be
   * of that class or a subclass, or the assignment in bind throws a ClassCastException.
   */
  @NonNull
  public final AYSwipeRecyclerView activityWorkflowSearchlistListview;

  @NonNull
  public final TextView activityWorkflowSearchlistTextview;

  /**
   * Found by its own id like the other children, so it is a view inside the root that must carry
   * the head id, not the root itself.
   */
  @NonNull
  public final LinearLayout head;

  private QyIotWorkflowWulianSearchListBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView activityWorkflowSearchlistClearBtn,
      @NonNull EditText activityWorkflowSearchlistEdittext,
      @NonNull ImageView activityWorkflowSearchlistEmpty,
      @NonNull AYSwipeRecyclerView activityWorkflowSearchlistListview,
      @NonNull TextView activityWorkflowSearchlistTextview, @NonNull LinearLayout head) {
    this.rootView = rootView;
    this.activityWorkflowSearchlistClearBtn = activityWorkflowSearchlistClearBtn;
    this.activityWorkflowSearchlistEdittext = activityWorkflowSearchlistEdittext;
    this.activityWorkflowSearchlistEmpty = activityWorkflowSearchlistEmpty;
    this.activityWorkflowSearchlistListview = activityWorkflowSearchlistListview;
    this.activityWorkflowSearchlistTextview = activityWorkflowSearchlistTextview;
    this.head = head;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QyIotWorkflowWulianSearchListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToRoot false the parent only supplies layout params; the root is added by hand only
   * when attachToParent is true, which then needs a non-null parent.
   */
  @NonNull
  public static QyIotWorkflowWulianSearchListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.qy_iot_workflow_wulian_search_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up clearBtn, edittext, empty, listview, textview and head in that order; if both
   * edittext and head are missing, only edittext is reported.
   */
  @NonNull
  public static QyIotWorkflowWulianSearchListBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported by name if that view is missing.
    int id;
    missingId: {
      id = R.id.activity_workflow_searchlist_clearBtn;
      ImageView activityWorkflowSearchlistClearBtn = rootView.findViewById(id);
      if (activityWorkflowSearchlistClearBtn == null) {
        break missingId;
      }

      id = R.id.activity_workflow_searchlist_edittext;
      EditText activityWorkflowSearchlistEdittext = rootView.findViewById(id);
      if (activityWorkflowSearchlistEdittext == null) {
        break missingId;
      }

      id = R.id.activity_workflow_searchlist_empty;
      ImageView activityWorkflowSearchlistEmpty = rootView.findViewById(id);
      if (activityWorkflowSearchlistEmpty == null) {
        break missingId;
      }

      id = R.id.activity_workflow_searchlist_listview;
      AYSwipeRecyclerView activityWorkflowSearchlistListview = rootView.findViewById(id);
      if (activityWorkflowSearchlistListview == null) {
        break missingId;
      }

      id = R.id.activity_workflow_searchlist_textview;
      TextView activityWorkflowSearchlistTextview = rootView.findViewById(id);
      if (activityWorkflowSearchlistTextview == null) {
        break missingId;
      }

      id = R.id.head;
      LinearLayout head = rootView.findViewById(id);
      if (head == null) {
        break missingId;
      }

      // Every child was found by this point; a root that is not a LinearLayout makes this cast
      // throw a ClassCastException instead.
      return new QyIotWorkflowWulianSearchListBinding((LinearLayout) rootView,
          activityWorkflowSearchlistClearBtn, activityWorkflowSearchlistEdittext,
          activityWorkflowSearchlistEmpty, activityWorkflowSearchlistListview,
          activityWorkflowSearchlistTextview, head);
    }
    // The failed id becomes a readable resource name, for example one ending in id/head when only
    // the head lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
